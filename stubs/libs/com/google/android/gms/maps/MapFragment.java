// Stand-in for Google Maps' MapFragment (the maps service is not rebuilt): instead of a map it
// shows the camera and one row per marker; a tap on a row is a tap on that marker.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MapFragment extends Fragment {

	private LinearLayout righe;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView vista = new ScrollView(getActivity());
		righe = new LinearLayout(getActivity());
		righe.setOrientation(LinearLayout.VERTICAL);
		vista.addView(righe);
		return vista;
	}

	// like the real one, the map is handed over later, on the main thread
	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onMapReady(new GoogleMap(righe));
			}
		});
	}
}

// Stand-in for Google Maps' GoogleMap: keeps the markers and the camera and lists them as rows.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();
		void onCancel();
	}

	private final LinearLayout righe;
	private final TextView camera;
	private CameraUpdate posizione = new CameraUpdate(null, 2f);
	private OnMarkerClickListener listener;

	GoogleMap(LinearLayout righe) {
		this.righe = righe;
		camera = new TextView(righe.getContext());
		righe.addView(camera);
		mostraCamera();
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker();
		TextView riga = new TextView(righe.getContext());
		riga.setPadding(16, 24, 16, 24);
		riga.setText(options.getTitle() + "\n" + options.getSnippet() + "\n" + options.getPosition());
		riga.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onMarkerClick(marker);
				}
			}
		});
		righe.addView(riga);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		posizione = update.applicaA(posizione);
		mostraCamera();
	}

	public void animateCamera(CameraUpdate update, int durataMs, CancelableCallback callback) {
		// The duration is ignored: the camera jumps at once and onFinish runs before this returns,
		// unlike Google Maps, which animates over durationMs and calls back when done.
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.listener = listener;
	}

	private void mostraCamera() {
		camera.setText("Camera: " + posizione);
	}
}

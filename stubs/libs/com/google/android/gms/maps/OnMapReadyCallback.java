// Stand-in for Google Maps' OnMapReadyCallback (the maps service is not rebuilt).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}

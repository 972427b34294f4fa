// Stand-in for Google Maps' CameraUpdate: a target (null keeps the current one) and a zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	CameraUpdate applicaA(CameraUpdate attuale) {
		return new CameraUpdate(target != null ? target : attuale.target, zoom);
	}

	@Override
	public String toString() {
		return target + " zoom " + zoom;
	}
}

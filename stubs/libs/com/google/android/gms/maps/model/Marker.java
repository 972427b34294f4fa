// Stand-in for Google Maps' Marker: what the app tags it with.
package com.google.android.gms.maps.model;

public final class Marker {

	private Object tag;

	public Object getTag() { return tag; }
	public void setTag(Object tag) { this.tag = tag; }
}

/*
 * Keeps settings without checks, unlike Baidu, which throws on a null position or icon and ignores
 * an anchor outside 0 to 1.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's MarkerOptions: a marker's title, place, icon and look. */
public class MarkerOptions extends OverlayOptions {
	public enum MarkerAnimateType { grow }

	public String title;
	public LatLng position;
	public BitmapDescriptor icon;
	public boolean perspective = true, draggable;
	public float anchorX = 0.5f, anchorY = 1f, rotate;
	public MarkerAnimateType animateType;

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	public MarkerOptions anchor(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions rotate(float rotate) {
		this.rotate = rotate;
		return this;
	}

	public MarkerOptions animateType(MarkerAnimateType animateType) {
		this.animateType = animateType;
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Marker(this);
	}
}

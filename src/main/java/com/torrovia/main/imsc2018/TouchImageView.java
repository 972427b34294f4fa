package com.torrovia.main.imsc2018;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

// An ImageView zoomed with two fingers, from 1x up to setMaxZoom.
public class TouchImageView extends ImageView {

	private final Matrix matrice = new Matrix();
	private final ScaleGestureDetector detector;
	private float zoom = 1f;
	private float maxZoom = 3f;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float nuovo = Math.max(1f, Math.min(zoom * d.getScaleFactor(), maxZoom));
				matrice.postScale(nuovo / zoom, nuovo / zoom, d.getFocusX(), d.getFocusY());
				zoom = nuovo;
				setImageMatrix(matrice);
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}
}

package com.torrovia.main.imsc2018;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

// An ImageView that first shows its picture whole, fitted and centred (zoom 1); two fingers zoom it
// around the fingers up to setMaxZoom, one finger drags it where it is larger than the view.
public class TouchImageView extends ImageView {

	private final Matrix matrice = new Matrix();
	private final ScaleGestureDetector detector;
	private float zoom = 1f;
	private float maxZoom = 3f;
	private float ultimaX, ultimaY;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float nuovo = Math.max(1f, Math.min(zoom * d.getScaleFactor(), maxZoom));
				matrice.postScale(nuovo / zoom, nuovo / zoom, d.getFocusX(), d.getFocusY());
				zoom = nuovo;
				limita();
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Drawable immagine = getDrawable();
		if (immagine != null) {
			matrice.setRectToRect(new RectF(0, 0, immagine.getIntrinsicWidth(), immagine.getIntrinsicHeight()),
					new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
			zoom = 1f;
			setImageMatrix(matrice);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !detector.isInProgress()) {
			matrice.postTranslate(event.getX() - ultimaX, event.getY() - ultimaY);
			limita();
		}
		// when the first finger lifts, the other one goes on from where it is
		int dito = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		ultimaX = event.getX(dito);
		ultimaY = event.getY(dito);
		return true;
	}

	// keeps the picture over the whole view where it is larger than the view, centred where smaller
	private void limita() {
		Drawable immagine = getDrawable();
		if (immagine == null) {
			return;
		}
		RectF bordi = new RectF(0, 0, immagine.getIntrinsicWidth(), immagine.getIntrinsicHeight());
		matrice.mapRect(bordi);
		matrice.postTranslate(spostamento(bordi.left, bordi.right, getWidth()), spostamento(bordi.top, bordi.bottom, getHeight()));
		setImageMatrix(matrice);
	}

	private static float spostamento(float inizio, float fine, int lato) {
		if (fine - inizio <= lato) {
			return (lato - fine - inizio) / 2;
		}
		return inizio > 0 ? -inizio : fine < lato ? lato - fine : 0;
	}
}

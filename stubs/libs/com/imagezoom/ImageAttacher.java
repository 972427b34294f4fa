// Stand-in for the image-zoom library's ImageAttacher (not served by any registry): only the
// listener type that the app implements.
package com.imagezoom;

import android.graphics.RectF;

public class ImageAttacher {

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}
}

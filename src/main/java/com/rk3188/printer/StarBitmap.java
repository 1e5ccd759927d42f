package com.rk3188.printer;

import android.graphics.Bitmap;

/**
 * 位图 (a bitmap prepared for the printer, at most maxWidth dots wide).
 * PrinterManage only builds it; the raster it sends is made by PrinterManage itself.
 */
public class StarBitmap {
	private final Bitmap mBitmap;
	private final boolean mDithering;
	private final int mMaxWidth;

	public StarBitmap(Bitmap bitmap, boolean dithering, int maxWidth) {
		// Keeps the caller's Bitmap object itself, so later changes to it show through here.
		mBitmap = bitmap;
		mDithering = dithering;
		mMaxWidth = maxWidth;
	}
}

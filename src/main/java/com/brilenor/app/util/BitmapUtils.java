package com.brilenor.app.util;

import android.graphics.BitmapFactory;

public class BitmapUtils {
    /**
     * Largest power of two that keeps both decoded sides at or above the requested size, e.g. a
     * 2000x1000 image for 400x300 gives 2. Needs options filled by an inJustDecodeBounds pass.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}

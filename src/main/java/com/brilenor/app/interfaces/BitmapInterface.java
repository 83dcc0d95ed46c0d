/*
 * Callback that hands back a Bitmap on success.
 */
package com.brilenor.app.interfaces;

import android.graphics.Bitmap;

public interface BitmapInterface {
    void onSuccess(Bitmap bitmap);
}

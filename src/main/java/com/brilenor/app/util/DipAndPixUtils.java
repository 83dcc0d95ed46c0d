package com.brilenor.app.util;

import android.content.Context;

public class DipAndPixUtils {
    /** dp to px, rounded, e.g. 120 dp at density 3 gives 360 px. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Empty push initialisation hook, plus a tag built from OppoPush's simple name.
 */
package com.brilenor.app.push;

import android.content.Context;

public class PushUtil {

    public static final String TAG = OppoPush.class.getSimpleName();

    public static void init(Context context) {
    }

}

// Stand-in for HeyTap's HeytapPushManager (not served; no vendor server): remembers the init settings.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    private static Context appContext;
    private static boolean debug;

    public static void init(Context context, boolean needLog) {
        appContext = context.getApplicationContext();
        debug = needLog;
    }
}

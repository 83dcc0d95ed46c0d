// Stand-in for ColorOS push's PushManager (not served; no vendor server): registration reports failure through the callback.
package com.coloros.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private PushCallback callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** true when the device has the vendor's push service package. */
    public static boolean isSupportPush(Context context) {
        for (String pkg : new String[]{"com.coloros.mcs", "com.heytap.mcs"}) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next one
            }
        }
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        this.callback = callback;
        getRegister();
    }

    /** No registration id can be issued without the vendor's server: code -1, no id. */
    public void getRegister() {
        if (callback != null) callback.onRegister(-1, null);
    }
}

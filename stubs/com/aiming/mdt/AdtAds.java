// Stand-in for the AdTiming SDK (an ad service, not rebuilt): init posts success to the main
// looper, then reports initialized; an empty app key posts an error instead.
package com.aiming.mdt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdtAds {
    public static volatile boolean initialized;
    public static volatile String appKey;

    public static boolean isInit() {
        return initialized;
    }

    public static void init(Activity activity, final String key, final Callback callback) {
        // Init here only checks for a non-empty key and does no other setup, unlike the AdTiming
        // SDK's own init.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (key == null || key.isEmpty()) {
                    callback.onError("empty app key");
                    return;
                }
                appKey = key;
                callback.onSuccess();
                initialized = true;
            }
        });
    }
}

// Stand-in for the AdTiming SDK (an ad service, not rebuilt): a load posts onAdReady to the main
// looper, or onAdFailed when the placement id is empty. A test plays a person's click and close
// through the kept listener.
package com.aiming.mdt.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /**
     * The latest ad made, for a test.
     */
    public static volatile InterstitialAd last;

    public final String placementId;
    public InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String placementId, InterstitialAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
        last = this;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = placementId != null && !placementId.isEmpty();
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onAdReady();
                } else {
                    listener.onAdFailed("no fill");
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The SDK tells no open event.
     */
    public void showAd() {
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}

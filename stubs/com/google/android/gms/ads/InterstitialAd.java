// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): a load posts onAdLoaded to
// the main looper, or onAdFailedToLoad when the unit id is empty; show() of a loaded ad posts
// onAdOpened. A test plays a person's click and close through the kept listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public static final int ERROR_CODE_NO_FILL = 3;
    /**
     * The latest ad made, for a test.
     */
    public static volatile InterstitialAd last;

    private final Handler main = new Handler(Looper.getMainLooper());
    public AdListener listener;
    public AdRequest request;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        last = this;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        main.post(new Runnable() {
            @Override
            public void run() {
                // Fill here rests only on a non-empty unit id. The Google SDK requests an ad from
                // its servers and may report no fill for any unit.
                loaded = adUnitId != null && !adUnitId.isEmpty();
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        });
    }
}

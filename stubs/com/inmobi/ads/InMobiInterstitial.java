// Stand-in for the InMobi SDK (an ad service, not rebuilt): a load posts onAdLoadSucceeded to the
// main looper, or onAdLoadFailed for placement 0; show() of a loaded ad posts onAdDisplayed. A test
// plays a person's click and close through the kept listener.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    /**
     * The latest ad made, for a test.
     */
    public static volatile InMobiInterstitial last;

    private final Handler main = new Handler(Looper.getMainLooper());
    public final long placementId;
    public final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
        last = this;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Fill here rests only on a nonzero placement. The InMobi SDK requests an ad from
                // its servers.
                ready = placementId != 0;
                if (ready) {
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                } else {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus("no fill"));
                }
            }
        });
    }

    public void show() {
        if (!ready) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayed(InMobiInterstitial.this);
            }
        });
    }
}

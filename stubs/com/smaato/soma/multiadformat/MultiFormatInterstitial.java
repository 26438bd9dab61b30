// Stand-in for the Smaato SDK (an ad service, not rebuilt): a load posts onReadyToShow to the main
// looper, or onFailedToLoadAd for ad space 0; show() of a loaded ad posts onWillShow. A test plays a
// person's click and close through the kept listener.
package com.smaato.soma.multiadformat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.AdSettings;
import com.smaato.soma.interstitial.InterstitialAdListener;

public class MultiFormatInterstitial {
    /**
     * The latest ad made, for a test.
     */
    public static volatile MultiFormatInterstitial last;

    private final Handler main = new Handler(Looper.getMainLooper());
    public AdSettings adSettings;
    public InterstitialAdListener listener;
    private boolean ready;

    public MultiFormatInterstitial(Context context) {
        last = this;
    }

    public void setAdSettings(AdSettings adSettings) {
        this.adSettings = adSettings;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void asyncLoadNewBanner() {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Fill here rests only on a nonzero ad space. The Smaato SDK requests an ad from
                // its servers.
                ready = adSettings != null && adSettings.getAdspaceId() != 0;
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onReadyToShow();
                } else {
                    listener.onFailedToLoadAd();
                }
            }
        });
    }

    public boolean isReadyToShow() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWillShow();
                }
            }
        });
    }

    public void destroy() {
        ready = false;
    }
}

/*
 * Forwards AdMob interstitial events to the AdMobInterstitial that owns it, which turns them into
 * AdapterListener callbacks carrying the current unit. Impression and left-application events are
 * dropped, and the load error code is passed on to notifyFailed.
 */
package com.tellerix.internal.interstitial;

import com.google.android.gms.ads.AdListener;

class AdListenerBridge extends AdListener {
    final AdMobInterstitial adapter;

    AdListenerBridge(AdMobInterstitial adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked() {
        adapter.notifyClicked();
    }

    @Override
    public void onAdClosed() {
        adapter.notifyClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adapter.notifyFailed(errorCode);
    }

    @Override
    public void onAdImpression() {
        //unused
    }

    @Override
    public void onAdLeftApplication() {
        //unused
    }

    @Override
    public void onAdLoaded() {
        adapter.notifyLoaded();
    }

    @Override
    public void onAdOpened() {
        adapter.notifyOpened();
    }
}

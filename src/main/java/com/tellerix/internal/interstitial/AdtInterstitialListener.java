/*
 * Maps Adt interstitial events onto the adapter's notify methods. A ready ad counts as loaded, and
 * every failure is reported with code 0, discarding the error text.
 */
package com.tellerix.internal.interstitial;

import com.aiming.mdt.interstitial.InterstitialAdListener;

class AdtInterstitialListener implements InterstitialAdListener {

    final AdtInterstitial adapter;

    AdtInterstitialListener(AdtInterstitial adapter) {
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
    public void onAdFailed(String error) {
        adapter.notifyFailed(0);
    }

    @Override
    public void onAdReady() {
        adapter.notifyLoaded();
    }
}

/*
 * Maps Smaato interstitial events onto the adapter's notify methods. Ready-to-show counts as
 * loaded and opening a landing page as a click. Failures are reported with code -1 rather than the
 * 0 the other listeners use.
 */
package com.tellerix.internal.interstitial;

import com.smaato.soma.interstitial.InterstitialAdListener;

class SmaatoListener implements InterstitialAdListener {

    final SmaatoInterstitial adapter;

    SmaatoListener(SmaatoInterstitial adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFailedToLoadAd() {
        adapter.notifyFailed(-1);
    }

    @Override
    public void onReadyToShow() {
        adapter.notifyLoaded();
    }

    @Override
    public void onWillOpenLandingPage() {
        adapter.notifyClicked();
    }

    @Override
    public void onWillShow() {
        adapter.notifyOpened();
    }

    @Override
    public void onWillClose() {
        adapter.notifyClosed();
    }

}

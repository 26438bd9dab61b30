/*
 * Maps each MoPub interstitial event one to one onto the adapter's notify methods: loaded, shown
 * as opened, clicked, and dismissed as closed. Failures are reported with code 0 whatever the
 * MoPub error.
 */
package com.tellerix.internal.interstitial;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class MoPubListener implements MoPubInterstitial.InterstitialAdListener {

    final MoPubInterstitialAdapter adapter;

    MoPubListener(MoPubInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        adapter.notifyLoaded();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode error) {
        // The MoPubErrorCode is dropped; the listener receives only the unit.
        adapter.notifyFailed(0);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        adapter.notifyOpened();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        adapter.notifyClicked();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        adapter.notifyClosed();
    }
}

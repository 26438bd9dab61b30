/*
 * Translates InMobi interstitial events into InMobiInterstitialAdapter notify calls. Both a failed
 * load and a failed display are reported as the same failure with code 0, so the AdapterListener
 * cannot tell them apart.
 */
package com.tellerix.internal.interstitial;

import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

class InMobiListener extends InterstitialAdEventListener {
    final InMobiInterstitialAdapter adapter;

    InMobiListener(InMobiInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        adapter.notifyLoaded();
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        adapter.notifyOpened();
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        adapter.notifyFailed(0);
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        adapter.notifyFailed(0);
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        adapter.notifyClosed();
    }

    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
        // Received and will-display only go to debug output. Loaded and opened are signalled by
        // onAdLoadSucceeded and onAdDisplayed instead.
        Log.d("####", "onAdReceived");
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
        Log.d("####", "onAdWillDisplay");
    }

    @Override
    public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        // The click parameters map is ignored; only the fact of the click is forwarded.
        adapter.notifyClicked();
    }

    /**
     * Leaving the app and reward unlocks produce no callback for an interstitial.
     */
    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        //unused
    }

    @Override
    public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        //unused
    }
}

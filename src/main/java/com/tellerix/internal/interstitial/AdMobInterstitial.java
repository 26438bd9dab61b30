/*
 * Loads and shows AdMob interstitials. LoadRunnable calls initialize with the network key and then
 * loadAd with the unit key on the UI thread. loadAd builds a fresh InterstitialAd wired to one
 * shared bridge listener, whose events come back through the base class notify methods. show and
 * clear act on whichever ad the last load created.
 */
package com.tellerix.internal.interstitial;

import android.os.Bundle;

import com.tellerix.internal.consent.ConsentManager;
import com.tellerix.logs.Logger;
import com.tellerix.model.Network;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public final class AdMobInterstitial extends AdNetworkAdapter {
    private Logger logger = Logger.getLogger(getClass());
    /**
     * Built once per adapter and reused for every ad that loadAd creates, so events from any of
     * them reach this adapter.
     */
    private final AdListener listener = new AdListenerBridge(this);
    private InterstitialAd interstitialAd;

    public AdMobInterstitial(Network network, AdapterListener listener) {
        super(network, listener);
    }

    @Override
    protected void loadAd(String key) {
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdListener(listener);
        interstitialAd.setAdUnitId(key);

        int consent = ConsentManager.getInstance(getContext()).getConsentStatus();

        // consent status 2: only non-personalized ads
        if(consent == 2) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            interstitialAd.loadAd(new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build());
        } else {
            // Any other consent status, whatever its value, sends a request with no extras.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        logger.log("load unit with id = " + key);
    }

    @Override
    public void initialize(String appKey) {
        MobileAds.initialize(getContext(), appKey);
    }

    @Override
    public void show() {
        // Does nothing if no load has run or the ad has not finished loading, so an early call is
        // silently dropped.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            logger.log("open");
        }
    }

    @Override
    public void clear() {
        if (interstitialAd != null) {
            // Detaching the listener first keeps late AdMob events from reaching this adapter's
            // callbacks.
            interstitialAd.setAdListener(null);
            interstitialAd = null;
            logger.log("clear");
        }
    }
}

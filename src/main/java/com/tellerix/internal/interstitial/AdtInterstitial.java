/*
 * Adt SDK adapter where initialize only stores the app key. loadAd initializes the SDK with that
 * key on first use and defers loading to AdtInitCallback; otherwise it loads at once. Load events
 * arrive through AdtInterstitialListener.
 */
package com.tellerix.internal.interstitial;

import com.aiming.mdt.AdtAds;
import com.aiming.mdt.interstitial.InterstitialAd;
import com.tellerix.model.Network;

public class AdtInterstitial extends AdNetworkAdapter {

    final String tag = AdtInterstitial.class.getSimpleName();

    private String appKey;
    private InterstitialAd interstitialAd;

    public AdtInterstitial(Network network, AdapterListener listener) {
        super(network, listener);
    }

    final void loadInterstitial(String key) {
        // Uses the activity itself, not the application context.
        interstitialAd = new InterstitialAd(getActivity(), key, new AdtInterstitialListener(this));
        interstitialAd.loadAd();
    }

    @Override
    public void initialize(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void show() {
        if(interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
            // The Adt listener has no opened event, so opening is reported here right after
            // showAd.
            notifyOpened();
        }
    }

    @Override
    protected void loadAd(String key) {
        if(!AdtAds.isInit()) {
            AdtAds.init(getActivity(), appKey, new AdtInitCallback(this, key));
        } else {
            loadInterstitial(key);
        }
    }

    @Override
    public void clear() {
        if(interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}

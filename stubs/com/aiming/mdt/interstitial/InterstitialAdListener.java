// Stand-in for the AdTiming SDK (an ad service, not rebuilt): an interstitial's events.
package com.aiming.mdt.interstitial;

public interface InterstitialAdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed(String error);

    void onAdReady();
}

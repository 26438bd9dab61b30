// Stand-in for the Smaato SDK (an ad service, not rebuilt): an interstitial's events.
package com.smaato.soma.interstitial;

public interface InterstitialAdListener {
    void onFailedToLoadAd();

    void onReadyToShow();

    void onWillOpenLandingPage();

    void onWillShow();

    void onWillClose();
}

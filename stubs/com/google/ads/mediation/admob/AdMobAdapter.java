// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): the key of AdMob's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

package com.tellerix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aiming.mdt.AdtAds;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;
import com.smaato.soma.AdSettings;
import com.smaato.soma.multiadformat.MultiFormatInterstitial;
import com.tellerix.internal.BaseController.States;
import com.tellerix.internal.consent.ConsentManager;
import com.tellerix.model.Data;

import org.junit.Test;

/**
 * Each network's rules, through its SDK's stand-in.
 */
public class NetworksTest extends ControllerHarness {
    /**
     * A MoPub network with id 5 and unit 51. The tests put it first in the list.
     */
    static final String MOPUB = "{id: '5', name: 'mopub', units: [{id: '51', key: 'mopub-51'}]}";

    @Test
    public void adMobAsksForNonPersonalizedAdsAtStatus2() {
        // Status 2 makes the AdMob request carry extras under AdMobAdapter, with npa set to "1".
        ConsentManager.getInstance(activity).setConsentStatus(2);
        start(data(ControllerImplTest.ADMOB, 0));
        cache();
        assertEquals("1", InterstitialAd.last.request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void smaatoLoadsThePublisherAndAdSpaceIds() {
        start(data("[{id: '2', name: 'smaato', key: '1100', units: [{id: '21', key: '1300'}]}]", 0));
        cache();
        AdSettings settings = MultiFormatInterstitial.last.adSettings;
        assertEquals(1100, settings.getPublisherId());
        assertEquals(1300, settings.getAdspaceId());
        assertEquals(States.CACHED, controller.getState());
    }

    @Test
    public void adTimingInitializesTheSdkOnTheFirstLoadThenLoads() {
        // The AdTiming SDK is initialized with the network key on the first load. The unit key
        // becomes the placement id.
        start(data("[{id: '3', name: 'adtiming', key: 'adt-app', units: [{id: '31', key: 'adt-31'}]}]", 0));
        cache();
        assertTrue(AdtAds.isInit());
        assertEquals("adt-app", AdtAds.appKey);
        assertEquals("adt-31", com.aiming.mdt.interstitial.InterstitialAd.last.placementId);
        controller.show();
        awaitEvent("onAdOpened");
    }

    @Test
    public void inMobiSendsGdprFromTheStatusAndLoadsOnlyANumericPlacement() {
        // Indexed by consent status. Status 0 sends gdpr "0". Status 1 sends gdpr "1" with consent
        // available. Status 2 sends gdpr "1" with consent not available.
        String[] gdpr = {
                "{\"gdpr\":\"0\",\"gdpr_consent_available\":true}",
                "{\"gdpr\":\"1\",\"gdpr_consent_available\":true}",
                "{\"gdpr\":\"1\",\"gdpr_consent_available\":false}"};
        for (int status = 0; status < gdpr.length; status++) {
            ConsentManager.getInstance(activity).setConsentStatus(status);
            start(data("[{id: '4', name: 'inmobi', key: 'account-4', units: [{id: '41', key: '1234567'}]}]", 0));
            cache();
            assertEquals(gdpr[status], InMobiSdk.consent.toString());
        }
        assertEquals("account-4", InMobiSdk.accountId);
        // The numeric unit key "1234567" is parsed to a long placement id.
        assertEquals(1234567L, InMobiInterstitial.last.placementId);
        controller.show();
        awaitEvent("onAdOpened");

        // A non-numeric placement key loads nothing, so the round fails with "Failed no ads to
        // show".
        Data data = data("[{id: '4', name: 'inmobi', units: [{id: '41', key: 'placement'}]}]", 0);
        data.config.cacheTimeout = 60;
        start(data);
        cache();
        assertEquals("onAdFailed Failed no ads to show", events.get(events.size() - 1));
    }

    @Test
    public void moPubIsOnlyTheFallbackAndGetsConsentAfterInit() {
        // MoPub comes first, but admob has a unit, so select is asked only for unit 11 and the
        // MoPub SDK is never initialized.
        start(data("[" + MOPUB + ", " + ControllerImplTest.ADMOB.substring(1), 0));
        cache();
        assertTrue(backEnd.received.contains("/select {\"units\":[11]}"));
        assertFalse(MoPub.isSdkInitialized());

        ConsentManager.getInstance(activity).setConsentStatus(2);
        // With admob unitless, MoPub is used. After its init, status 2 leaves consent ungranted,
        // so personal information cannot be collected.
        start(data("[" + MOPUB + ", {id: '1', name: 'admob', units: []}]", 0));
        cache();
        assertEquals(States.CACHED, controller.getState());
        assertTrue(MoPub.isSdkInitialized());
        assertFalse(MoPub.getPersonalInformationManager().canCollectPersonalInformation());
        assertEquals("mopub-51", MoPubInterstitial.last.adUnitId);
    }
}

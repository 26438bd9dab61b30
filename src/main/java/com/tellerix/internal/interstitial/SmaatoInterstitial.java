/*
 * Smaato adapter built on MultiFormatInterstitial. initialize parses the app key into the
 * publisher id of a new AdSettings. loadAd, which LoadRunnable calls after it, adds the space id,
 * sends a consent request whose GDPR mode follows the stored consent status, and then starts an
 * asynchronous load. Events return through SmaatoListener; show and clear act on the latest
 * interstitial.
 */
package com.tellerix.internal.interstitial;

import com.tellerix.internal.consent.ConsentManager;
import com.tellerix.internal.consent.cmp.ConsentRequester;
import com.tellerix.internal.consent.cmp.model.CmpConsentRequest;
import com.tellerix.internal.consent.cmp.model.CmpGdprMode;
import com.tellerix.logs.Logger;
import com.tellerix.model.Network;
import com.smaato.soma.AdSettings;
import com.smaato.soma.interstitial.InterstitialAdListener;
import com.smaato.soma.multiadformat.MultiFormatInterstitial;

public final class SmaatoInterstitial extends AdNetworkAdapter {
    private Logger logger = Logger.getLogger(getClass());

    private final InterstitialAdListener listener = new SmaatoListener(this);
    private MultiFormatInterstitial interstitial;

    /**
     * Consent page address sent with every consent request.
     */
    private static final String CONSENT_URL = "https://demofiles.smaato.com/cmp/index.html";

    private ConsentRequester consentRequester;
    private AdSettings adSettings;

    public SmaatoInterstitial(Network network, AdapterListener listener) {
        super(network, listener);
    }

    /**
     * Creates a fresh interstitial on each load, reusing the settings built by initialize and
     * loadAd.
     */
    private void loadNewInterstitial() {
        interstitial = new MultiFormatInterstitial(getContext());
        interstitial.setAdSettings(adSettings);
        interstitial.setInterstitialAdListener(listener);
        interstitial.asyncLoadNewBanner();
    }

    @Override
    protected void loadAd(String key) {
        // The unit key and app key must both be decimal numbers. If not, Long.valueOf throws and
        // LoadRunnable reports the load as failed.
        long spaceId = Long.valueOf(key);
        adSettings.setAdspaceId(spaceId);

        int consent = ConsentManager.getInstance(getContext()).getConsentStatus();

        consentRequester = new ConsentRequester(getActivity());

        // Status 2 turns GDPR mode on in the consent request, and any other value turns it off.
        // The request is sent before the ad load begins.
        if(consent == 2) {
            requestConsent(CmpGdprMode.CMPGDPREnabled);
        } else {
            requestConsent(CmpGdprMode.CMPGDPRDisabled);
        }

        loadNewInterstitial();
        logger.log("load unit with id = " + key);
    }

    @Override
    public void initialize(String appKey) {
        long pubId = Long.valueOf(appKey);
        adSettings = new AdSettings();
        adSettings.setPublisherId(pubId);
        logger.log("preload");
    }

    @Override
    public void show() {
        if (interstitial != null && interstitial.isReadyToShow()) {
            interstitial.show();
            logger.log("open");
        }
    }

    private void requestConsent(CmpGdprMode gdprMode) {
        CmpConsentRequest request = new CmpConsentRequest(gdprMode, CONSENT_URL, null);
        consentRequester.request(request);
    }

    @Override
    public void clear() {
        if (interstitial != null) {
            // Detaches the listener before destroying so no late event reaches the adapter.
            // Dropping the reference then makes show do nothing until the next load.
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
            interstitial = null;
            logger.log("clear");
        }
    }
}

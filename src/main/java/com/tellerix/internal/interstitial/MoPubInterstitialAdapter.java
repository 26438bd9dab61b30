/*
 * Loads MoPub interstitials, initializing the MoPub SDK on the first load if needed. Both load
 * paths build a fresh MoPubInterstitial into the shared interstitial field and attach the one
 * listener. show acts only when MoPub reports the ad ready. clear detaches and destroys that
 * interstitial, after which loadAd must run again before show can do anything.
 */
package com.tellerix.internal.interstitial;

import com.tellerix.internal.consent.ConsentManager;
import com.tellerix.logs.Logger;
import com.tellerix.model.Network;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubInterstitial;

public final class MoPubInterstitialAdapter extends AdNetworkAdapter {
    private MoPubInterstitial interstitial;
    private Logger logger = Logger.getLogger(getClass());
    /**
     * Created once and attached to every interstitial that either load path builds.
     */
    private final MoPubInterstitial.InterstitialAdListener listener = new MoPubListener(this);

    public MoPubInterstitialAdapter(Network network, AdapterListener listener) {
        super(network, listener);
    }

    @Override
    protected void loadAd(String key) {
        // When the SDK is not yet initialized, init starts with the unit key and loading goes on
        // in MoPubSdkInitListener. Consent is pushed only on that path.
        if(!MoPub.isSdkInitialized()) {
            // The unit key doubles as the ad unit id of SdkConfiguration. The key is also kept in
            // the init listener so the load can follow once init ends.
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(key).build();
            MoPub.initializeSdk(getContext(), sdkConfiguration, new MoPubSdkInitListener(key));
        } else {
            interstitial = new MoPubInterstitial(getActivity(), key);
            interstitial.setInterstitialAdListener(listener);
            interstitial.load();
        }
    }

    /**
     * An inner, non-static class, so it writes the adapter's interstitial field and uses its
     * listener, logger and context.
     */
    class MoPubSdkInitListener implements SdkInitializationListener {
        private String key;

        public MoPubSdkInitListener(String key) {
            this.key = key;
        }

        @Override
        public void onInitializationFinished() {
            // Consent is applied once, right after init. Status 2 revokes it and any other status
            // grants it. Nothing is applied when the manager is null.
            PersonalInfoManager mgr = MoPub.getPersonalInformationManager();

            if (mgr != null) {
                // The status is read only when init finishes, so a status stored while init was
                // running still applies.
                int consent = ConsentManager.getInstance(getContext()).getConsentStatus();

                if(consent == 2) {
                    mgr.revokeConsent();
                } else {
                    mgr.grantConsent();
                }
            }

            // Same steps as the initialized branch of loadAd, but this path also logs the unit id.
            interstitial = new MoPubInterstitial(getActivity(), key);
            interstitial.setInterstitialAdListener(listener);
            interstitial.load();
            logger.log("load unit with id = " + key);
        }
    }

    @Override
    public void show() {
        // isReady keeps show from acting on an interstitial that is still loading.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
            logger.log("open");
        }
    }

    @Override
    public void clear() {
        // The listener is detached before destroy so late callbacks stay out. Nulling the field
        // makes show() a no-op.
        if (interstitial != null) {
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
            interstitial = null;
            logger.log("clear");
        }
    }
}

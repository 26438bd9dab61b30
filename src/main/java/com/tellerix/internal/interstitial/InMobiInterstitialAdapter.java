/*
 * Loads and shows InMobi interstitials for one network. initialize starts the InMobi SDK with GDPR
 * fields taken from the ConsentManager status. Each loadAd call builds a new interstitial from the
 * unit key, and show acts on the most recent one. clear does nothing, so an interstitial stays
 * until the next load replaces it.
 */
package com.tellerix.internal.interstitial;

import com.tellerix.internal.consent.ConsentManager;
import com.tellerix.model.Network;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiInterstitialAdapter extends AdNetworkAdapter {

    private final String tag = InMobiInterstitialAdapter.class.getSimpleName();

    /**
     * Built once, so every interstitial this adapter creates reports to the same listener.
     */
    private final InterstitialAdEventListener listener = new InMobiListener(this);
    private InMobiInterstitial interstitial;


    public InMobiInterstitialAdapter(Network network, AdapterListener listener) {
        super(network, listener);
    }

    @Override
    protected void loadAd(String key) {
        // The unit key must be a decimal placement id. If it is not, parseLong throws and
        // LoadRunnable reports the load as failed.
        long id = Long.parseLong(key);
        interstitial = new InMobiInterstitial(getContext(), id, listener);
        interstitial.load();
    }

    @Override
    public void initialize(String appKey) {
        JSONObject jsonObject = new JSONObject();

        try {
            // Status 0 sends gdpr "0". Status 1 sends gdpr "1" with consent available. Any other
            // status sends gdpr "1" with consent unavailable.
            int consent = ConsentManager.getInstance(getContext()).getConsentStatus();

            if(consent == 0) {
                jsonObject.put("gdpr", "0");
                // Even with gdpr "0", consent is still marked available.
                jsonObject.put("gdpr_consent_available", true);
            } else {
                jsonObject.put("gdpr", "1");
                if(consent == 1) {
                    jsonObject.put("gdpr_consent_available", true);
                } else {
                    jsonObject.put("gdpr_consent_available", false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs even after a JSON error, using whatever fields were added.
        InMobiSdk.init(getContext(), appKey, jsonObject);
    }

    @Override
    public void show() {
        // Does nothing before the first load, and it does not check readiness, unlike the MoPub
        // adapter.
        if (interstitial != null) interstitial.show();
    }

    @Override
    public void clear() {
        //unused
    }
}

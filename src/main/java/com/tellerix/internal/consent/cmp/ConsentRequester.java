/*
 * request and the WebView client share one preferences object. request writes first and then
 * decides from what is stored, and the client later writes the returned string into the same
 * object. The activity given to the constructor hosts both the dialog and the WebView.
 */
package com.tellerix.internal.consent.cmp;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellerix.internal.consent.cmp.model.CmpConsentRequest;
import com.tellerix.internal.consent.cmp.model.CmpGdprMode;

/**
 * Records a consent request in the default preferences under the IAB keys that the Smaato SDK
 * reads. With GDPR on and no consent string yet, it shows the consent tool's page, which hands the
 * string back by opening a consent:// URL.
 */
public class ConsentRequester {
    static final String SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR";
    static final String CONSENT_STRING = "IABConsent_ConsentString";
    private static final String CONSENT_SCHEME = "consent://";

    private final Activity activity;
    private final SharedPreferences preferences;

    public ConsentRequester(Activity activity) {
        this.activity = activity;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Returns at once; the consent tool, when shown, stays over the activity until it answers.
     */
    public void request(CmpConsentRequest request) {
        // Only CMPGDPREnabled counts as on, so CMPGDPRDisabled or a null mode records "0".
        boolean gdpr = request.gdprMode == CmpGdprMode.CMPGDPREnabled;
        SharedPreferences.Editor editor = preferences.edit().putString(SUBJECT_TO_GDPR, gdpr ? "1" : "0");
        // A null string leaves any stored string in place, so a string from an earlier answer
        // still counts in the check below.
        if (request.consentString != null) {
            editor.putString(CONSENT_STRING, request.consentString);
        }
        editor.apply();
        // apply updates the in-memory values at once, so a string written just above is already
        // seen here and the tool stays closed.
        if (gdpr && !preferences.contains(CONSENT_STRING)) {
            showConsentTool(request.consentToolUrl);
        }
    }

    private void showConsentTool(String url) {
        final Dialog dialog = new Dialog(activity);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Other URLs return false, which lets the WebView load them as usual.
                if (!url.startsWith(CONSENT_SCHEME)) {
                    return false;
                }
                preferences.edit().putString(CONSENT_STRING, url.substring(CONSENT_SCHEME.length())).apply();
                dialog.dismiss();
                return true;
            }
        });
        webView.loadUrl(url);
        dialog.setContentView(webView);
        dialog.show();
    }
}

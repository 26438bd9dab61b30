/*
 * Immutable input to ConsentRequester.request: the GDPR mode, the page of the consent tool and a
 * consent string to record.
 */
package com.tellerix.internal.consent.cmp.model;

/**
 * A consent request for the Smaato SDK; consentString may be null.
 */
public class CmpConsentRequest {
    public final CmpGdprMode gdprMode;
    /**
     * This page is loaded only when GDPR is on and no consent string is stored.
     */
    public final String consentToolUrl;
    public final String consentString;

    public CmpConsentRequest(CmpGdprMode gdprMode, String consentToolUrl, String consentString) {
        this.gdprMode = gdprMode;
        this.consentToolUrl = consentToolUrl;
        this.consentString = consentString;
    }
}

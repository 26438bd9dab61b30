// Stand-in for the MoPub SDK (an ad service, not rebuilt): keeps the consent it was given.
package com.mopub.common.privacy;

public class PersonalInfoManager {
    private volatile boolean consent;

    public void grantConsent() {
        consent = true;
    }

    public void revokeConsent() {
        consent = false;
    }

    public boolean canCollectPersonalInformation() {
        return consent;
    }
}

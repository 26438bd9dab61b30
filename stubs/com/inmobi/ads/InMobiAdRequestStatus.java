// Stand-in for the InMobi SDK (an ad service, not rebuilt): why a request failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }
}

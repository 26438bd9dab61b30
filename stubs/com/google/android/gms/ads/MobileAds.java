// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): keeps the app id given.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static volatile String appId;

    public static void initialize(Context context, String applicationCode) {
        // Only keeps the id, while the Google SDK's initialize also starts the SDK.
        appId = applicationCode;
    }
}

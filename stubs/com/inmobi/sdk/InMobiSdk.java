// Stand-in for the InMobi SDK (an ad service, not rebuilt): keeps what init was given.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {
    public static volatile String accountId;
    public static volatile JSONObject consent;

    public static void init(Context context, String account, JSONObject consentObject) {
        // Only keeps both values, while InMobi's init also starts the SDK.
        accountId = account;
        consent = consentObject;
    }
}

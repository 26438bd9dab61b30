/*
 * One shared manager reads and writes a single int in a private preferences file. ConsentActivity
 * stores the user's choice there, and the ad adapters read it when they set up their SDKs.
 */
package com.tellerix.internal.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the consent status in the app's preferences: 0 unknown, 1 consent given or outside the
 * EEA, 2 non-personalized ads only.
 */
public class ConsentManager {
    private static final String PREFERENCES = "com.tellerix.consent";
    private static final String STATUS = "consent_status";

    private static ConsentManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private ConsentManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * One manager for the application of the given context.
     */
    public static synchronized ConsentManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A call with a different application context replaces the manager, so it never reads
        // through an old context's preferences.
        if (instance == null || instance.context != application) {
            instance = new ConsentManager(application);
        }
        return instance;
    }

    public int getConsentStatus() {
        return preferences.getInt(STATUS, 0);
    }

    public void setConsentStatus(int status) {
        // apply writes to disk in the background, but a following getConsentStatus sees the new
        // value at once. There is no range check, so any int is kept.
        preferences.edit().putInt(STATUS, status).apply();
    }
}

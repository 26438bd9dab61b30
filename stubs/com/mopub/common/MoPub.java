// Stand-in for the MoPub SDK (an ad service, not rebuilt): init posts its end to the main looper,
// then reports initialized; the consent manager exists from then on.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    public static volatile boolean initialized;
    private static volatile PersonalInfoManager personalInfoManager;

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
                                     final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                personalInfoManager = new PersonalInfoManager();
                listener.onInitializationFinished();
                initialized = true;
            }
        });
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}

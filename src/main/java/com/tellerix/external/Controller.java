/*
 * Contract the public SDK drives once it holds a Controller: it sets a Listener, calls cache with
 * a context, checks isAdLoaded and then calls show. The tests pass an Activity as that context.
 * Consent results return through ConsentDialogListener, apart from the ad callbacks.
 */
package com.tellerix.external;

import com.tellerix.model.Data;

/**
 * What the public SDK drives: caching, showing and the consent flow. Listener callbacks arrive on
 * the main thread.
 */
public interface Controller {

    void cache(Object context);

    boolean isAdLoaded();

    void setListener(Listener listener);

    void show();

    void showConsentDialog(Object context, boolean force, ConsentDialogListener listener);

    void updateData(Data data);

    interface Listener {
        void initSuccess();

        void initFailure();

        void initUpdate();

        void onAdLoaded();

        void onAdFailed(Throwable error);

        void onAdOpened();

        void onAdClicked();

        void onAdClosed();
    }

    interface ConsentDialogListener {
        void onConsentFormOpened();

        void onError(String message);
    }
}

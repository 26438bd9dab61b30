/*
 * Bridges the Adt SDK init result: on success it starts loading the unit key it was created with,
 * on error it logs the message and reports a failed load.
 */
package com.tellerix.internal.interstitial;

import android.util.Log;

import com.aiming.mdt.Callback;

class AdtInitCallback implements Callback {
    final AdtInterstitial adapter;
    final String key;

    AdtInitCallback(AdtInterstitial adapter, String key) {
        this.adapter = adapter;
        this.key = key;
    }

    @Override
    public void onError(String error) {
        Log.d(adapter.tag, "adt init error " + error);
        adapter.notifyFailed(0);
    }

    @Override
    public void onSuccess() {
        adapter.loadInterstitial(key);
    }
}

package com.tellerix.internal.interstitial;

import com.tellerix.model.Unit;

class LoadRunnable implements Runnable {
    final AdNetworkAdapter adapter;
    final Unit unit;

    LoadRunnable(AdNetworkAdapter adapter, Unit unit) {
        this.adapter = adapter;
        this.unit = unit;
    }

    /**
     * Runs on the UI thread. The unit is set first so callbacks report it. An exception is printed
     * and reported as a failed load.
     */
    @Override
    public void run() {
        try {
            adapter.unit = unit;
            adapter.initialize(adapter.network.key);
            adapter.loadAd(unit.key);
        } catch (Exception e) {
            e.printStackTrace();
            adapter.notifyFailed(0);
        }
    }
}

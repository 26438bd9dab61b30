/*
 * Base for interstitial network adapters. start keeps a weak reference to the activity and posts a
 * LoadRunnable to its UI thread, which sets the unit, then calls initialize with the network key
 * and loadAd with the unit key. Subclasses and their SDK listeners report outcomes through the
 * notify methods, which pass the current unit to the AdapterListener and log through the Logger.
 */
package com.tellerix.internal.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tellerix.logs.Logger;
import com.tellerix.model.Network;
import com.tellerix.model.Unit;

import java.lang.ref.WeakReference;

/**
 * Base interstitial network
 */
public abstract class AdNetworkAdapter {

    private final AdapterListener listener;
    final Network network;

    /**
     * Weak so the adapter does not keep the activity alive; null until start is called.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Set by LoadRunnable before loading, so later callbacks report the unit of the most recent
     * start.
     */
    protected Unit unit;
    private Logger logger = Logger.getLogger(getClass());

    AdNetworkAdapter(Network network, AdapterListener listener) {
        this.listener = listener;
        this.network = network;
    }

    final void notifyLoaded() {
        if (listener != null) listener.onAdLoaded(unit);
        logger.send(38, "ad loaded");
    }

    final void notifyOpened() {
        if (listener != null) listener.onAdOpened(unit, "1");
        logger.send(39, "ad opened");
    }

    final void notifyClicked() {
        if(listener != null) listener.onAdClicked(unit);
    }

    final void notifyClosed() {
        if(listener != null) listener.onAdClosed(unit);
    }

    final Activity getActivity() {
        // Valid only after start; returns null once the activity has been collected.
        return this.activityRef.get();
    }

    final Context getContext() {
        // Gives the application context rather than the activity, or null when start has not run
        // or the activity is gone.
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        return activity != null ? activity.getApplicationContext() : null;
    }

    public Network getNetwork() {
        return this.network;
    }

    /**
     * Called before start loading
     * @param appKey App key of network
     */
    protected void initialize(String appKey) {
        //can be empty
    }

    /**
     * Show loaded ad
     */
    public abstract void show();

    /**
     * Load ad from network
     */
    protected abstract void loadAd(String key);

    public final void start(WeakReference<Activity> activityRef, Unit unit) {
        this.activityRef = activityRef;
        // The activity must still be reachable here; loading runs on its UI thread, not the
        // caller's.
        this.activityRef.get().runOnUiThread(new LoadRunnable(this, unit));
    }

    final void notifyFailed(int code) {
        listener.onAdFailed(unit);
        logger.send(41, this.getClass().getName() + " ad failed");
    }

    /**
     * Release the loaded ad
     */
    public abstract void clear();

    public interface AdapterListener {

        void onAdLoaded(Unit unit);

        void onAdOpened(Unit unit, String impId);

        void onAdClosed(Unit unit);

        void onAdClicked(Unit unit);

        void onAdFailed(Unit unit);
    }
}

/*
 * Base class for the controller tests. Before each test it starts a BackEnd, builds a Robolectric
 * activity and clears the SDK flags. data() writes a config that points at that BackEnd, start()
 * builds the controller and waits for init, and cache() runs one round. Every wait runs the main
 * looper itself, so callbacks posted to the main thread run inside the test's wait.
 */
package com.tellerix.internal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.aiming.mdt.AdtAds;
import com.google.gson.Gson;
import com.mopub.common.MoPub;
import com.tellerix.external.Controller;
import com.tellerix.model.Data;
import com.tellerix.stubs.BackEnd;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Drives FactoryImpl's controller as the public SDK does, against the back end's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ControllerHarness {
    BackEnd backEnd;
    Activity activity;
    BaseController controller;
    /**
     * The listener's callbacks, in order.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Records each callback by name, with onAdFailed followed by the error's message, so waits can
     * match with equals or startsWith.
     */
    final Controller.Listener listener = new Controller.Listener() {
        public void initSuccess() { events.add("initSuccess"); }
        public void initFailure() { events.add("initFailure"); }
        public void initUpdate() { events.add("initUpdate"); }
        public void onAdLoaded() { events.add("onAdLoaded"); }
        public void onAdFailed(Throwable error) { events.add("onAdFailed " + error.getMessage()); }
        public void onAdOpened() { events.add("onAdOpened"); }
        public void onAdClicked() { events.add("onAdClicked"); }
        public void onAdClosed() { events.add("onAdClosed"); }
    };

    @Before
    public void startBackEnd() throws Exception {
        // Tests build their URLs with backEnd.url rather than with a fixed port.
        backEnd = new BackEnd(null, 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These static flags outlive a single test, so they are reset before each one.
        AdtAds.initialized = false;
        MoPub.initialized = false;
    }

    @After
    public void stopBackEnd() {
        backEnd.stop();
    }

    /**
     * Data whose config has these networks (lenient JSON) and points at the back end, which
     * selects from this config.
     */
    Data data(String networks, int log) {
        // Gson's fromJson accepts unquoted names and single quotes. For example, data(SMAATO, 0)
        // yields cacheTimeout 5, log 0 and an eventListener of backEnd.url("").
        Data data = new Gson().fromJson("{config: {eventListener: '" + backEnd.url("") + "', log: " + log
                + ", cacheTimeout: 5, networks: " + networks + "}}", Data.class);
        backEnd.config = data.getConfig();
        return data;
    }

    void start(Data data) {
        // The cast requires FactoryImpl to return a BaseController.
        controller = (BaseController) new FactoryImpl().getController(data);
        controller.setListener(listener);
        // events is not cleared between starts, so a second start in one test finds the earlier
        // initSuccess and returns at once.
        await(() -> events.contains("initSuccess") || events.contains("initFailure"));
    }

    /**
     * Runs a round and waits for its end.
     */
    void cache() {
        // Only events after this index count, so a load from an earlier round cannot end the wait.
        int before = events.size();
        controller.cache(activity);
        await(() -> events.subList(before, events.size()).stream()
                .anyMatch(e -> e.equals("onAdLoaded") || e.startsWith("onAdFailed")));
    }

    void awaitEvent(String event) {
        await(() -> events.contains(event));
    }

    void awaitReceived(String post) {
        await(() -> backEnd.received.contains(post));
    }

    static void await(BooleanSupplier condition) {
        await(condition, 10);
    }

    /**
     * Runs the main looper until the condition holds; fails after the given seconds.
     */
    public static void await(BooleanSupplier condition, int seconds) {
        // 1000L makes the product a long, so a large number of seconds cannot overflow.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Running the queued main-thread tasks here is what delivers the listener callbacks
            // during the wait.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets work on other threads, such as the BackEnd, make progress
                // between checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

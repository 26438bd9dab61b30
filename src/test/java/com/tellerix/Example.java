/*
 * Runs the controller end to end from a JSON file. The BackEnd is given the config and listens on
 * the port in eventListener, so every call the controller makes lands there. The listener both
 * prints and records each callback, and the waits read that record. The run ends by listing every
 * request the BackEnd received and then stopping it.
 */
package com.tellerix;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.Activity;

import com.google.gson.Gson;
import com.tellerix.external.Controller;
import com.tellerix.internal.ControllerHarness;
import com.tellerix.internal.FactoryImpl;
import com.tellerix.model.Data;
import com.tellerix.stubs.BackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Does the loading SDK's part and no more: reads Data as JSON, starts the back end's stand-in on
 * the config's eventListener port, gets the controller from FactoryImpl, caches, shows when
 * loaded, and prints every callback and what the back end received.
 * Run: mvn -q test -Dtest=Example [-Dconfig=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        String file = System.getProperty("config", "src/test/java/com/tellerix/example.json");
        // The file holds a Data object, so its JSON has a top-level config; -Dconfig replaces the
        // default path.
        Data data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(file)), UTF_8), Data.class);
        BackEnd backEnd = new BackEnd(data.getConfig(), URI.create(data.getConfig().eventListener).getPort());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Thread-safe, since the waits read it while callbacks append to it.
        final List<String> events = new CopyOnWriteArrayList<>();

        Controller controller = new FactoryImpl().getController(data);
        controller.setListener(new Controller.Listener() {
            public void initSuccess() { print("initSuccess"); }
            public void initFailure() { print("initFailure"); }
            public void initUpdate() { print("initUpdate"); }
            public void onAdLoaded() { print("onAdLoaded"); }
            public void onAdFailed(Throwable error) { print("onAdFailed: " + error.getMessage()); }
            public void onAdOpened() { print("onAdOpened"); }
            public void onAdClicked() { print("onAdClicked"); }
            public void onAdClosed() { print("onAdClosed"); }

            private void print(String event) {
                System.out.println("listener: " + event);
                events.add(event);
            }
        });
        controller.cache(activity);
        // With cacheTimeout 5 and at most 2 units per network, (5 + 1) * (2 + 1) + 10 gives 28
        // seconds before the wait fails.
        int seconds = (data.getConfig().cacheTimeout + 1) * (data.getConfig().maxUnitsCount() + 1) + 10;
        // The wait ends on whichever comes first, a load or a failure.
        ControllerHarness.await(() -> events.contains("onAdLoaded")
                || events.stream().anyMatch(e -> e.startsWith("onAdFailed")), seconds);
        // After a failure nothing is shown, and only the requests made so far are printed.
        if (controller.isAdLoaded()) {
            controller.show();
            // Waits up to 10 seconds for the show report to reach the BackEnd.
            ControllerHarness.await(() -> backEnd.received.stream().anyMatch(r -> r.startsWith("/reportShown")), 10);
        }
        System.out.println("back end received:");
        for (String request : backEnd.received) {
            System.out.println("  " + request);
        }
        backEnd.stop();
    }
}

package com.tellerix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.InterstitialAd;
import com.tellerix.internal.BaseController.States;
import com.tellerix.model.ApiResponse;
import com.tellerix.model.Data;
import com.tellerix.stubs.BackEnd;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ControllerImplTest extends ControllerHarness {
    static final String ADMOB = "[{id: '1', name: 'admob', key: 'app-1', pubId: 'pub-1', units: [{id: '11', key: 'ca-11'}]}]";

    @Test
    public void startPostsInitSuccessOnlyWithAnAdapterElseCacheFails() {
        start(data(ADMOB, 0));
        assertEquals(States.READY, controller.getState());
        assertEquals("[initSuccess, initSuccess]", events.toString());

        events.clear();
        // Neither network gives an adapter: admob has no units, and "unknown" matches no network.
        // So start reports initFailure, and a later cache fails with "Adapters is null" and falls
        // back to IDLE.
        start(data("[{id: '1', name: 'admob', units: []}, {id: '2', name: 'unknown', units: [{id: '21', key: 'k'}]}]", 0));
        assertEquals("[initFailure]", events.toString());
        cache();
        assertEquals("onAdFailed Adapters is null", events.get(events.size() - 1));
        assertEquals(States.IDLE, controller.getState());
    }

    @Test
    public void cachesSelectsShowsAndReportsOpenClickAndClose() {
        start(data(ADMOB, 0));
        assertFalse(controller.isAdLoaded());
        cache();
        assertEquals(States.CACHED, controller.getState());
        assertTrue(controller.isAdLoaded());
        assertTrue(backEnd.received.contains("/select {\"units\":[11]}"));

        controller.show();
        awaitEvent("onAdOpened");
        // Opening the ad reports the shown unit together with impressionId 1, the first impression
        // of this start.
        awaitReceived("/reportShown {\"unitId\":11,\"impressionId\":1}");
        InterstitialAd.last.listener.onAdClicked();
        awaitEvent("onAdClicked");
        awaitReceived("/reportClick {\"unitId\":11}");
        InterstitialAd.last.listener.onAdClosed();
        awaitEvent("onAdClosed");
        awaitReceived("/event {\"code\":1,\"message\":\"ad closed\"}");
    }

    @Test
    public void cacheNeedsAnActivityIsIgnoredWhileCachingAndOnlyReannouncesOnceCached() {
        start(data(ADMOB, 0));
        // An argument that is not an Activity is ignored, so the state stays READY.
        controller.cache(new Object());
        assertEquals(States.READY, controller.getState());

        // The first call starts caching, and the cache() made while it runs is ignored. The last
        // cache(), made on a cached ad, only reannounces it. The result is two onAdLoaded events
        // but a single /select.
        controller.cache(activity);
        cache();
        cache();
        assertEquals(2, events.stream().filter("onAdLoaded"::equals).count());
        assertEquals(1, backEnd.received.stream().filter(r -> r.startsWith("/select")).count());
    }

    @Test
    public void triesEachUnitInTurnThenFails() {
        start(data("[{id: '1', name: 'admob', units: [{id: '11', key: ''}, {id: '12', key: ''}]}]", 0));
        cache();
        assertEquals("onAdFailed Failed no ads to show", events.get(events.size() - 1));
        assertEquals(States.IDLE, controller.getState());
        assertEquals(2, ShadowLog.getLogsForTag("ControllerImpl").stream().filter(l -> l.msg.equals("1 try to cache")).count());
        awaitReceived("/event {\"code\":8,\"message\":\"Failed no ads to show\"}");
    }

    @Test
    public void aFailedOrEmptySelectFailsTheRound() {
        Data data = data(ADMOB, 0);
        // /select now goes under "missing/", where the server has no context. The JDK server
        // answers 404, and the controller passes that on as "HTTP 404".
        data.config.eventListener = backEnd.url("missing/");
        start(data);
        cache();
        assertEquals("onAdFailed HTTP 404", events.get(events.size() - 1));
        assertEquals(States.IDLE, controller.getState());
        assertFalse(controller.isAdLoaded());

        data = data(ADMOB, 0);
        // The server's config has no networks, so select answers an empty list and the round fails
        // with "No network selected".
        backEnd.config = data("[]", 0).config;
        start(data);
        cache();
        assertEquals("onAdFailed No network selected", events.get(events.size() - 1));
        assertEquals(States.IDLE, controller.getState());
    }

    @Test
    public void theBackEndAsksForAnUpdateNowOrAfterTheNextShownAd() {
        // SDK_INIT_NOW on the select answer brings initUpdate right after caching. With
        // SDK_INIT_POSTPONED it comes only after the next show, and just once.
        backEnd.sdkInit = ApiResponse.SDK_INIT_NOW;
        start(data(ADMOB, 0));
        cache();
        awaitEvent("initUpdate");

        events.clear();
        backEnd.sdkInit = ApiResponse.SDK_INIT_POSTPONED;
        start(data(ADMOB, 0));
        cache();
        assertFalse(events.contains("initUpdate"));
        controller.show();
        awaitEvent("initUpdate");
        assertEquals(1, events.stream().filter("initUpdate"::equals).count());
    }

    @Test
    public void aSelectedNetworkWithoutAnAdapterIsNotShown() {
        Data data = data(ADMOB, 0);
        // The server knows unit 11 under network 7, while the client's admob network is 1. Select
        // answers 7, which has no adapter, so show opens nothing, posts event code 2 and returns
        // to IDLE.
        backEnd.config = data("[{id: '7', name: 'admob', units: [{id: '11', key: 'ca-11'}]}]", 0).config;
        start(data);
        cache();
        controller.show();
        assertEquals(States.IDLE, controller.getState());
        awaitReceived("/event {\"code\":2,\"message\":\"Bad 7 network id\"}");
        assertFalse(events.contains("onAdOpened"));
    }

    @Test
    public void updateDataCachesFromTheNewConfigWithItsBackEnd() throws Exception {
        start(data(ADMOB, 0));
        events.clear();
        BackEnd first = backEnd;
        // The first server is replaced before data builds the new config, and then stopped. So the
        // /select checked below can only have reached the new server.
        backEnd = new BackEnd(null, 0);
        first.stop();
        controller.updateData(data(ADMOB.replace("ca-11", "ca-new"), 0));
        awaitEvent("initSuccess");
        cache();
        assertEquals("ca-new", InterstitialAd.last.getAdUnitId());
        assertTrue(backEnd.received.contains("/select {\"units\":[11]}"));
        controller.show();
        awaitEvent("onAdOpened");
    }

    @Test
    public void loggerSendsEventsWhenTheConfigAsksForThem() {
        // A second argument of 1 makes the logger post its events to the server, here code 52 with
        // "ready".
        start(data(ADMOB, 1));
        awaitReceived("/event {\"code\":52,\"message\":\"ready\"}");
        assertTrue(ShadowLog.getLogsForTag("FactoryImpl").stream().anyMatch(l -> l.msg.equals("Factory Implementation")));
    }
}

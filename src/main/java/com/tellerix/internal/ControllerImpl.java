/*
 * Drives interstitial ads for one configuration. It builds one adapter per usable network, and on
 * cache() runs a CacheTask that asks every adapter to load a unit and waits on a latch until all
 * report or a timeout passes. The ids of the loaded units go to a select request, and its response
 * picks the network that show() uses. Adapter callbacks arrive through adListener, which feeds the
 * current CacheTask or reports events to the server and the listener. The state field gates
 * cache() and show(). A separate path queries the request's region and may open the consent
 * screen.
 */
package com.tellerix.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tellerix.external.Controller;
import com.tellerix.internal.consent.ConsentActivity;
import com.tellerix.internal.consent.ConsentManager;
import com.tellerix.internal.interstitial.AdMobInterstitial;
import com.tellerix.internal.interstitial.AdNetworkAdapter;
import com.tellerix.internal.interstitial.AdNetworkAdapter.AdapterListener;
import com.tellerix.internal.interstitial.AdtInterstitial;
import com.tellerix.internal.interstitial.InMobiInterstitialAdapter;
import com.tellerix.internal.interstitial.MoPubInterstitialAdapter;
import com.tellerix.internal.interstitial.SmaatoInterstitial;
import com.tellerix.model.ApiResponse;
import com.tellerix.model.Config;
import com.tellerix.model.Data;
import com.tellerix.model.Empty;
import com.tellerix.model.Network;
import com.tellerix.model.ReportEvent;
import com.tellerix.model.Select;
import com.tellerix.model.Unit;
import com.tellerix.networking.Api;
import com.tellerix.networking.ApiCallback;
import com.tellerix.networking.DynamicApi;
import com.tellerix.networking.requests.ReportClickRequest;
import com.tellerix.networking.requests.ReportShownRequest;
import com.tellerix.networking.requests.SelectRequest;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ControllerImpl extends BaseController {

    /**
     * Passed to every adapter, so it is built before initAdapters runs. Load and fail results
     * reach the task through the cacheTask field, which means they go to whichever attempt is
     * current.
     */
    private AdapterListener adListener;
    private final ConcurrentHashMap<String, AdNetworkAdapter> adapters;
    private CacheTask cacheTask;
    private Config config;
    private Select selected;
    /**
     * Set by a postponed select callback and cleared by the next onAdOpened, which then triggers
     * the init update; volatile because the two run on different threads.
     */
    private volatile boolean updatePending;
    static String regionUrl = "https://adservice.google.com/getconfig/pubvendors?pubs=";

    /**
     * Order matters here: config must be set before updating the endpoint and building adapters,
     * and initAdapters posts the init success or failure event.
     */
    ControllerImpl(final Data data) {
        adListener = new AdapterListener() {
            @Override
            public synchronized void onAdLoaded(Unit unit) {
                cacheTask.onUnitCached(unit);
            }

            @Override
            public void onAdClosed(Unit unit) {
                ReportEvent.sendReport(1, "ad closed");
                logger.log("close ad");
                executors.getMainExecutor().execute(createAdClosedTask());
            }

            @Override
            public void onAdClicked(Unit unit) {
                // Integer.valueOf throws NumberFormatException for a non-numeric unit id, and that
                // would stop the listener from being notified; the click report's success body is
                // ignored.
                Api.reportClick(new ReportClickRequest(Integer.valueOf(unit.id))).enqueue(new ApiCallback<Empty>() {
                    @Override
                    protected void handleSuccess(ApiResponse<Empty> response, Response rawResponse) {
                    }
                });
                executors.getMainExecutor().execute(createAdClickedTask());
            }

            @Override
            public synchronized void onAdFailed(Unit unit) {
                cacheTask.onUnitFailed(unit);
            }

            @Override
            public void onAdOpened(Unit unit, String networkId) {
                // Both the unit id and the network id must parse as integers. After posting the
                // opened event, a select update that was held back is released here.
                Api.reportShown(new ReportShownRequest(Integer.valueOf(unit.id), Integer.valueOf(networkId))).enqueue(new ApiCallback<Empty>() {
                    @Override
                    protected void handleSuccess(ApiResponse<Empty> response, Response rawResponse) {
                    }
                });
                executors.getMainExecutor().execute(createAdOpenedTask());
                if (updatePending) {
                    updatePending = false;
                    // This runs on the pool executor, so in this path the listener's initUpdate is
                    // called off the main thread.
                    executors.getPoolExecutor().execute(createInitUpdateTask());
                    logger.log("update after select");
                }
            }
        };
        this.config = data.getConfig();
        this.adapters = new ConcurrentHashMap<>();
        DynamicApi.updateEndpoint(config.eventListener, config.log == 1);
        initAdapters(config);
    }

    @Override
    public void cache(Object context) {
        switch (getState()) {
            case States.CACHING:
                logger.log("caching");
                logger.send(53, "caching");
                break;
            case States.CACHED:
                executors.getMainExecutor().execute(createAdLoadedTask());
                logger.log("cached");
                logger.send(54, "cached");
                break;
            // IDLE, READY and SHOWING land here. A non-Activity context leaves the state unchanged
            // and produces no listener callback.
            default:
                if (context instanceof Activity) {
                    // The state is set before the task is built. If the constructor throws, the
                    // state stays CACHING until the posted AdFailedRunnable resets it to IDLE on
                    // the main thread.
                    setState(States.CACHING);
                    Activity activity = (Activity) context;
                    try {
                        // The CacheTask constructor throws when there are no adapters; that case
                        // fails the request.
                        cacheTask = new CacheTask(activity, 0);
                        executors.getPoolExecutor().execute(cacheTask);
                    } catch (Throwable e) {
                        logger.log(e.getMessage());
                        executors.getMainExecutor().execute(createAdFailedTask(e));
                    }
                }
                logger.log("Cache, state = " + getState());
                break;
        }
    }

    @Override
    public boolean isAdLoaded() {
        if (selected == null) {
            logger.log("error = Selected == null");
        } else if (selected.networks.size() == 0) {
            logger.log("error = Selected networks size is 0");
        } else if (!isCached()) {
            logger.log("error = not cached");
        } else {
            logger.log("ad is not loaded");
        }
        return isCached() && selected != null && selected.networks.size() > 0;
    }

    @Override
    public void setListener(Controller.Listener listener) {
        assignListener(listener);
        // Posts init success again for a listener attached after the constructor's init event,
        // which ran with no listener and so did nothing.
        if (adapters.size() > 0) {
            executors.getMainExecutor().execute(createInitSuccessTask());
        }
    }

    @Override
    public void show() {
        // Does nothing unless the state is CACHED, and it uses the first network id from the
        // select response.
        if (isCached()) {
            String networkId = selected.networks.get(0);
            if (adapters.containsKey(networkId)) {
                setState(States.SHOWING);
                logger.log("showing");
                logger.send(55, "showing");
                adapters.get(networkId).show();
            } else {
                // When the selected id has no adapter, for example after updateData rebuilt the
                // map, the state returns to IDLE and a report is sent, but the listener gets no
                // callback.
                setState(States.IDLE);
                ReportEvent.sendReport(2, String.format("Bad %s network id", networkId));
            }
        }
    }

    @Override
    public void showConsentDialog(Object context, boolean force, Controller.ConsentDialogListener listener) {
        checkConsent(context, listener, force);
    }

    @Override
    public void updateData(Data data) {
        for (AdNetworkAdapter adapter : adapters.values()) {
            adapter.clear();
        }
        adapters.clear();
        config = data.getConfig();
        DynamicApi.updateEndpoint(config.eventListener, config.log == 1);
        initAdapters(config);
    }

    /**
     * Reads in 1024-byte chunks and decodes each chunk on its own with the platform default
     * charset. It returns null if a read fails.
     */
    private static String readStream(InputStream stream) {
        byte[] buffer = new byte[1024];
        StringBuilder builder = new StringBuilder();
        BufferedInputStream bufferedStream = new BufferedInputStream(stream);

        try {
            int read;
            while ((read = bufferedStream.read(buffer)) != -1) {
                builder.append(new String(buffer, 0, read));
            }
        } catch (IOException e) {
            return null;
        }

        return builder.toString();
    }

    private void checkConsent(Object context, final Controller.ConsentDialogListener listener, final boolean force) {
        if (context instanceof Context) {
            final Context ctx = (Context) context;
            final ConsentManager manager = ConsentManager.getInstance(ctx);
            // The default is "1". The loop replaces it with the pubId of the network whose id is
            // "1", and if there are several such networks the last one wins.
            String pubId = "1";
            try {
                List<Network> networks = config.networks;
                int size = networks.size();
                for (int i = 0; i < size; i++) {
                    if ("1".equals(networks.get(i).id)) {
                        pubId = networks.get(i).pubId;
                    }
                }
            } catch (Exception e) {
            }
            final String pubs = pubId;

            // Opens the consent form only when the request comes from the EEA or an unknown region
            executors.getPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // A non-forced call always queries the region. A forced call queries it only
                    // when the stored consent status is 0.
                    if (manager.getConsentStatus() == 0 || !force) {
                        try {
                            HttpURLConnection httpUrlConnection = (HttpURLConnection) (new URL(regionUrl + pubs)).openConnection();
                            // Any response other than 200 records status 1 without showing the
                            // form. The listener's callbacks run on this pool thread.
                            if (httpUrlConnection.getResponseCode() == 200) {
                                InputStream inputStream = httpUrlConnection.getInputStream();
                                String stream = readStream(inputStream);
                                httpUrlConnection.disconnect();

                                JSONObject jsonObject = new JSONObject(stream);
                                // If the key is absent, nothing is recorded and the form is not
                                // opened.
                                if (jsonObject.has("is_request_in_eea_or_unknown")) {
                                    if (!jsonObject.getBoolean("is_request_in_eea_or_unknown")) {
                                        manager.setConsentStatus(1);
                                    } else {
                                        Intent intent = new Intent(ctx, ConsentActivity.class);
                                        // NEW_TASK is needed because ctx may be a non-Activity
                                        // Context, which cannot start an activity without it.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ctx.startActivity(intent);
                                        listener.onConsentFormOpened();
                                    }
                                }
                            } else {
                                httpUrlConnection.disconnect();
                                manager.setConsentStatus(1);
                            }
                        } catch (Exception e) {
                            // Any failure, whether network, JSON or starting the activity, is
                            // passed to listener.onError.
                            e.printStackTrace();
                            listener.onError(e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Takes only networks that have at least one unit and one of the four exact names; other names
     * are skipped. A repeated network id replaces the earlier adapter.
     */
    private void addAdapters(List<Network> list) {
        for (Network network : list) {
            if (network.units.size() > 0) {
                switch (network.name) {
                    case "admob":
                        adapters.put(network.id, new AdMobInterstitial(network, adListener));
                        break;
                    case "smaato":
                        adapters.put(network.id, new SmaatoInterstitial(network, adListener));
                        break;
                    case "adtiming":
                        adapters.put(network.id, new AdtInterstitial(network, adListener));
                        break;
                    case "inmobi":
                        adapters.put(network.id, new InMobiInterstitialAdapter(network, adListener));
                        break;
                }
            }
        }
    }

    /**
     * The "mopub" adapter is built only through this path, which initAdapters uses as a fallback.
     */
    private void addMopubAdapters(List<Network> list) {
        for (Network network : list) {
            if (network.units.size() > 0) {
                if (network.name.equals("mopub")) {
                    adapters.put(network.id, new MoPubInterstitialAdapter(network, adListener));
                }
            }
        }
    }

    /**
     * Example: if the config has only "mopub" and "other" networks with units, the first pass adds
     * none, the fallback adds the mopub adapter, and init success is posted.
     */
    private void initAdapters(Config config) {
        addAdapters(config.networks);
        if (adapters.size() == 0) {
            addMopubAdapters(config.networks);
        }
        executors.getMainExecutor().execute(adapters.size() > 0 ? createInitSuccessTask() : createInitFailureTask());
    }

    /**
     * Runs one caching round: it starts each adapter on the unit at index attempt, waits for
     * results, then selects or retries with the next index.
     */
    public class CacheTask implements Runnable {
        private int attempt;
        private WeakReference<Activity> activityRef;
        private CountDownLatch latch;
        /**
         * Each task gets its own cached pool, so every adapter starts on its own thread and none
         * waits behind another.
         */
        private ExecutorService executor = Executors.newCachedThreadPool();
        /**
         * Copy-on-write, because adapter threads add ids while the task thread reads them after
         * the wait.
         */
        private CopyOnWriteArrayList<Integer> unitIds = new CopyOnWriteArrayList<>();

        private CacheTask(Activity activity, int attemptNumber) throws Throwable {
            this.attempt = attemptNumber;
            this.activityRef = new WeakReference<>(activity);

            // Throwing here makes cache() and the retry path post a failure when no adapters
            // exist, for example after updateData produced none.
            if (adapters == null || adapters.isEmpty()) {
                throw new Throwable("Adapters is null");
            }
            // One count per adapter. Every adapter must count down once, by having no unit, being
            // cached or failing, or else the wait ends at the timeout.
            latch = new CountDownLatch(adapters.size());
        }

        private synchronized Unit selectUnit(String key) {
            List<Unit> units = config.getUnitsByType(key);
            // Example: a network with 2 units yields units[0] at attempt 0 and units[1] at attempt
            // 1. At attempt 2 it yields null and is counted as failed.
            if (units != null && units.size() > attempt) {
                return units.get(attempt);
            }
            return null;
        }

        public synchronized void onUnitFailed(Unit unit) {
            logger.log(unit.key + " unit failed");
            latch.countDown();
            logger.log("latch count " + latch.getCount());
        }

        @Override
        public void run() {
            // Networks without a unit at this index count down at once; the others start loading
            // on the task's own pool.
            for (final Map.Entry<String, AdNetworkAdapter> entry : adapters.entrySet()) {
                final Unit unit = selectUnit(entry.getKey());
                if (unit == null) {
                    logger.log(entry.getKey() + " network failed");
                    latch.countDown();
                } else {
                    logger.log(entry.getKey() + " try to cache");
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            entry.getValue().start(activityRef, unit);
                        }
                    });
                }
            }
            try {
                // Returns early once every adapter has reported. Otherwise it proceeds after
                // cacheTimeout seconds using whatever ids have been cached by then.
                latch.await(config.cacheTimeout, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            logger.log("select with " + unitIds.size() + " units");
            if (unitIds.isEmpty()) {
                // Nothing cached: retry with the next unit of each network
                try {
                    // Example: with maxUnitsCount 2, attempts 0, 1 and 2 run, and after attempt 2
                    // the "no ads" failure is posted.
                    if (attempt < config.maxUnitsCount()) {
                        // The pre-increment also changes this task's attempt, which matters for no
                        // further work here. The activity may already be collected, in which case
                        // null is passed along.
                        cacheTask = new CacheTask(activityRef.get(), ++attempt);
                        executors.getPoolExecutor().execute(cacheTask);
                    } else {
                        ReportEvent.sendReport(8, "Failed no ads to show");
                        executors.getMainExecutor().execute(createAdFailedTask(new Throwable("Failed no ads to show")));
                    }
                } catch (Throwable throwable) {
                    logger.log(throwable.getMessage());
                    executors.getMainExecutor().execute(createAdFailedTask(throwable));
                }
            } else {
                // The select request sends every cached unit id. Its response decides the network,
                // so the other cached units are not shown.
                Api.select(new SelectRequest(unitIds)).enqueue(new ApiCallback<Select>() {
                    @Override
                    protected void handleSuccess(ApiResponse<Select> response, Response rawResponse) {
                        selected = response.response;
                        if (selected.networks.isEmpty()) {
                            // An empty selection reuses the failure path, which clears selected
                            // and posts the failure.
                            onFailure(null, new Throwable("No network selected"));
                            return;
                        }
                        String networkId = selected.networks.get(0);
                        logger.log("select handleSuccess networkId = " + networkId);
                        // A missing adapter is only logged here and the state still becomes
                        // CACHED; show() handles that case later by returning to IDLE.
                        if (adapters.containsKey(networkId)) {
                            AdNetworkAdapter adNetworkAdapter = adapters.get(networkId);
                            logger.log(adNetworkAdapter.getClass().getSimpleName() + " will be shown");
                        } else {
                            logger.log("select successful, but no network ids");
                        }
                        // Set on this thread so isCached() is true at once; AdLoadedRunnable sets
                        // CACHED again on the main thread.
                        setState(States.CACHED);
                        executors.getMainExecutor().execute(createAdLoadedTask());
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Select>> call, Throwable t) {
                        selected = null;
                        executors.getMainExecutor().execute(createAdFailedTask(t));
                        logger.log("select failed " + t.getMessage());
                    }

                    @Override
                    public void onSdkInit() {
                        executors.getMainExecutor().execute(createInitUpdateTask());
                    }

                    @Override
                    public void onSdkInitPostponed() {
                        // Holds the init update until the next ad opens; see onAdOpened in
                        // adListener.
                        updatePending = true;
                    }
                });
            }
        }

        /**
         * Synchronized with onUnitFailed, so the id is recorded before the count-down that may
         * release the wait.
         */
        public synchronized void onUnitCached(Unit unit) {
            logger.log(unit.key + " unit cached");
            unitIds.add(Integer.valueOf(unit.id));
            latch.countDown();
            logger.log("latch count " + latch.getCount());
        }
    }
}

/*
 * Static holder for the Retrofit service and the report flag. updateEndpoint replaces both, and
 * Api and Logger read them.
 */
package com.tellerix.networking;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the client of the back end that the config names.
 */
public final class DynamicApi {
    /**
     * volatile, so a service set on one thread is seen by calls from others. It stays null until
     * updateEndpoint runs.
     */
    private static volatile Api.Service service;
    private static volatile boolean log;

    private DynamicApi() {
    }

    /**
     * @param url base URL, ending in "/"
     * @param log whether Logger.send posts its events
     */
    public static void updateEndpoint(String url, boolean log) {
        // Retrofit rejects a base URL that does not end in "/". Each call builds a new client.
        service = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.Service.class);
        DynamicApi.log = log;
    }

    public static boolean isLogEnabled() {
        return log;
    }

    static Api.Service service() {
        return service;
    }
}

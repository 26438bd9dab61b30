/*
 * Gson reads this from JSON that has a top-level config object.
 */
package com.tellerix.model;

/**
 * What the public SDK hands the back end.
 */
public class Data {
    public Config config;

    public Config getConfig() {
        return config;
    }
}

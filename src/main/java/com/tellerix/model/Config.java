/*
 * Gson target for the config inside Data. Both helpers loop over networks, so that list must not
 * be null.
 */
package com.tellerix.model;

import java.util.List;

public class Config {
    public List<Network> networks;
    /**
     * Base URL of the back end, ending in "/".
     */
    public String eventListener;
    /**
     * 1 sends Logger.send events to the back end.
     */
    public int log;
    /**
     * Seconds a caching round waits for the networks.
     */
    public int cacheTimeout;

    /**
     * The units of the network with this id, or null when no network has it.
     */
    public List<Unit> getUnitsByType(String networkId) {
        for (Network network : networks) {
            // The first match wins, compared with equals on the id.
            if (network.id.equals(networkId)) {
                return network.units;
            }
        }
        return null;
    }

    /**
     * The most units any network has.
     */
    public int maxUnitsCount() {
        // Gives 0 for an empty list. Networks with 1 and 3 units give 3, which Example.java uses
        // in its timeout.
        int max = 0;
        for (Network network : networks) {
            max = Math.max(max, network.units.size());
        }
        return max;
    }
}

/*
 * Body of the select call. Gson sends the ids as a units array, such as [21, 22].
 */
package com.tellerix.networking.requests;

import java.util.List;

/**
 * The ids of the units cached in a round.
 */
public class SelectRequest {
    public final List<Integer> units;

    public SelectRequest(List<Integer> units) {
        this.units = units;
    }
}

/*
 * One network from the config, with its app key, pubId and ad units.
 */
package com.tellerix.model;

import java.util.List;

public class Network {
    public String id;
    public String name;
    /**
     * The network's app key.
     */
    public String key;
    public String pubId;
    public List<Unit> units;
}

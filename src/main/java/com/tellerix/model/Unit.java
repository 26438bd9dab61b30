package com.tellerix.model;

public class Unit {
    /**
     * A number as text.
     */
    public String id;
    /**
     * The network's id of the ad unit.
     */
    public String key;
}

package com.tellerix.model;

import java.util.List;

/**
 * The back end's choice: network ids, the one to show first.
 */
public class Select {
    public List<String> networks;
}

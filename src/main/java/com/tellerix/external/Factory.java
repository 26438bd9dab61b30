/*
 * Turns loaded Data into a Controller; the tests use FactoryImpl for this.
 */
package com.tellerix.external;

import com.tellerix.model.Data;

/**
 * Implemented by the back end; the public SDK calls it with the data it loaded.
 */
public interface Factory {
    Controller getController(Data data);
}

/*
 * Creates a new ControllerImpl for each Data it is given, so every call returns an independent
 * controller with its own adapters, executors and state.
 */
package com.tellerix.internal;

import com.tellerix.external.Controller;
import com.tellerix.external.Factory;
import com.tellerix.logs.Logger;
import com.tellerix.model.Data;

public class FactoryImpl implements Factory {

    Logger logger = Logger.getLogger(FactoryImpl.class);

    @Override
    public Controller getController(Data data) {
        logger.log("Factory Implementation");
        return new ControllerImpl(data);
    }
}

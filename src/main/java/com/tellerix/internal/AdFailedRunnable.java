/*
 * Handles a failed caching attempt by resetting the controller to IDLE, logging and reporting that
 * reset, and then passing the failure cause to the listener if one is set.
 */
package com.tellerix.internal;

import com.tellerix.internal.BaseController.States;

class AdFailedRunnable implements Runnable {
    final BaseController controller;
    final Throwable error;

    AdFailedRunnable(BaseController baseController, Throwable error) {
        controller = baseController;
        this.error = error;
    }

    @Override
    public void run() {
        // Resetting to IDLE first means a later cache() call takes its default branch and starts a
        // fresh attempt instead of being treated as still CACHING.
        controller.state = States.IDLE;
        controller.logger.log("IDLE");
        controller.logger.send(51, "idle");
        if (controller.listener != null) {
            controller.listener.onAdFailed(error);
        }
    }
}

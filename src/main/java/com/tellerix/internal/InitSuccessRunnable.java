/*
 * Marks the controller READY after adapters were built, reports that state, and then notifies the
 * listener of init success if one is set.
 */
package com.tellerix.internal;

import com.tellerix.internal.BaseController.States;

class InitSuccessRunnable implements Runnable {
    final BaseController controller;

    InitSuccessRunnable(BaseController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // This write overwrites any current state, including CACHING or CACHED, whenever the task
        // runs.
        controller.state = States.READY;
        controller.logger.send(52, "ready");
        if (controller.listener != null) {
            controller.listener.initSuccess();
        }

    }
}

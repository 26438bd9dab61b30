/*
 * Marks the controller CACHED, which lets isCached() and show() act on the selected network, then
 * tells the listener, if one is set, that an ad has loaded.
 */
package com.tellerix.internal;

import com.tellerix.internal.BaseController.States;

class AdLoadedRunnable implements Runnable {
    final BaseController controller;

    AdLoadedRunnable(BaseController baseController) {
        controller = baseController;
    }

    @Override
    public void run() {
        controller.state = States.CACHED;
        if (controller.listener != null) {
            controller.listener.onAdLoaded();
        }

    }
}

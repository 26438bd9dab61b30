/*
 * Forwards an ad-closed event to the controller's listener, and does nothing when no listener is
 * set.
 */
package com.tellerix.internal;

class AdClosedRunnable implements Runnable {
    final BaseController controller;

    AdClosedRunnable(BaseController baseController) {
        controller = baseController;
    }

    @Override
    public void run() {
        if (controller.listener != null) {
            controller.listener.onAdClosed();
        }
    }
}

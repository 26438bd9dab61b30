/*
 * Forwards an init-update event to the controller's listener, and does nothing when no listener is
 * set.
 */
package com.tellerix.internal;

class InitUpdateRunnable implements Runnable {
    final BaseController controller;

    InitUpdateRunnable(BaseController baseController) {
        controller = baseController;
    }

    @Override
    public void run() {
        if (controller.listener != null) {
            controller.listener.initUpdate();
        }
    }
}

/*
 * Forwards an ad-opened event to the controller's listener, and does nothing when no listener is
 * set.
 */
package com.tellerix.internal;

class AdOpenedRunnable implements Runnable {
    final BaseController controller;

    AdOpenedRunnable(BaseController baseController) {
        controller = baseController;
    }

    @Override
    public void run() {
        if (controller.listener != null) {
            controller.listener.onAdOpened();
        }
    }
}

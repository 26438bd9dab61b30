/*
 * Forwards an ad-click event to the controller's listener, and does nothing when no listener is
 * set.
 */
package com.tellerix.internal;

class AdClickedRunnable implements Runnable {
    final BaseController controller;

    AdClickedRunnable(BaseController baseController) {
        controller = baseController;
    }

    @Override
    public void run() {
        if (controller.listener != null) {
            controller.listener.onAdClicked();
        }
    }
}

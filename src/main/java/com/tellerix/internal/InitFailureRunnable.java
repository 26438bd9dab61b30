/*
 * Tells the controller's listener, if one is set, that no ad network adapter could be initialized.
 */
package com.tellerix.internal;

class InitFailureRunnable implements Runnable {
    final BaseController controller;

    InitFailureRunnable(BaseController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.listener != null) {
            controller.listener.initFailure();
        }
    }
}

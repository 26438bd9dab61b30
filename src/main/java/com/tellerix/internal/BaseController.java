/*
 * Holds the state that a controller shares with its callback tasks: the listener, the executors, a
 * logger and an integer state. Factory methods wrap each listener event in a Runnable that the
 * subclass posts to an executor. The tasks read listener and write state directly, so they do not
 * go through setState or its logging.
 */
package com.tellerix.internal;

import android.os.Handler;
import android.os.Message;

import com.tellerix.external.Controller;
import com.tellerix.logs.Logger;

abstract class BaseController implements Controller, Handler.Callback {
    Listener listener;
    protected ThreadPools executors = new ThreadPools();
    Logger logger = Logger.getLogger(getClass());
    /**
     * Starts IDLE. InitSuccessRunnable sets READY, cache() sets CACHING, a successful select or
     * AdLoadedRunnable sets CACHED, show() sets SHOWING, and a failure returns it to IDLE.
     */
    int state = States.IDLE;

    protected Runnable createAdClickedTask() {
        return new AdClickedRunnable(this);
    }

    protected Runnable createAdClosedTask() {
        return new AdClosedRunnable(this);
    }

    protected Runnable createInitFailureTask() {
        return new InitFailureRunnable(this);
    }

    protected Runnable createInitSuccessTask() {
        return new InitSuccessRunnable(this);
    }

    protected Runnable createAdOpenedTask() {
        return new AdOpenedRunnable(this);
    }

    protected Runnable createInitUpdateTask() {
        return new InitUpdateRunnable(this);
    }

    boolean isCached() {
        return state == States.CACHED;
    }

    boolean isReady() {
        return state == States.READY;
    }

    protected Runnable createAdLoadedTask() {
        return new AdLoadedRunnable(this);
    }

    void setState(int state) {
        logger.log("setting state " + state);
        this.state = state;
    }

    int getState() {
        return state;
    }

    void assignListener(Listener listener) {
        this.listener = listener;
    }

    protected Runnable createAdFailedTask(Throwable error) {
        return new AdFailedRunnable(this, error);
    }

    /**
     * Declines every message, so a Handler that uses this callback falls back to its own
     * handleMessage.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Int codes held in state; ControllerImpl.cache switches on them and handles IDLE, READY and
     * SHOWING alike in its default branch.
     */
    interface States {
        int CACHED = 3;
        int CACHING = 2;
        int IDLE = 0;
        int READY = 1;
        int SHOWING = 4;
    }

}

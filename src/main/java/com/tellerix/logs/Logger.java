/*
 * Debug logging with an optional report: send always writes to Log.d, and it posts a ReportEvent
 * only while DynamicApi.isLogEnabled() is true.
 */
package com.tellerix.logs;

import android.util.Log;

import com.tellerix.model.ReportEvent;
import com.tellerix.networking.DynamicApi;

/**
 * Writes Android's log under the class's simple name; send also posts the event to the back end
 * when the config's log flag is on.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> type) {
        return new Logger(type.getSimpleName());
    }

    public void log(String message) {
        // String.valueOf turns a null message into "null".
        Log.d(tag, String.valueOf(message));
    }

    public void send(int code, String message) {
        // For example, send(3, "x") logs "3 x", while the post carries the code and the message as
        // separate fields.
        log(code + " " + message);
        if (DynamicApi.isLogEnabled()) {
            ReportEvent.sendReport(code, message);
        }
    }
}

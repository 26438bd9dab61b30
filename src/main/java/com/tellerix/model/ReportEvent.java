/*
 * Request body of the event call, which Gson sends as code and message.
 */
package com.tellerix.model;

import com.tellerix.networking.Api;
import com.tellerix.networking.ApiCallback;

import retrofit2.Response;

public class ReportEvent {
    public final int code;
    public final String message;

    public ReportEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Posts the event to the back end; the answer is not used.
     */
    public static void sendReport(int code, String message) {
        // Failures reach only ApiCallback's plain log, not Logger.send, so a failed report cannot
        // start another report.
        Api.event(new ReportEvent(code, message)).enqueue(new ApiCallback<Empty>() {
            @Override
            protected void handleSuccess(ApiResponse<Empty> response, Response rawResponse) {
            }
        });
    }
}

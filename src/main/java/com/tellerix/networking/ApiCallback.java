/*
 * Base callback for every back-end call. Subclasses supply handleSuccess and may override
 * onSdkInit, onSdkInitPostponed or onFailure, whose default only logs.
 */
package com.tellerix.networking;

import com.tellerix.logs.Logger;
import com.tellerix.model.ApiResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A 2xx answer with a body goes to handleSuccess, then to onSdkInit or onSdkInitPostponed when the
 * answer asks for new data. Any other answer goes to onFailure.
 */
public abstract class ApiCallback<T> implements Callback<ApiResponse<T>> {
    private final Logger logger = Logger.getLogger(ApiCallback.class);

    protected abstract void handleSuccess(ApiResponse<T> response, Response rawResponse);

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        ApiResponse<T> body = response.body();
        // A 404, or a 200 with no body, becomes an IOException such as "HTTP 404", which is logged
        // as "request failed HTTP 404".
        if (!response.isSuccessful() || body == null) {
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        handleSuccess(body, response);
        // The hooks run after handleSuccess, so the payload is handled first. An sdkInit of 0
        // calls neither hook.
        if (body.sdkInit == ApiResponse.SDK_INIT_NOW) {
            onSdkInit();
        } else if (body.sdkInit == ApiResponse.SDK_INIT_POSTPONED) {
            onSdkInitPostponed();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        // Retrofit also calls this for network errors.
        logger.log("request failed " + t.getMessage());
    }

    public void onSdkInit() {
    }

    public void onSdkInitPostponed() {
    }
}

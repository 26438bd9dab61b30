/*
 * Static entry points for the four back-end POSTs. Each looks up DynamicApi's current service at
 * call time, so calls made after updateEndpoint go to the new base URL. Each returns an unsent
 * Call that the caller enqueues, as ReportEvent does.
 */
package com.tellerix.networking;

import com.tellerix.model.ApiResponse;
import com.tellerix.model.Empty;
import com.tellerix.model.ReportEvent;
import com.tellerix.model.Select;
import com.tellerix.networking.requests.ReportClickRequest;
import com.tellerix.networking.requests.ReportShownRequest;
import com.tellerix.networking.requests.SelectRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The back end's calls, made through the client of DynamicApi's current endpoint.
 */
public final class Api {

    /**
     * The paths are relative and are appended to the base URL given to updateEndpoint. Gson sends
     * every body as JSON.
     */
    interface Service {
        @POST("select")
        Call<ApiResponse<Select>> select(@Body SelectRequest request);

        @POST("reportClick")
        Call<ApiResponse<Empty>> reportClick(@Body ReportClickRequest request);

        @POST("reportShown")
        Call<ApiResponse<Empty>> reportShown(@Body ReportShownRequest request);

        @POST("event")
        Call<ApiResponse<Empty>> event(@Body ReportEvent event);
    }

    /**
     * Holds only static methods and is never instantiated.
     */
    private Api() {
    }

    public static Call<ApiResponse<Select>> select(SelectRequest request) {
        return DynamicApi.service().select(request);
    }

    public static Call<ApiResponse<Empty>> reportClick(ReportClickRequest request) {
        return DynamicApi.service().reportClick(request);
    }

    public static Call<ApiResponse<Empty>> reportShown(ReportShownRequest request) {
        return DynamicApi.service().reportShown(request);
    }

    public static Call<ApiResponse<Empty>> event(ReportEvent event) {
        return DynamicApi.service().event(event);
    }
}

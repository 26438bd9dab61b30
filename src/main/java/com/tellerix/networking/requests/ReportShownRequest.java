/*
 * Body of reportShown, which Gson sends as unitId and impressionId. A null Integer is left out of
 * the JSON.
 */
package com.tellerix.networking.requests;

public class ReportShownRequest {
    public final Integer unitId;
    public final Integer impressionId;

    public ReportShownRequest(Integer unitId, Integer impressionId) {
        this.unitId = unitId;
        this.impressionId = impressionId;
    }
}

/*
 * Body of reportClick, which Gson sends as a unitId field.
 */
package com.tellerix.networking.requests;

public class ReportClickRequest {
    public final Integer unitId;

    public ReportClickRequest(Integer unitId) {
        this.unitId = unitId;
    }
}

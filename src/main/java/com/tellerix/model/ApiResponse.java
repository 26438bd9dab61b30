/*
 * Envelope of every back-end answer: the payload plus sdkInit, which ApiCallback reads. Any other
 * sdkInit value does nothing.
 */
package com.tellerix.model;

public class ApiResponse<T> {
    public static final int SDK_INIT_NOW = 1;
    public static final int SDK_INIT_POSTPONED = 2;

    public T response;
    /**
     * SDK_INIT_NOW asks for new data now, SDK_INIT_POSTPONED after the next shown ad.
     */
    public int sdkInit;
}

/*
 * ConsentRequester treats only CMPGDPREnabled as GDPR on, writing "1" for it and "0" for anything
 * else.
 */
package com.tellerix.internal.consent.cmp.model;

public enum CmpGdprMode {
    CMPGDPREnabled,
    CMPGDPRDisabled
}

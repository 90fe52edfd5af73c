/*
 * Names the two outcomes of a login attempt: success or failure.
 */
package com.calravo.chuchupai.account.event;

public enum AccountEvent {
    LOGIN_SUCCESS, LOGIN_FAILED
}

/*
 * Callbacks for the three ways a payment can end: success, cancel, or failure with a code and
 * message.
 */
package com.calravo.chuchupai.pay;

/**
 * How a payment ended.
 */
public interface PayCallback {

    void onPaySuccess(String payType, String message);

    void onPayCancel(String message);

    void onPayFailed(String payType, int code, String message);
}

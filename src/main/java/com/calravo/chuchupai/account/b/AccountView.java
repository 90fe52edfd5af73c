package com.calravo.chuchupai.account.b;

/**
 * A presenter of the account screens that answers to the account model.
 */
public interface AccountView {
}

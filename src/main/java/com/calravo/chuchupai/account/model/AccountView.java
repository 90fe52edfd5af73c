package com.calravo.chuchupai.account.model;

/**
 * A presenter of the account screens that answers to the account model.
 */
public interface AccountView {
}

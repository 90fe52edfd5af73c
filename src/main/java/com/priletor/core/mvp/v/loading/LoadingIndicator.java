package com.priletor.core.mvp.v.loading;

/**
 * Shown while a screen waits for an answer.
 */
public interface LoadingIndicator {

    void show();

    void hide();
}

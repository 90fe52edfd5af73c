package com.priletor.core.mvp.model;

/**
 * What a model reports back to: its presenter.
 */
public interface ModelListener {
}

package com.priletor.core.mvp.model;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * A model listener that can bind requests to its own lifecycle.
 */
public interface ModelCallback extends ModelListener {

    <T> LifecycleTransformer<T> bindToLifecycle();
}

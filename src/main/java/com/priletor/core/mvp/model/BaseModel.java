package com.priletor.core.mvp.model;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the models: requests run on the io threads and answer on the main thread, and are
 * dropped when the model is destroyed. L is the listener the answers go to.
 */
public abstract class BaseModel<L> {

    protected Context mContext;

    protected L mModelCallback;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void setModelCallback(L callback) {
        this.mModelCallback = callback;
    }

    /**
     * Receives the screen's arguments when the presenter attaches.
     */
    public boolean onInitArguments(Bundle resultArgs) {
        return true;
    }

    protected <T> void toSubscribe(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError));
    }

    public void onDestroy() {
        disposables.clear();
        mModelCallback = null;
    }
}

package com.alreza.common.callback;

import io.reactivex.ObservableEmitter;

/**
 * Work handed to AsyncLoader. load runs off the main thread and ends by completing the emitter;
 * onLoaded then runs on the main thread. Items sent through the emitter reach onNext on the main
 * thread; polling loops also call onNext themselves.
 */
public abstract class LoadCallback<T> {

    public abstract void load(ObservableEmitter<T> emitter) throws Exception;

    public void onNext(T data) {
    }

    public void onLoaded() {
    }
}

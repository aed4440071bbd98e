package com.alreza.common.util;

import com.alreza.common.callback.LoadCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a LoadCallback's load on an io thread and brings its items and completion back to the
 * main thread. An exception thrown by load ends the work without onLoaded.
 */
public class AsyncLoader<T> {

    public void execute(final LoadCallback<T> callback) {
        Observable.<T>create(emitter -> callback.load(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> callback.onNext(data), error -> { }, () -> callback.onLoaded());
    }
}

package com.core.lib.base.mvp;

/**
 * A presenter bound to one view. The screen attaches itself after creating the presenter and
 * detaches when it is destroyed, so answers arriving later find getView() null.
 */
public abstract class BaseMvpPresenter<V> extends BasePresenter {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    protected V getView() {
        return view;
    }
}

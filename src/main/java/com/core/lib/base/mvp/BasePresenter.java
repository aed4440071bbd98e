package com.core.lib.base.mvp;

/**
 * What every screen's presenter factory returns. Presenters that talk back to their screen
 * extend BaseMvpPresenter.
 */
public abstract class BasePresenter {
}

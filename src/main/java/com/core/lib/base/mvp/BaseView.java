package com.core.lib.base.mvp;

/**
 * Marker for the views a presenter talks to (activities and fragments implement them).
 */
public interface BaseView {
}

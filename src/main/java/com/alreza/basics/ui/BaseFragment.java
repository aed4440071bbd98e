/*
 * Builds the fragment's view through subclass hooks and ties a presenter and the EventBus to its
 * lifecycle. onCreate makes the presenter and registers for events. onCreateView keeps the
 * inflater and container, calls initLayout (which must call setContentLayout), attaches the
 * presenter when both sides are MVP types, then runs initViews and bindEvents. The presenter is
 * detached in onDestroyView, but the bus registration lasts until onDestroy, so events can arrive
 * while no view exists.
 */
package com.alreza.basics.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.lib.base.mvp.BaseMvpPresenter;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.base.mvp.BaseView;
import com.alreza.basics.widget.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Root of the fragments. onCreateView runs initLayout (the subclass calls setContentLayout
 * there), then initViews and bindEvents. Events posted on the EventBus arrive in onEvent.
 */
public abstract class BaseFragment extends Fragment {

    private BasePresenter presenter;

    private LayoutInflater inflater;

    private ViewGroup container;

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept only for setContentLayout, which needs both and so only works while initLayout runs
        // inside this call.
        this.inflater = inflater;
        this.container = container;
        initLayout(savedInstanceState);
        // Attached after the layout is inflated but before initViews, and again for each new view,
        // since onDestroyView detaches it.
        if (presenter instanceof BaseMvpPresenter && this instanceof BaseView) {
            ((BaseMvpPresenter) presenter).attachView(this);
        }
        initViews();
        bindEvents();
        // Null if initLayout never called setContentLayout; findView would then throw.
        return contentView;
    }

    protected abstract void initLayout(Bundle savedInstanceState);

    protected BasePresenter createPresenter() {
        return null;
    }

    protected BasePresenter getPresenter() {
        return presenter;
    }

    protected void initViews() {
    }

    protected void bindEvents() {
    }

    protected void setContentLayout(int layoutId) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(layoutId, container, false);
    }

    protected View findView(int id) {
        return contentView.findViewById(id);
    }

    protected void replaceFragment(int containerId, Fragment fragment) {
        // The child manager ties the inner fragment to this fragment's lifecycle; commit applies
        // the change later, not at once.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(BaseEvent event) {
        onEvent(event);
    }

    protected void onEvent(BaseEvent event) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter instanceof BaseMvpPresenter) {
            ((BaseMvpPresenter) presenter).detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

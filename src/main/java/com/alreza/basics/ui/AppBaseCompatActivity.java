package com.alreza.basics.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.core.lib.base.mvp.BaseMvpPresenter;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.base.mvp.BaseView;
import com.alreza.app.AppUpdater;
import com.alreza.basics.widget.BaseEvent;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;

/**
 * Root of every screen. onCreate runs the hooks in order: createPresenter, setupView (the
 * subclass sets its layout there), initViews, initData. Events posted on the EventBus arrive in
 * onEvent on the main thread, and the back key goes to onBack.
 */
public abstract class AppBaseCompatActivity extends AppCompatActivity {

    private BasePresenter presenter;

    /**
     * x of a touch that started at the left edge, or -1. Used for swipe-back.
     */
    private float swipeStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter instanceof BaseMvpPresenter && this instanceof BaseView) {
            ((BaseMvpPresenter) presenter).attachView(this);
        }
        setupView(savedInstanceState);
        initViews();
        initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets the layout, with setContentView.
     */
    protected abstract void setupView(Bundle savedInstanceState);

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * The presenter of this screen, or null when it has none.
     */
    protected BasePresenter createPresenter() {
        return null;
    }

    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(BaseEvent event) {
        onEvent(event);
    }

    protected void onEvent(BaseEvent event) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBack(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        onBack(KeyEvent.KEYCODE_BACK, null);
    }

    /**
     * Back key, back icon or swipe-back. keyCode is -1 and event null when a screen calls it
     * itself.
     */
    public void onBack(int keyCode, KeyEvent event) {
        finish();
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * With swipe-back on, a swipe to the right that starts at the left edge and covers a third of
     * the screen counts as back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled()) {
            float edge = 20 * getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    swipeStartX = ev.getX() <= edge ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    if (0 <= swipeStartX && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3) {
                        swipeStartX = -1;
                        onBack(KeyEvent.KEYCODE_BACK, null);
                        return true;
                    }
                    swipeStartX = -1;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void checkUpdate() {
        AppUpdater.checkUpdate(false, false);
    }

    /**
     * Hook for screens that read their start extras; the base reads none.
     */
    public void parseArguments() {
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    public void finishPage(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    /**
     * Asks for one permission. The answer goes to the public method annotated with
     * {@link PermissionGrant} or {@link PermissionDenied} for requestCode; a permission already
     * held is answered at once.
     */
    protected void requestPermission(int requestCode, String permission) {
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, permission)) {
            dispatchPermissionResult(requestCode, true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispatchPermissionResult(requestCode,
                0 < grantResults.length && PackageManager.PERMISSION_GRANTED == grantResults[0]);
    }

    private void dispatchPermissionResult(int requestCode, boolean granted) {
        for (Method method : getClass().getMethods()) {
            boolean matches;
            if (granted) {
                PermissionGrant grant = method.getAnnotation(PermissionGrant.class);
                matches = null != grant && requestCode == grant.value();
            } else {
                PermissionDenied denied = method.getAnnotation(PermissionDenied.class);
                matches = null != denied && requestCode == denied.value();
            }
            if (matches) {
                try {
                    method.invoke(this);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter instanceof BaseMvpPresenter) {
            ((BaseMvpPresenter) presenter).detachView();
        }
    }
}

/*
 * Shows a fixed contact screen with two customer service rows. Both rows carry the same title and
 * show a different number resource as their action. The screen makes no requests and has no
 * presenter.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.os.Bundle;

import com.core.lib.util.ActivityNavigator;
import com.core.lib.base.mvp.BasePresenter;
import com.alreza.action.R;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.widget.CommonView;

/**
 * description：联系我们
 */
public class ContactUsActivity extends TopCompatActivity {
    /**
     * Opens this screen with no extras.
     */
    public static void start(Activity activity) {
        ActivityNavigator.start(activity, ContactUsActivity.class, null, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_us);
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.contact_us);
        setLeftIcon(R.drawable.nav_back);

    }

    /**
     * Both rows share one title; only the action string, qq_num versus qq_num_two, tells them
     * apart.
     */
    @Override
    protected void initData() {
        ((CommonView) findViewById(R.id.cv_num)).setTitle(getString(R.string.customer_service));
        ((CommonView) findViewById(R.id.cv_num)).setAction(getString(R.string.qq_num));
        ((CommonView) findViewById(R.id.cv_num)).showAction();
        ((CommonView) findViewById(R.id.cv_num_two)).setTitle(getString(R.string.customer_service));
        ((CommonView) findViewById(R.id.cv_num_two)).setAction(getString(R.string.qq_num_two));
        ((CommonView) findViewById(R.id.cv_num_two)).showAction();
    }
}

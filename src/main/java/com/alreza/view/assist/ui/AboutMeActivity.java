/*
 * Shows the About screen: a header built from app_name_about and the version name, plus three
 * tappable rows for checking updates, contacting support and reading the user agreement. There is
 * no presenter; initViews routes the rows to this activity's onClick, and initData fills their
 * titles and icons. The update row gets a badge from the stored flag at startup, or later when an
 * UpdateEvent arrives.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.AppUtil;
import com.core.lib.base.mvp.BasePresenter;
import com.alreza.data.event.UpdateEvent;
import com.alreza.action.R;
import com.alreza.app.AppUpdater;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.basics.widget.BaseEvent;
import com.alreza.common.util.ConfigHelper;
import com.alreza.common.util.EventTracker;
import com.alreza.common.widget.CommonView;

public class AboutMeActivity extends TopCompatActivity implements View.OnClickListener {
    public static void start(Activity activity) {
        ActivityNavigator.start(activity, AboutMeActivity.class, null, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Null, because every action here is handled directly in onClick rather than through a
        // presenter.
        return null;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_me);
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.about_me);
        setLeftIcon(R.drawable.nav_back);

        findViewById(R.id.tv_check_update).setOnClickListener(this);
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
    }

    /**
     * Each row is a CommonView that is looked up again for every setter. The contact and agreement
     * rows get the go_arrow action icon, and the agreement row's divider is hidden.
     */
    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_app)).setText(getString(R.string.app_name_about, AppUtil.getVersionName()));
        ((CommonView) findViewById(R.id.tv_check_update)).setTitle(getString(R.string.check_update));
        ((CommonView) findViewById(R.id.tv_check_update)).showAction();
        //判断是否需要弹出小黄点
        if (ConfigHelper.isUpdateAvailable()) {
            ((CommonView) findViewById(R.id.tv_check_update)).showBadge();
        }

        ((CommonView) findViewById(R.id.tv_contact_us)).setTitle(getString(R.string.contact_us));
        ((CommonView) findViewById(R.id.tv_contact_us)).setAction(R.drawable.go_arrow);
        ((CommonView) findViewById(R.id.tv_contact_us)).showAction();
        ((CommonView) findViewById(R.id.tv_user_agreement)).setTitle(getString(R.string.user_agreement));
        ((CommonView) findViewById(R.id.tv_user_agreement)).setAction(R.drawable.go_arrow);
        ((CommonView) findViewById(R.id.tv_user_agreement)).hideDivider();

        parseArguments();
    }

    @Override
    protected void onEvent(BaseEvent event) {
        // Only UpdateEvent is handled, and nothing in this class removes the badge once it is
        // added.
        if (event instanceof UpdateEvent) {
            ((CommonView) findViewById(R.id.tv_check_update)).showBadge();
        }
    }

    @Override
    public void onClick(View v) {
        // The update row records an event and asks AppUpdater for a check. The contact row records
        // an event and opens ContactUsActivity. The agreement row opens UserAgreementActivity
        // without recording anything.
        switch (v.getId()) {
            case R.id.tv_check_update:
                EventTracker.track("16011");
                AppUpdater.checkUpdate(true, true);
                break;
            case R.id.tv_contact_us:
                EventTracker.track("16006");
                ContactUsActivity.start(this);
                break;
            case R.id.tv_user_agreement:
                UserAgreementActivity.start(this);
                break;
        }
    }
}

/*
 * Shows one of several user lists chosen by an integer list type passed in the launch Bundle. The
 * static start helpers pack the type and an optional payload into extras. initData reads those
 * extras back, sets the title and toolbar items for that type, and hands the payload to
 * UserListPagerAdapter, which supplies the ViewPager pages and the tabs. Event-bus events received
 * later can move the pager, refresh the coin count or close the page. A right toolbar click starts
 * a different action depending on the same list type.
 */
package com.alreza.view.user.information.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.app.DollApplication;
import com.alreza.basics.widget.BaseEvent;
import com.alreza.basics.ui.ShareTopCompatActivity;
import com.alreza.common.util.ChannelUtil;
import com.alreza.common.util.EventTracker;
import com.alreza.common.util.TabLayoutUtil;
import com.alreza.data.bean.DollItem;
import com.alreza.data.bean.ExchangeInfo;
import com.alreza.data.bean.RankUser;
import com.alreza.data.bean.ShareConfig;
import com.alreza.data.bean.UserInfo;
import com.alreza.data.event.ClosePageEvent;
import com.alreza.data.event.CoinUpdateEvent;
import com.alreza.data.event.ExchangeEvent;
import com.alreza.data.event.TypeEvent;
import com.alreza.view.assist.ui.UserAgreementActivity;
import com.alreza.view.user.information.adapter.UserListPagerAdapter;

import java.io.Serializable;
import java.util.List;

public class UserListActivity extends ShareTopCompatActivity {

    /**
     * The type values are not contiguous: 12 to 16 are not defined here, and TYPE_INTEGRAL is 17.
     */
    public static final int TYPE_CAUGHT_COUNT = 0;
    public static final int TYPE_MY_DOLL = 1;
    public static final int TYPE_MY_COIN = 2;
    public static final int TYPE_FETCH_RECORDS = 3;
    public static final int TYPE_RECHARGE = 4;
    public static final int TYPE_NOTIFICATION = 5;
    public static final int TYPE_ADDRESS = 6;
    public static final int TYPE_ROOMS = 7;
    public static final int TYPE_RANKING = 8;
    public static final int TYPE_USER_CAUGHT = 9;
    public static final int TYPE_EXCHANGE = 10;
    public static final int TYPE_COUPONS = 11;
    public static final int TYPE_INTEGRAL = 17;

    public static final String EXTRA_LIST_TYPE = "LIST_TYPE";
    public static final String EXTRA_RANK_BEAN = "RANK_BEAN";
    public static final String EXTRA_DOLL_BEAN = "DOLL_BEAN";
    public static final String EXTRA_TEP_BEAN = "WELLATS";
    public static final String EXTRA_RED_SELECT = "RED_SELECT";

    /**
     * Stays -1 when no type extra arrives, and no case in initData's switch matches -1, so no
     * title is set.
     */
    private int listType = -1;

    private UserInfo userBean;
    private ShareConfig shareBean;
    private RankUser rankBean;
    private List<DollItem> dollBeans;
    private double redSelect = 0;
    /**
     * Stays 0 unless an exchange payload with a value is passed.
     */
    private int tep = 0;
    private UserListPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * All start helpers share DollApplication.lastTapTime as the last-call time, so any call within 300 ms
     * of another one is dropped. The time is stored even when the launch is skipped. For example,
     * taps at 0, 200 and 400 ms open the page only once.
     */
    public static void startWithRedSelect(Activity activity, int listType, double redSelect) {
        long now = System.currentTimeMillis();
        // Ignore repeated launches within 300 ms
        if ((now - DollApplication.lastTapTime) > 300L) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_LIST_TYPE, listType);
            bundle.putDouble(EXTRA_RED_SELECT, redSelect);
            ActivityNavigator.start(activity, UserListActivity.class, bundle, false);
        }
        DollApplication.lastTapTime = now;
    }

    public static void startWithType(Activity activity, int listType) {
        long now = System.currentTimeMillis();
        if ((now - DollApplication.lastTapTime) > 300L) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_LIST_TYPE, listType);
            ActivityNavigator.start(activity, UserListActivity.class, bundle, false);
        }
        DollApplication.lastTapTime = now;
    }

    public static void startWithTep(Activity activity, int listType, ExchangeInfo tepBean) {
        long now = System.currentTimeMillis();
        if ((now - DollApplication.lastTapTime) > 300L) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_LIST_TYPE, listType);
            // Only getTep of this object is read on arrival; initData keeps that number and drops
            // the rest.
            bundle.putSerializable(EXTRA_TEP_BEAN, tepBean);
            ActivityNavigator.start(activity, UserListActivity.class, bundle, false);
        }
        DollApplication.lastTapTime = now;
    }

    public static void startWithRank(Activity activity, int listType, RankUser rankBean) {
        long now = System.currentTimeMillis();
        if ((now - DollApplication.lastTapTime) > 300L) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_LIST_TYPE, listType);
            bundle.putSerializable(EXTRA_RANK_BEAN, rankBean);
            ActivityNavigator.start(activity, UserListActivity.class, bundle, false);
        }
        DollApplication.lastTapTime = now;
    }

    public static void startWithDolls(Activity activity, int listType, List<DollItem> dollBeans) {
        long now = System.currentTimeMillis();
        if ((now - DollApplication.lastTapTime) > 300L) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_LIST_TYPE, listType);
            // The cast throws ClassCastException unless the List given is itself Serializable,
            // such as an ArrayList.
            bundle.putSerializable(EXTRA_DOLL_BEAN, (Serializable) dollBeans);
            ActivityNavigator.start(activity, UserListActivity.class, bundle, false);
        }
        DollApplication.lastTapTime = now;
    }

    @Override
    protected void setupView(Bundle bundle) {
        setContentView(R.layout.activity_user_list);
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tl_top);
        viewPager = (ViewPager) findViewById(R.id.vp_fragment);
        setLeftIcon(R.drawable.nav_back);
    }

    @Override
    protected void onEvent(BaseEvent event) {
        // TypeEvent with type 4 moves to the second page; any other type is ignored.
        if (event instanceof TypeEvent) {
            switch (((TypeEvent) event).getType()) {
                case 4:
                    // The page count check stops setCurrentItem(1) on an adapter that has only one
                    // page, or before the adapter exists.
                    if (ValidationUtil.isNotNull(pagerAdapter) &&
                            1 < pagerAdapter.getCount())
                        viewPager.setCurrentItem(1);
                    break;
            }
        } else if (event instanceof CoinUpdateEvent) {
            userBean = AppSession.getUserInfo();
            // Reloads the user from AppSession instead of using the cached field, so the coin text
            // matches the session after the update.
            if (ValidationUtil.isNotNull(userBean)) {
                ((TextView) findViewById(R.id.ll_coin)).setText(userBean.getCoin() + "");
            }
        } else if (event instanceof ExchangeEvent) {
            // An ExchangeEvent closes only the exchange list, while a ClosePageEvent closes the
            // page whatever its type.
            if (TYPE_EXCHANGE == listType) {
                finishPage(RESULT_OK, null);
            }
        } else if (event instanceof ClosePageEvent) {
            finishPage(RESULT_OK, null);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (ValidationUtil.isNotNull(intent)) {
            // The current listType (-1) is passed as the default, so a missing extra keeps the
            // sentinel.
            listType = intent.getIntExtra(EXTRA_LIST_TYPE, listType);
        }
        if (intent.hasExtra(EXTRA_RANK_BEAN))
            rankBean = (RankUser) intent.getSerializableExtra(EXTRA_RANK_BEAN);
        if (intent.hasExtra(EXTRA_DOLL_BEAN))
            dollBeans = (List<DollItem>) intent.getSerializableExtra(EXTRA_DOLL_BEAN);
        if (intent.hasExtra(EXTRA_TEP_BEAN)) {
            ExchangeInfo tepBean = (ExchangeInfo) intent.getSerializableExtra(EXTRA_TEP_BEAN);
            // A null payload leaves tep at 0.
            if (ValidationUtil.isNotNull(tepBean))
                tep = tepBean.getTep();
        }
        // Falls back to 0 when the launch did not come from startWithRedSelect.
        redSelect = intent.getDoubleExtra(EXTRA_RED_SELECT, 0);
        userBean = AppSession.getUserInfo();

        // These four types run without the title divider; of them, TYPE_MY_DOLL also shows the
        // rl_top tab strip below.
        if (TYPE_COUPONS == listType || TYPE_EXCHANGE == listType ||
                TYPE_MY_DOLL == listType || TYPE_MY_COIN == listType)
            hideTitleDivider();
        switch (listType) {
            case TYPE_CAUGHT_COUNT:
                setTitleRes(R.string.caught_count);
                // The share icon appears only for a user with at least one catch and an existing
                // share config; otherwise shareBean stays null and onRightClick does nothing for
                // this type.
                if (ValidationUtil.isNotNull(userBean) && 0 < userBean.getCatched()) {
                    shareBean = AppSession.getShareConfig();
                    if (ValidationUtil.isNotNull(shareBean))
                        setRightIcon(R.drawable.icon_share);
                }
                break;
            case TYPE_NOTIFICATION:
                setTitleRes(R.string.notification_center);
                break;
            case TYPE_MY_COIN:
                setTitleRes(R.string.my_doll_coin);
                setRightIcon(R.drawable.go_coin_user);
                // The coin row is made visible only for this type.
                findViewById(R.id.lll_coin).setVisibility(View.VISIBLE);
                if (ValidationUtil.isNotNull(userBean)) {
                    ((TextView) findViewById(R.id.ll_coin)).setText(userBean.getCoin() + "");
                    Drawable drawable = getResources().getDrawable(R.drawable.person_coin);
                    // setCompoundDrawables uses the bounds already set on the drawable, so they
                    // must be set first; here they are the intrinsic width and the minimum height.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getMinimumHeight());
                    ((TextView) findViewById(R.id.ll_coin)).setCompoundDrawables(drawable, null, null, null);
                }
                break;
            case TYPE_RECHARGE:
                setTitleRes(R.string.recharge);
                break;
            case TYPE_FETCH_RECORDS:
            // TYPE_USER_CAUGHT reuses the fetching-records title.
            case TYPE_USER_CAUGHT:
                setTitleRes(R.string.fetching_records);
                break;
            case TYPE_EXCHANGE:
                setTitleRes(R.string.exchange_doll);
                break;
            case TYPE_MY_DOLL:
                EventTracker.track("12001");
                setTitleRes(R.string.my_doll);
                findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
                // Indicator margins of 40 on each side apply only to the my-doll tab strip.
                TabLayoutUtil.setIndicatorMargin(tabLayout, 40, 40);
                break;
            case TYPE_ADDRESS:
                setTitleRes(R.string.receiving_address);
                break;
            case TYPE_COUPONS:
                setTitleRes(R.string.coupons);
                setRightText(R.string.instructions);
                break;
            case TYPE_INTEGRAL:
                setTitleRes(R.string.Integral_detail);
                break;
            default:
                break;
        }

        // rankBean and dollBeans are null when their extras were absent, and redSelect and tep are
        // 0, so the adapter receives these defaults.
        pagerAdapter = new UserListPagerAdapter(getSupportFragmentManager(),
                listType, rankBean, dollBeans, redSelect, tep);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the my-doll list tracks page changes: page 0 sends the same code as opening
                // the screen, and any other page sends the second code.
                switch (listType) {
                    case TYPE_MY_DOLL:
                        EventTracker.track(0 == position ? "12001" : "12002");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        // Tabs are taken from the adapter attached on the previous line, so this call must follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the shared pageFlag to 1 whenever this page is destroyed, whatever list type it
        // showed.
        DollApplication.pageFlag = 1;
        userBean = null;
        if (ValidationUtil.isNotNull(pagerAdapter)) pagerAdapter = null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onRightClick(View view) {
        // Only these three types act on a right click; other types fall through and do nothing.
        switch (listType) {
            case TYPE_CAUGHT_COUNT:
                // The share link is the configured base URL plus the encoded user name, id, pid=6 and
                // the build channel as query parameters.
                if (ValidationUtil.isNotNull(shareBean) && ValidationUtil.isNotNull(userBean))
                    share(shareBean.getCsl() + "?name=" + Uri.encode(userBean.getName()) +
                                    "&id=" + userBean.getId() + "&pid=6&c=" + ChannelUtil.getChannel(),
                            shareBean.getCst(), shareBean.getCsc(),
                            shareBean.getCsi(), 2);
                break;
            case TYPE_MY_COIN:
                EventTracker.track("60003");
                // Goes through startWithType, so the shared 300 ms guard applies: a tap within 300
                // ms of the last start helper call is dropped.
                startWithType(UserListActivity.this, TYPE_RECHARGE);
                break;
            case TYPE_COUPONS:
                // The coupon type opens the voucher page, matching the instructions text set in
                // initData.
                UserAgreementActivity.startWithUrl(this, UserAgreementActivity.HI_VOUCHER_URL);
                break;
        }
    }
}

/*
 * Runs the home screen. After the views are bound, initData posts to the tab endpoint, and both
 * the success and the failure path call setupPages. setupPages fills the ViewPager with one
 * room-list page per returned tab and a ranking page at the end, and the TabLayout mirrors those
 * pages. The user line is redrawn on every resume and on each coin update event, and segment
 * events switch the visible page by index. All entry views share one click listener: settings
 * opens for anyone, and every other entry needs an auth token or sends the user to login.
 */
package com.alreza.view.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.basics.ui.AppBaseCompatActivity;
import com.alreza.basics.widget.BaseEvent;
import com.alreza.data.bean.ChatItem;
import com.alreza.data.bean.UserInfo;
import com.alreza.data.event.CoinUpdateEvent;
import com.alreza.data.event.SegmentEvent;
import com.alreza.view.assist.ui.CodeActivity;
import com.alreza.view.assist.ui.InviteActivity;
import com.alreza.view.assist.ui.SettingActivity;
import com.alreza.view.assist.ui.WelfareActivity;
import com.alreza.view.user.ad.ui.TaskActivity;
import com.alreza.view.user.information.ui.LoginActivity;
import com.alreza.view.user.information.ui.RankingFragment;
import com.alreza.view.user.information.ui.UserListActivity;
import com.alreza.view.user.information.ui.UserListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home: one page of rooms per tab from App/Tab, then the ranking, with the user's coins on top
 * and a row of entries to the user's screens below.
 */
public class MainActivity extends AppBaseCompatActivity implements View.OnClickListener {

    /**
     * Bound in initViews. setupPages later gives viewPager its adapter and links tabLayout to it,
     * so both have no pages until the tab request answers.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Shows the name and coins, or the login prompt for a guest; it is also one of the clickable
     * entries.
     */
    private TextView userText;

    public static void start(Activity activity, boolean finish) {
        ActivityNavigator.start(activity, MainActivity.class, null, finish);
    }

    /**
     * Brings the home to the front and closes every screen above it; starts it when it is gone.
     */
    public static void backToHome(Activity activity) {
        // With SINGLE_TOP added to CLEAR_TOP, an existing home instance is reused and receives the
        // intent through onNewIntent instead of being destroyed and recreated, so its loaded pages
        // survive.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: the home makes its one request directly through HttpHelper.
        return null;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    /**
     * The home is the bottom screen; a swipe from the edge must not close it.
     */
    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tl_main);
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        userText = (TextView) findViewById(R.id.tv_main_user);
        // tv_main_user is in this list, so the user line is clickable and goes through the same
        // token check as the user entries.
        int[] entries = {R.id.tv_main_user, R.id.tv_main_setting, R.id.tv_main_caught, R.id.tv_main_doll,
                R.id.tv_main_coin, R.id.tv_main_record, R.id.tv_main_message, R.id.tv_main_address,
                R.id.tv_main_coupon, R.id.tv_main_task, R.id.tv_main_invite, R.id.tv_main_code,
                R.id.tv_main_welfare};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // Posts an empty body; the reply's data is a JSON object whose list field holds the tabs.
        HttpHelper.postJson(ApiUrls.APP_TAB, "", new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // Empty data gives null tabs, which setupPages turns into a ranking-only home. A
                // list of two tabs gives three pages: the two room pages and then the ranking.
                List<ChatItem> tabs = ValidationUtil.isEmpty(apiResponse.getData()) ? null
                        : JSON.parseArray(JSON.parseObject(apiResponse.getData()).getString("list"), ChatItem.class);
                setupPages(tabs);
            }

            @Override
            public void onFailure(int error, String message) {
                // An empty message falls back to the no-network text.
                ToastUtil.show(ValidationUtil.isEmpty(message) ? getString(R.string.no_network) : message);
                // Without tabs the home still shows the ranking.
                setupPages(null);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so coins spent or earned on other screens show when the user
        // comes back.
        showUser();
    }

    private void setupPages(List<ChatItem> tabs) {
        // The reply can arrive after the screen has started closing; in that case no pages are
        // built.
        if (isFinishing()) {
            return;
        }
        List<Fragment> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if (ValidationUtil.isNotNull(tabs)) {
            for (int i = 0; i < tabs.size(); i++) {
                // Each room page gets its tab index i and the tab itself. Page i matches title i
                // because both lists grow in the same loop.
                pages.add(UserListFragment.newInstanceWithTab(UserListActivity.TYPE_ROOMS, i, tabs.get(i), new Bundle()));
                titles.add(tabs.get(i).getNa());
            }
        }
        // The ranking always comes last, so its index equals the number of tabs: with two tabs it
        // sits at index 2.
        pages.add(RankingFragment.newInstance(new Bundle()));
        titles.add(getString(R.string.ranking));
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), pages, titles));
        // setupWithViewPager takes the tab labels from getPageTitle, so the tabs show the titles
        // list in page order.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void showUser() {
        UserInfo userInfo = AppSession.getUserInfo();
        if (ValidationUtil.isNotNull(userInfo)) {
            // Name, two spaces, then the coin count formatted by my_doll_coin_num.
            userText.setText(userInfo.getName() + "  " + getString(R.string.my_doll_coin_num, userInfo.getCoin()));
        } else {
            userText.setText(R.string.login);
        }
    }

    /**
     * SegmentEvent carries the index of the page to show; an index outside the pages is ignored.
     */
    @Override
    protected void onEvent(BaseEvent event) {
        if (event instanceof SegmentEvent) {
            int segment = ((SegmentEvent) event).getSegmentId();
            // Until the tab reply arrives the adapter is null, so a segment event that comes that
            // early is dropped, not kept for later. With two tabs getCount is 3, so only 0, 1 and
            // 2 are accepted.
            if (ValidationUtil.isNotNull(viewPager.getAdapter()) && segment >= 0
                    && segment < viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(segment);
            }
        } else if (event instanceof CoinUpdateEvent) {
            // Redraws from AppSession, so it shows whatever user the session holds at that moment.
            showUser();
        }
    }

    @Override
    public void onClick(View v) {
        // Settings is checked before the token test, which makes it the only entry a guest can
        // open.
        if (v.getId() == R.id.tv_main_setting) {
            SettingActivity.start(this);
            return;
        }
        // Every other entry belongs to the user, so a guest is sent to login first.
        if (ValidationUtil.isNull(AppSession.getAuthToken())) {
            LoginActivity.start(this);
            return;
        }
        // For a logged-in user, tv_main_user matches no case and falls to default, so the tap does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_main_caught:
                UserListActivity.startWithType(this, UserListActivity.TYPE_CAUGHT_COUNT);
                break;
            case R.id.tv_main_doll:
                UserListActivity.startWithType(this, UserListActivity.TYPE_MY_DOLL);
                break;
            case R.id.tv_main_coin:
                UserListActivity.startWithType(this, UserListActivity.TYPE_MY_COIN);
                break;
            case R.id.tv_main_record:
                UserListActivity.startWithType(this, UserListActivity.TYPE_FETCH_RECORDS);
                break;
            case R.id.tv_main_message:
                UserListActivity.startWithType(this, UserListActivity.TYPE_NOTIFICATION);
                break;
            case R.id.tv_main_address:
                UserListActivity.startWithType(this, UserListActivity.TYPE_ADDRESS);
                break;
            case R.id.tv_main_coupon:
                UserListActivity.startWithType(this, UserListActivity.TYPE_COUPONS);
                break;
            case R.id.tv_main_task:
                TaskActivity.start(this);
                break;
            case R.id.tv_main_invite:
                InviteActivity.start(this);
                break;
            case R.id.tv_main_code:
                CodeActivity.start(this);
                break;
            case R.id.tv_main_welfare:
                WelfareActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the given lists by reference and serves pages and titles by position. The two lists
     * must be the same length, because getCount looks only at pages.
     */
    private static class HomePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> pages;
        private List<String> titles;

        HomePagerAdapter(FragmentManager fm, List<Fragment> pages, List<String> titles) {
            super(fm);
            this.pages = pages;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}

/*
 * Shows a two-tab ranking screen with one TextView per tab. A click on either tab puts that tab's
 * list fragment into the rl_content container and restyles both tabs. Each list fragment is built
 * the first time its tab opens and is then kept in a field. bindEvents attaches listeners to the
 * views that initViews looked up, then opens the left tab.
 */
package com.alreza.view.user.information.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.basics.ui.BaseFragment;

/**
 * A two-tab ranking view in which each tab shows a TYPE_RANKING UserListFragment, position 1 on the
 * left and 2 on the right.
 */
public class RankingFragment extends BaseFragment implements
        View.OnClickListener {

    private TextView rankLeft;
    private TextView rankRight;
    /**
     * Both fragment fields stay null until their tab is first selected, and then hold that
     * instance so later switches reuse it.
     */
    private UserListFragment leftFragment;
    private UserListFragment rightFragment;

    public static RankingFragment newInstance(Bundle bundle) {
        RankingFragment fragment = new RankingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initLayout(Bundle bundle) {
        setContentLayout(R.layout.fragment_ranking);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        rankLeft = (TextView) findView(R.id.ranking_left);
        rankRight = (TextView) findView(R.id.ranking_right);
    }

    @Override
    protected void bindEvents() {
        rankLeft.setOnClickListener(this);
        rankRight.setOnClickListener(this);

        // Opens the left tab as soon as the listeners are attached, so the container is filled
        // when the screen first shows.
        switchTab(false);
    }

    @Override
    public void onClick(View v) {
        // Only the two tab views register this listener, so the switch covers every click it can
        // receive.
        switch (v.getId()) {
            case R.id.ranking_left:
                switchTab(false);
                break;
            case R.id.ranking_right:
                switchTab(true);
                break;
        }
    }

    /**
     * The chosen tab gets select_yes and its _yes background, and the other tab gets select_no and
     * its plain background; for example, isRight=false gives rankLeft select_yes with
     * ranking_left_yes and rankRight select_no with ranking_right.
     */
    private void switchTab(boolean isRight) {
        if (isRight) {
            if (ValidationUtil.isNull(rightFragment))
                rightFragment = UserListFragment
                        .newInstanceAtPosition(UserListActivity.TYPE_RANKING, 2);
            // Both branches target the same rl_content container, so the two lists share one slot.
            replaceFragment(R.id.rl_content, rightFragment);
        } else {
            if (ValidationUtil.isNull(leftFragment))
                leftFragment = UserListFragment
                        .newInstanceAtPosition(UserListActivity.TYPE_RANKING, 1);
            replaceFragment(R.id.rl_content, leftFragment);
        }

        rankLeft.setTextColor(getResources().getColor(isRight ?
                R.color.select_no : R.color.select_yes));
        rankLeft.setBackgroundResource(isRight ?
                R.drawable.ranking_left : R.drawable.ranking_left_yes);

        rankRight.setTextColor(getResources().getColor(isRight ?
                R.color.select_yes : R.color.select_no));
        rankRight.setBackgroundResource(isRight ?
                R.drawable.ranking_right_yes : R.drawable.ranking_right);
    }
}

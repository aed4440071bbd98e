/*
 * Supplies the pages of a pager. The page count is two when listType is 1 and one otherwise. Each
 * page is a UserListFragment built by the factory that matches the list type. The constructor
 * keeps every extra, but each factory receives only the extras its type reads. Page titles exist
 * only for type 1.
 */
package com.alreza.view.user.information.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.core.lib.util.ResourceUtil;
import com.alreza.action.R;
import com.alreza.data.bean.DollItem;
import com.alreza.data.bean.RankUser;
import com.alreza.view.user.information.ui.UserListFragment;

import java.util.List;

/**
 * Pages of UserListActivity: two for my dolls (kept dolls, delivery orders), one for every other
 * list type. Each page is a UserListFragment built with the extras its type reads.
 */
public class UserListPagerAdapter extends FragmentPagerAdapter {

    private int listType;
    private RankUser rankBean;
    private List<DollItem> dollBeans;
    private double redSelect;
    private int tep;

    public UserListPagerAdapter(FragmentManager fm, int listType, RankUser rankBean,
                                List<DollItem> dollBeans, double redSelect, int tep) {
        super(fm);
        this.listType = listType;
        this.rankBean = rankBean;
        this.dollBeans = dollBeans;
        this.redSelect = redSelect;
        this.tep = tep;
    }

    @Override
    public Fragment getItem(int position) {
        // Type 9 receives the rank user, type 10 the dolls, and types 11 and 17 receive redSelect
        // and tep. Every other type receives only the type and the position.
        switch (listType) {
            case 9:
                return UserListFragment.newInstanceWithRankUser(listType, position, rankBean);
            case 10:
                return UserListFragment.newInstanceWithDolls(listType, position, dollBeans);
            case 11:
            case 17:
                return UserListFragment.newInstanceWithRedSelect(listType, position, redSelect, tep);
            default:
                return UserListFragment.newInstanceAtPosition(listType, position);
        }
    }

    @Override
    public int getCount() {
        // For example, listType 1 gives pages 0 and 1, while listType 8 gives a single page 0.
        return 1 == listType ? 2 : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (1 == listType) {
            return ResourceUtil.getString(0 == position ? R.string.my_doll_kept : R.string.my_doll_sent);
        }
        // Other types get an empty title rather than null.
        return "";
    }
}

/*
 * A single list screen that serves many list kinds. An integer list type, plus a tab position,
 * picks the adapter, layout manager, header views, item clicks and empty-state text. The static
 * factories pack the type, position and optional payloads into the arguments Bundle, and
 * readArguments copies them back into fields. The overridden hooks of BaseListFragment then switch
 * on listType, so they depend on readArguments having run first; until then listType holds its
 * default 0. requestData hands the current state to UserListPresenter, which answers through the
 * UserListView callbacks such as onDataLoaded, setBanners, updateList and setCaughtCount. EventBus
 * events arriving in onEvent change adapter data in place, and a background loop driven by the
 * volatile polling flag refreshes room status every pollSeconds.
 */
package com.alreza.view.user.information.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.lib.base.BaseApplication;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityStack;
import com.core.lib.util.ClassUtil;
import com.core.lib.util.ResourceUtil;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.action.wxapi.WxEntryHelper;
import com.alreza.app.AppSession;
import com.alreza.app.BannerImageLoader;
import com.alreza.basics.ui.BaseListFragment;
import com.alreza.basics.widget.BaseEvent;
import com.alreza.basics.widget.BaseListAdapter;
import com.alreza.common.callback.LoadCallback;
import com.alreza.common.decoration.GridSpacingDecoration;
import com.alreza.common.dialog.ConfirmDialog;
import com.alreza.common.dialog.ProgressDialog;
import com.alreza.common.util.AdClickHandler;
import com.alreza.common.util.AsyncLoader;
import com.alreza.common.util.DialogUtil;
import com.alreza.common.util.EventTracker;
import com.alreza.common.util.ImageLoader;
import com.alreza.common.util.TipViewUtil;
import com.alreza.data.bean.AddressBean;
import com.alreza.data.bean.Banner;
import com.alreza.data.bean.ChatItem;
import com.alreza.data.bean.CoinDollItem;
import com.alreza.data.bean.Coupon;
import com.alreza.data.bean.DollItem;
import com.alreza.data.bean.ExpressOrder;
import com.alreza.data.bean.GrabRecord;
import com.alreza.data.bean.RankUser;
import com.alreza.data.bean.RoomInfo;
import com.alreza.data.bean.UserInfo;
import com.alreza.data.bean.WxItem;
import com.alreza.data.event.AddressEvent;
import com.alreza.data.event.AddressSelectEvent;
import com.alreza.data.event.CoinChangeEvent;
import com.alreza.data.event.CouponSelectEvent;
import com.alreza.data.event.DollRemoveEvent;
import com.alreza.data.event.GrabApplyEvent;
import com.alreza.view.home.adapter.RoomAdapter;
import com.alreza.view.home.ui.GameActivity;
import com.alreza.view.home.ui.MainActivity;
import com.alreza.view.user.information.adapter.BaseUserAdapter;
import com.alreza.view.user.information.adapter.CaughtAdapter;
import com.alreza.view.user.information.adapter.CoinDollAdapter;
import com.alreza.view.user.information.adapter.CouponAdapter;
import com.alreza.view.user.information.adapter.DeliveryAdapter;
import com.alreza.view.user.information.adapter.DollSelectAdapter;
import com.alreza.view.user.information.adapter.GrabAdapter;
import com.alreza.view.user.information.adapter.IntegralAdapter;
import com.alreza.view.user.information.adapter.MessageAdapter;
import com.alreza.view.user.information.adapter.RankingAdapter;
import com.alreza.view.user.information.adapter.RecordAdapter;
import com.alreza.view.user.information.adapter.WxListAdapter;
import com.alreza.view.user.information.presenter.UserListPresenter;
import com.alreza.view.user.information.view.UserListView;
import com.alreza.view.user.order.adapter.AddressAdapter;
import com.alreza.view.user.order.ui.AddressActivity;
import com.alreza.view.user.order.ui.ApplyActivity;
import com.alreza.view.user.order.ui.LogisticsActivity;
import com.alreza.view.user.question.ui.GrabDetailActivity;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.yyydjk.library.BannerLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.ObservableEmitter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the three ranking header slots, and UserListView for results
 * pushed back by UserListPresenter.
 */
public class UserListFragment extends BaseListFragment implements View.OnClickListener, UserListView {

    /**
     * Sub-tab index. Within list type 1, position 0 is the selectable doll list and any other
     * position is the delivery list.
     */
    private static final String ARG_POSITION = "position";

    /**
     * When present, the tab's getLk() is passed to loadList, and getDb() equal to 1 makes list
     * type 7 load banners.
     */
    private static final String ARG_TAB_DATA = "TAB_DATA";
    private ChatItem tabData;

    /**
     * The key string differs from the constant name; both stay as written. The user's id goes to
     * loadList, or -1 when absent, and type 9 shows the user's name and avatar in its header.
     */
    private static final String ARG_RANK_USER = "RAND_DATA";
    private RankUser rankUser;

    /**
     * Used as the initial data of CoinDollAdapter for type 10 and passed on to loadList.
     */
    private static final String ARG_DOLL_DATA = "DOLL_DATA";
    private List<DollItem> dollList;

    /**
     * Read back with a default of 0, so factories that never store it leave redSelect at 0.
     */
    private static final String ARG_RED_SELECT = "RED_SELECT";

    /**
     * Public so that other classes can use the same key; the value is shown as text in the type 17
     * header.
     */
    public static final String ARG_INTEGRAL = "WELLATS";
    /**
     * Stores only type and position, so tabData, rankUser and dollList stay null when read back.
     */
    public static UserListFragment newInstanceAtPosition(int type, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("LIST_TYPE", type);
        bundle.putInt(ARG_POSITION, position);
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /*********************** 进入页面获取红包选择的大小 *********************************/
    public static UserListFragment newInstanceWithRedSelect(int type, int position, double redSelect, int integral) {
        Bundle bundle = new Bundle();
        bundle.putInt("LIST_TYPE", type);
        bundle.putInt(ARG_POSITION, position);
        bundle.putDouble(ARG_RED_SELECT, redSelect);
        bundle.putInt(ARG_INTEGRAL, integral);
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * putSerializable needs a Serializable, so RankUser must implement it; it is read back as
     * rankUser.
     */
    public static UserListFragment newInstanceWithRankUser(int type, int position, RankUser rankUser) {
        Bundle bundle = new Bundle();
        bundle.putInt("LIST_TYPE", type);
        bundle.putInt(ARG_POSITION, position);
        bundle.putSerializable(ARG_RANK_USER, rankUser);
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The cast succeeds at compile time for any List, but at runtime the passed list must itself
     * be Serializable, as an ArrayList is, or a ClassCastException is thrown here.
     */
    public static UserListFragment newInstanceWithDolls(int type, int position, List<DollItem> dollList) {
        Bundle bundle = new Bundle();
        bundle.putInt("LIST_TYPE", type);
        bundle.putInt(ARG_POSITION, position);
        bundle.putSerializable(ARG_DOLL_DATA, (Serializable) dollList);
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Writes into the caller's Bundle and uses that same Bundle as the arguments. Extra keys the
     * caller put there are kept, and the four keys set here overwrite any caller values. A null
     * bundle throws a NullPointerException.
     */
    public static UserListFragment newInstanceWithTab(int type, int position, ChatItem tabData, Bundle bundle) {
        bundle.putInt("LIST_TYPE", type);
        bundle.putInt(ARG_POSITION, position);
        bundle.putSerializable(ARG_TAB_DATA, tabData);
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The adapter type depends on listType, so this relies on arguments having been read before
     * the base class asks for the adapter.
     */
    @Override
    protected BaseListAdapter createAdapter() {
        return buildAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }
    /**
     * Tab position from the arguments, or -1 when the key is missing.
     */
    private int position;

    /**
     * With no arguments, every field keeps its default and listType stays 0, but the content
     * layout is still set below.
     */
    @Override
    protected void readArguments(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (ValidationUtil.isNotNull(bundle)) {
            // A missing type gives -1, for which buildAdapter returns null.
            listType = getArguments().getInt("LIST_TYPE", -1);
            position = getArguments().getInt(ARG_POSITION, -1);
            if (bundle.containsKey(ARG_TAB_DATA)) {
                tabData = (ChatItem) getArguments().getSerializable(ARG_TAB_DATA);
            }

            if (bundle.containsKey(ARG_RANK_USER)) {
                rankUser = (RankUser) getArguments().getSerializable(ARG_RANK_USER);
            }

            if (bundle.containsKey(ARG_DOLL_DATA)) {
                dollList = (List<DollItem>) getArguments().getSerializable(ARG_DOLL_DATA);
            }
            redSelect = getArguments().getDouble(ARG_RED_SELECT, 0);
            // The current field value, 0 unless already set, is the default when the bundle has no
            // integral entry.
            integral = bundle.getInt(ARG_INTEGRAL, integral);

        }

        // Set on every call, whether or not arguments were present.
        setContentLayout(R.layout.fragment_list);

    }

    /**
     * Adds bottom spacing for types 0, 1, 3, 4, 6, 10 and 17, tints type 8, and installs one click
     * listener that branches on listType. The cast below needs a non-null adapter, so listType
     * must be one that buildAdapter maps.
     */
    @Override
    protected void setupAdapter() {
        super.setupAdapter();
        if (10 == listType
                || 6 == listType ||
                1 == listType
                || 4 == listType
                || 3 == listType
                || listType == 0
                || 17 == listType)
        {
            addBottomSpace();
        }

        if (8 == listType) {
            recyclerView.setBackgroundResource(R.drawable.game_item_bg);
            refreshLayout.setBackgroundResource(R.drawable.game_item_bg);
        }

        ((BaseUserAdapter) getAdapter()).setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 去掉头部后的下标
                int p = position - getBaseAdapter().getHeadersCount();
                // Clicks on a header, or past the end of the data, are ignored.
                if (p < 0 || p >= ((BaseUserAdapter) getAdapter()).getDatas().size()) {
                    return;
                }
                // Only types 0 and 3 leave this switch by break and reach GrabDetailActivity
                // below; every other case returns.
                switch (listType) {
                    case 0:
                        break;
                    case 1:
                        switch (UserListFragment.this.position) {
                            case 0:
                                ((DollSelectAdapter) getAdapter()).toggleSelect(((DollItem) ((BaseUserAdapter) getAdapter()).getDatas().get(p)).getId(), p);
                                findView(R.id.btn_apple_logistics).setEnabled(((DollSelectAdapter) getAdapter()).getSelectedCount() != 0);
                                getBaseAdapter().notifyDataSetChanged();
                                return;
                            case 1:
                                // An order whose getOd() is empty does not open the logistics
                                // page.
                                if (!ValidationUtil.isEmpty(((ExpressOrder) ((BaseUserAdapter) getAdapter()).getDatas().get(p)).getOd())) {
                                    LogisticsActivity.start(getActivity(), (ExpressOrder) ((BaseUserAdapter) getAdapter()).getDatas().get(p));
                                }
                                return;
                            default:
                                return;
                        }
                    case 3:
                        // Records a tracking event, then falls through to the record detail page
                        // like type 0.
                        EventTracker.track("70002");
                        break;
                    case 4:
                        WxEntryHelper.open(getActivity(), (WxItem) ((BaseUserAdapter) getAdapter()).getDatas().get(p));
                        return;
                    case 6:
                        // A chosen address is passed on only when ApplyActivity is on the stack.
                        if (ActivityStack.getInstance().contains(ApplyActivity.class)) {
                            EventBus.getDefault().post(new AddressSelectEvent((AddressBean) ((BaseUserAdapter) getAdapter()).getDatas().get(p)));
                            ((UserListActivity) getActivity()).finishPage(Activity.RESULT_OK, null);
                        }
                        return;
                    case 7:
                        // Status 2 or 3 shows a maintenance toast instead of entering the game
                        // room.
                        RoomInfo roomInfo = (RoomInfo) ((BaseUserAdapter) getAdapter()).getDatas().get(p);
                        if (ValidationUtil.isNotNull(roomInfo)) {
                            if (2 == roomInfo.getStatus() ||
                                    3 == roomInfo.getStatus()) {
                                ToastUtil.show(R.string.room_maintenance);
                                return;
                            }
                            GameActivity.start(getActivity(), roomInfo);
                        }
                        return;
                    case 8:
                        // A ranking row opens that user's caught list, the same as tapping a
                        // top-three slot in the header.
                        openOtherUser((RankUser) ((BaseUserAdapter) getAdapter()).getDatas().get(p));
                        return;
                    case 10:
                        ((CoinDollAdapter) getAdapter()).toggleSelect(((CoinDollItem) ((BaseUserAdapter) getAdapter()).getDatas().get(p)).getId());
                        setButtonText(((CoinDollAdapter) getAdapter()).getSelectedSummary());
                        getBaseAdapter().notifyDataSetChanged();
                        return;
                    case 11:
                        // The class name is built from a string resource formatted with this app's
                        // package name. Coupons are selectable only while that activity is on the
                        // stack; otherwise a tap does nothing.
                        if (ActivityStack.getInstance().contains(ClassUtil.forName(BaseApplication.getInstance().getString(
                                R.string.text_wxpay,
                                BaseApplication.getInstance().getPackageName())))) {
                            Coupon coupon = ((CouponAdapter) getAdapter()).getDatas().get(p);
                            // A coupon is posted only when it is non-null, its getTp() is not 1
                            // and getEn() is true; any other coupon shows the not-usable toast.
                            if (ValidationUtil.isNotNull(coupon) && 1 != coupon.getTp() && coupon.getEn()) {
                                EventBus.getDefault().post(new CouponSelectEvent(coupon));
                                return;
                            }
                            ToastUtil.show(R.string.has_no_use);
                        }
                        return;
                    default:
                        return;
                }
                // A later GrabApplyEvent marks the record with the applied id with aStat 1 in every
                // list of type 0 or 3. Only those types fall through to here; every other case
                // returns first.
                GrabDetailActivity.start(getActivity(), (GrabRecord) ((BaseUserAdapter) getAdapter()).getDatas().get(p), listType);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });
    }


    @Override
    protected void setBackground(View v) {
        // The background image is used when the running package name equals the package_name
        // resource; any other package gets a plain color.
        if (getContext().getPackageName().equals(getString(R.string.package_name))) {
            v.setBackgroundResource(R.drawable.game_list_bg);
        } else {
            v.setBackgroundColor(getResources().getColor(R.color.new_vg));
        }
    }

    @Override
    protected ClassicsHeader createHeader() {
        ClassicsHeader header;
        switch (listType) {
            case 8:
                header = new ClassicsHeader(getContext()).g(100);
                header.setBackgroundResource(R.drawable.game_item_bg);
                break;
            case 9:
                header = new ClassicsHeader(getContext()).g(100);
                header.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                break;
            default:
                header = super.createHeader();
                break;
        }

        return header;
    }


    @Override
    protected ClassicsFooter createFooter() {
        ClassicsFooter footer;
        switch (listType) {
            case 8:
                footer = new ClassicsFooter(getContext()).g(100);
                footer.setBackgroundResource(R.drawable.game_item_bg);
                break;
            default:
                footer = super.createFooter();
                break;
        }

        return footer;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        if (7 != listType &&
                0 != listType &&
                9 != listType) {
            return super.createLayoutManager();
        }
        return new GridLayoutManager(getActivity(), 2);
    }


    /**
     * Chooses the adapter from listType and, for type 1, from position. Types 0 and 9 share
     * CaughtAdapter. Any type not listed, including -1 from missing arguments, yields null.
     */
    protected BaseUserAdapter buildAdapter() {
        BaseUserAdapter adapter;
        switch (listType) {
            case 0:
            case 9:
                adapter = new CaughtAdapter(getContext());
                break;
            case 1:
                switch (position) {
                    case 0:
                        adapter = new DollSelectAdapter(getContext());
                        break;
                    default:
                        adapter = new DeliveryAdapter(getActivity());
                        break;
                }
                break;
            case 2:
                adapter = new RecordAdapter(getContext());
                break;
            case 3:
                // The flag passed here is always true, because this branch is only reached when
                // listType is 3.
                adapter = new GrabAdapter(getContext(), 3 == listType);
                break;
            case 4:
                adapter = new WxListAdapter(getActivity());
                break;
            case 5:
                adapter = new MessageAdapter(getContext());
                break;
            case 6:
                adapter = new AddressAdapter(getContext());
                break;
            case 7:
                adapter = new RoomAdapter(getContext());
                break;
            case 8:
                adapter = new RankingAdapter(getContext());
                break;
            case 10:
                adapter = new CoinDollAdapter(getContext(), dollList);
                break;
            case 11:
                adapter = new CouponAdapter(getActivity());
                break;
            case 17:
                adapter = new IntegralAdapter(getContext());
                break;
            default:
                adapter = null;
                break;
        }
        return adapter;
    }

    protected UserListPresenter buildPresenter() {
        return new UserListPresenter();
    }

    /**
     * The first argument is true when the adapter holds no items yet. A missing tab or rank user
     * is sent as "" or -1.
     */
    @Override
    protected void requestData(int pageNo, int pageSize) {
        ((UserListPresenter) getPresenter()).loadList(
                ((BaseUserAdapter) getAdapter()).getDatas().size() == 0,
                listType, pageNo, position,
                ValidationUtil.isNull(tabData) ? "" : tabData.getLk(),
                ValidationUtil.isNull(rankUser) ? -1 : rankUser.getId(),
                dollList, redSelect);
    }

    /**
     * Empty results are handled inside onDataLoaded instead of here.
     */
    @Override
    public void onDataEmpty() {

    }



    @Override
    public void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    /**
     * Drops the banner list and dismisses both dialogs, which are created lazily and may still be
     * null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ValidationUtil.isNotNull(banners)) {
            banners.clear();
            banners = null;
        }
        DialogUtil.dismiss(deleteDialog);
        DialogUtil.dismiss(loadingDialog);
    }

    @Override
    protected void onEvent(BaseEvent e) {
        if (e instanceof AddressEvent) {
            final AddressEvent addressEvent = (AddressEvent) e;
            switch (addressEvent.getType()) {
                case 0:
                    if (visible) {
                        ((UserListPresenter) getPresenter()).handleAddress(0, addressEvent.getAddressBean());
                    }
                    break;
                case 1:
                    if (visible) {
                        AddressActivity.start(getActivity(), addressEvent.getAddressBean());
                    }
                    break;
                case 2:
                    if (visible) {
                        // The delete dialog is built once and reused for later delete requests.
                        if (ValidationUtil.isNull(deleteDialog)) {
                            deleteDialog = new ConfirmDialog(getActivity());
                            deleteDialog.setCancelOutside(false);
                            deleteDialog.setMessage(R.string.delete_address_is_yes_or_no);
                        }
                        // The listener is replaced on every request, so confirming deletes the
                        // address of the latest event, not the one that created the dialog.
                        deleteDialog.setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                ((UserListPresenter) getPresenter()).handleAddress(2, addressEvent.getAddressBean());
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        deleteDialog.show();
                    }
                    break;
                case 3:
                case 4:
                    // Reloads from the first page so the list reflects the added or edited
                    // address.
                    needsReload = true;
                    pageNo = 1;
                    requestData(pageNo, pageSize);
                    break;
            }
        } else if (e instanceof CoinChangeEvent) {
            UserInfo info = AppSession.getUserInfo();
            // Does nothing unless both the session user and coinText exist.
            if (ValidationUtil.isNotNull(info) && ValidationUtil.isNotNull(coinText)) {
                coinText.setText(info.getCoin() + "");
            }
        } else if (e instanceof GrabApplyEvent) {
            switch (listType) {
                case 0:
                case 3:
                    for (Object record : ((BaseUserAdapter) getAdapter()).getDatas()) {
                        // Every item in these lists is treated as a GrabRecord; each record whose
                        // id equals the event id gets aStat 1.
                        if (((GrabRecord) record).getId().equals(((GrabApplyEvent) e).getId())) {
                            ((GrabRecord) record).setaStat(1);
                        }
                    }
                    getBaseAdapter().notifyDataSetChanged();
                    break;
            }
        } else if (e instanceof DollRemoveEvent && 1 == listType) {
            DollRemoveEvent event = (DollRemoveEvent) e;
            // Only the doll-selection adapter, position 0 of type 1, holds dolls to prune.
            if (ValidationUtil.isNotNull(event) && getAdapter() instanceof DollSelectAdapter) {
                List<DollItem> list = ((DollSelectAdapter) getAdapter()).getDatas();
                // For each removed id, only the first matching doll is taken out. The break stops
                // iterating a list that was just modified, which would otherwise throw a
                // ConcurrentModificationException.
                for (String id : event.getIdList()) {
                    for (DollItem item : list) {
                        if (item.getId().equals(id)) {
                            list.remove(item);
                            break;
                        }
                    }
                }
                ((DollSelectAdapter) getAdapter()).clearSelection();
                getBaseAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onLoadingChanged(boolean needsLoading) {
        switch (listType) {
            case 1:
                if (position == 0) {
                    ((DollSelectAdapter) getAdapter()).clearSelection();
                    findView(R.id.btn_onclick).setEnabled(false);
                }
                break;
            case 8:
                // Cleared first so that repeated calls do not stack old users ahead of new ones.
                rankedUsers.clear();
                // Each pass takes the current first item and removes it. With 5 users, passes 0 to
                // 2 move users 1 to 3 into the slots and 2 stay in the list; with 2 users the loop
                // stops after two passes and the third slot keeps its old content.
                for (int i = 0; i < MAX_SLOTS && ((BaseUserAdapter) adapter).getDatas().size() > 0; i++) {
                    hasRanking = true;
                    RankUser rankUser = (RankUser) ((BaseUserAdapter) adapter).getDatas().get(0);
                    rankedUsers.add(rankUser);
                    bindRankItem(rankUser, rankImages[i], rankNames[i], rankCoins[i]);
                    ((BaseUserAdapter) adapter).getDatas().remove(0);
                }
                break;
            case 11:
                if (!needsLoading) {
                    refreshLayout.a(true);
                }
                break;
        }
    }

    /**
     * A null user leaves the slot's views unchanged. The second text is the caught_in_the string
     * formatted with getNu().
     */
    private void bindRankItem(RankUser rankUser, ImageView imageView, TextView name, TextView coin) {
        if (ValidationUtil.isNotNull(rankUser)) {
            name.setText(rankUser.getNa());
            coin.setText(getString(R.string.caught_in_the, rankUser.getNu()));
            ImageLoader.load(getActivity(), rankUser.getHd(), imageView);
        }
    }

    @Override
    public void onDataLoaded(boolean firstLoading, List res) {
        super.onDataLoaded(firstLoading, res);

        ((BaseUserAdapter) getAdapter()).setFirstLoading(firstLoading);
        if (ValidationUtil.isEmpty(((BaseUserAdapter) adapter).getDatas())) {
            refreshLayout.setVisibility(View.GONE);
            clearContent();
            hideRefreshing();
            setEmptyImage(R.drawable.no_data);
            switch (listType) {
                case 0:
                    SpannableString spannableString = new SpannableString(getString(R.string.go_hold_the_doll));
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.user_dot));
                    // Colors only the character at index 3 of the empty text, since the span end 4
                    // is exclusive.
                    spannableString.setSpan(foregroundColorSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setEmptyText(spannableString);
                    refreshLayout.a(false);
                    break;
                case 1:
                    refreshLayout.a(false);
                    switch (position) {
                        case 0:
                            // The doll tab with no dolls shows a start-game button instead of the
                            // apply bar.
                            addGameButton();
                            hideLoading();
                            setEmptyText(R.string.go_hold_the_doll_go);
                            setButtonText(R.string.start_game);
                            break;
                        case 1:
                            setEmptyText(R.string.go_hold_the_doll_go_send);
                            break;
                    }
                    break;
                case 3:
                    setEmptyText(R.string.go_hold_the_doll_no);
                    setButtonText(R.string.start_game);
                    refreshLayout.a(false);
                    break;
                case 5:
                    refreshLayout.a(false);
                    setEmptyText(R.string.go_message);
                    break;
                case 6:
                    setEmptyText(R.string.no_address);
                    refreshLayout.a(false);
                    break;
                case 7:
                    hideEmptyView();
                    break;
                case 8:
                    refreshLayout.setVisibility(View.VISIBLE);
                    // hasRanking is set when onLoadingChanged moved at least one user into the
                    // header. The list can then be empty while the header still shows, so the
                    // empty view is hidden.
                    if (hasRanking) {
                        refreshLayout.b(true);
                        headerView.setVisibility(View.VISIBLE);
                        hideEmptyView();
                    } else {
                        findView(R.id.fl_bg).setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        setEmptyText(R.string.no_ranking);
                    }
                    break;
                case 11:
                    hideLoading();
                    setEmptyText(R.string.no_coupons);
                    refreshLayout.a(false);
                    break;
            }
        } else {
            hideEmptyView();
            switch (listType) {
                case 0:
                    if (ValidationUtil.isNotNull(headerView)) {
                        // Undoes the 1 px collapse that addHeaderViews applies when the caught
                        // count is 0.
                        headerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    break;
                case 1:
                    switch (position) {
                        case 0:
                            if (ValidationUtil.isNotNull(headerView)) {
                                headerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }
                            // The apply bar is only shown once the doll tab has data.
                            showApplyBar();
                            break;
                    }
                    break;
                case 4:
                    ((BaseUserAdapter) getAdapter()).setFirstLoading(true);
                    refreshLayout.q();
                    break;
                case 8:
                    if (ValidationUtil.isNotNull(headerView)) {
                        headerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 10:
                    // Refreshes the exchange button with the summary of the selection carried by
                    // the new data.
                    setButtonText(((CoinDollAdapter) getAdapter()).getSelectedSummary());
                    refreshLayout.b(false);
                    refreshLayout.a(false);
                    break;
                case 11:
                    if (getAdapter() instanceof CouponAdapter) {
                        ((BaseUserAdapter) getAdapter()).setFirstLoading(firstLoading);
                        if (firstLoading) {
                            refreshLayout.a(false);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Set only when a network error leaves the list empty. It decides whether the retry button
     * reloads this list or returns home.
     */
    private boolean needRetry = false;

    @Override
    public void onNetworkError() {
        super.onNetworkError();
        ToastUtil.show(R.string.no_network);
        // With items already shown, only the toast appears and the list stays.
        if (ValidationUtil.isEmpty(((BaseUserAdapter) adapter).getDatas())) {
            clearContent();
            hideRefreshing();
            setEmptyImage(R.drawable.no_net);
            setEmptyText(R.string.no_network_new_load);
            setButtonText(R.string.go_new_load);
            needRetry = true;
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        ToastUtil.show(errMsg);
    }

    /**
     * Type 6 opens the address editor with a new empty AddressBean. Type 11 posts a
     * CouponSelectEvent with null, which lets the receiver handle "no coupon".
     */
    @Override
    protected void onEmptyAction(View view) {
        switch (listType) {
            case 6:
                AddressActivity.start(getActivity(), new AddressBean());
                break;
            case 11:
                EventBus.getDefault().post(new CouponSelectEvent(null));
                break;
        }
    }

    @Override
    protected void onRetryClick(View view) {
        // Clears the flag, repeats the base setup steps in order, reloads banners for type 7 when
        // none are held and the tab has getDb() 1, then requests the current page.
        if (needRetry) {
            needRetry = false;
            resetState();
            setupTabs();
            setupDecoration();
            setupListeners();
            setupFooter();
            if (7 == listType
                    && ValidationUtil.isEmpty(banners)
                    && ValidationUtil.isNotNull(tabData)
                    && 1 == tabData.getDb()
                    ) {
                ((UserListPresenter) getPresenter()).loadBanners();
            }
            requestData(pageNo, pageSize);
        } else {
            // Reached when the empty-state button was not set up by a network error.
            MainActivity.backToHome(getActivity());
        }
    }


    /**
     * Blocks the whole request if any selected doll has getSd() equal to 0. For example, with
     * three dolls selected and one of them at 0, a toast appears and ApplyActivity does not open.
     */
    @Override
    protected void onApplyClick(View view) {
        List<DollItem> list = ((DollSelectAdapter) getAdapter()).getSelectedList();
        if (list.size() > 0) {
            boolean blocked = false;
            for (DollItem doll : list) {
                if (doll.getSd() == 0) {
                    blocked = true;
                    break;
                }
            }
            if (blocked) {
                ToastUtil.show(R.string.has_no_select_goods);
            } else {
                ApplyActivity.start(getActivity(), list);
            }
        } else {
            ToastUtil.show(R.string.no_select_goods);
        }
    }

    /**
     * Passes the selected dolls to a new list screen of type TYPE_EXCHANGE; with nothing selected
     * it shows a toast instead.
     */
    @Override
    protected void onDollListClick(View view) {
        List<DollItem> list = ((DollSelectAdapter) getAdapter()).getSelectedList();
        if (list.size() > 0) {
            UserListActivity.startWithDolls(getActivity(), UserListActivity.TYPE_EXCHANGE, list);
        } else {
            ToastUtil.show(R.string.no_select_goods_dollar);
        }
    }

    /**
     * Flag 0 marks the address with this id as the default. Flag 2 removes it, and when no address
     * remains the empty state is shown without waiting for a reload.
     */
    @Override
    public void onAddressUpdated(int flag, String id, String address) {
        switch (flag) {
            case 0:
                ((AddressAdapter) getAdapter()).setDefault(id);
                getBaseAdapter().notifyDataSetChanged();
                break;
            case 2:
                ((AddressAdapter) getAdapter()).removeById(id);
                getBaseAdapter().notifyDataSetChanged();
                if (((BaseUserAdapter) getAdapter()).getDatas().size() == 0) {
                    hideLoading();
                    hideRefreshing();
                    setEmptyImage(R.drawable.no_data);
                    setEmptyText(R.string.no_address);
                }
                break;
        }
    }

    @Override
    public void openUserList() {
        UserListActivity.startWithType(getActivity(), UserListActivity.TYPE_MY_COIN);
    }


    /**
     * Created on the first delete request and dismissed in onDestroy.
     */
    private ConfirmDialog deleteDialog;
    /**
     * Created by DialogUtil.showProgress when a coin exchange starts and dismissed in onDestroy.
     */
    private ProgressDialog loadingDialog;
    /**
     * Slot views of the ranking header, filled by addHeaderViews for type 8 and written by
     * bindRankItem.
     */
    private ImageView[] rankImages = new ImageView[MAX_SLOTS];
    private TextView[] rankNames = new TextView[MAX_SLOTS];
    private TextView[] rankCoins = new TextView[MAX_SLOTS];
    /**
     * Users moved into the header, in slot order, so onRankingClick index 0 opens the first-ranked
     * user.
     */
    private List<RankUser> rankedUsers = new ArrayList<>();
    /**
     * Becomes true once a ranked user fills a header slot; it is never reset in the code shown
     * here.
     */
    private boolean hasRanking = false;
    /**
     * Starts true, so events arriving before the first onResume are still handled.
     */
    private boolean visible = true;

    /******************   获取红包选择的大小的数据  *********************/
    private double redSelect = 0;

    /******************  进入页面显示的  赠送娃娃点   ***************/
    private int integral = 0;
    private TextView integralText;
    private View integralView;

    /**
     * Matches the three slot views, one, two and three, in the ranking header.
     */
    private static final int MAX_SLOTS = 3;

    /**
     * Poll interval in seconds; 0 means that no interval has been received yet.
     */
    private int pollSeconds = 0;

    /**
     * The loop sleeps pollSeconds * 1000 ms, so an interval of 5 waits 5000 ms, and then refreshes
     * room status. The flag is only tested before each sleep, so a stop during a sleep still lets
     * one more refresh run. onNext is called directly, so it runs on the same thread as load.
     */
    private void startPolling() {
        new AsyncLoader<Object>().execute(new LoadCallback() {
            @Override
            public void load(ObservableEmitter emitter) throws Exception {
                // 按间隔轮询刷新房间状态
                while (polling) {
                    Thread.sleep(pollSeconds * 1000);
                    onNext(null);
                }
                onLoaded();
            }

            @Override
            public void onNext(Object data) {
                ((UserListPresenter) getPresenter()).refreshRoomStatus(getActivity(), ((BaseUserAdapter) getAdapter()).getDatas(), position);
            }

            @Override
            public void onLoaded() {

            }
        });
    }

    @Override
    public void updateList(List statuses) {
        ((RoomAdapter) getAdapter()).updateStatus(statuses);
        getBaseAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onStartLoading() {
        if (pollSeconds == 0) {
            polling = false;
        } else {
            polling = true;
            ((UserListPresenter) getPresenter()).refreshRoomStatus(getActivity(), ((BaseUserAdapter) getAdapter()).getDatas(), position);
            startPolling();
        }
    }

    /**
     * Written from lifecycle and presenter callbacks and read by the polling loop. volatile makes
     * the write visible to that loop even when it runs on another thread.
     */
    private volatile boolean polling = false;

    @Override
    protected void onStopLoading() {
        polling = false;
    }

    @Override
    public void setPollInterval(int interval) {
        if (pollSeconds == 0) {
            polling = true;
            pollSeconds = interval;
            startPolling();
        }
    }

    @Override
    protected void addHeaderViews() {
        super.addHeaderViews();
        switch (listType) {
            case 0:
                recyclerView.addItemDecoration(new GridSpacingDecoration());
                headerView = ResourceUtil.inflate(getContext(), R.layout.common_caught);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                UserInfo userInfo = AppSession.getUserInfo();
                if (ValidationUtil.isNotNull(userInfo)) {
                    ((TextView) headerView.findViewById(R.id.tv_content)).setText(getString(R.string.all_caught, userInfo.getCatched()));
                    if (userInfo.getCatched() == 0) {
                        headerView.getLayoutParams().height = 1;
                    }
                }
                getBaseAdapter().addHeaderView(headerView);
                break;

            case 1:
                switch (position) {
                    case 0:
                        headerView = ResourceUtil.inflate(getContext(), R.layout.common_list_top);
                        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Adds one tip view for each message held by AppSession; a null message
                        // list adds none.
                        LinearLayout linearLayout = headerView.findViewById(R.id.ll_top);
                        List<String> msgs = AppSession.getTopMessages();
                        if (ValidationUtil.isNotNull(msgs)) {
                            for (String msg : msgs) {
                                linearLayout.addView(TipViewUtil.createTipView(getActivity(), msg));
                            }
                        }
                        // Stays at 1 px until onDataLoaded finds dolls for this tab.
                        headerView.getLayoutParams().height = 1;
                        getBaseAdapter().addHeaderView(headerView);
                        break;
                }
                break;

            case 6:
                showAddTip(R.string.add_new_address_receiving);
                break;

            case 8:
                headerView = ResourceUtil.inflate(getContext(), R.layout.common_ranking);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Index 0 to 2 must match the order used by onLoadingChanged and the fl_one,
                // fl_two and fl_three clicks.
                rankImages[0] = headerView.findViewById(R.id.iv_one);
                rankImages[1] = headerView.findViewById(R.id.iv_two);
                rankImages[2] = headerView.findViewById(R.id.iv_three);

                rankNames[0] = headerView.findViewById(R.id.tv_name_one);
                rankNames[1] = headerView.findViewById(R.id.tv_name_two);
                rankNames[2] = headerView.findViewById(R.id.tv_name_three);

                rankCoins[0] = headerView.findViewById(R.id.tv_coin_one);
                rankCoins[1] = headerView.findViewById(R.id.tv_coin_two);
                rankCoins[2] = headerView.findViewById(R.id.tv_coin_three);

                headerView.findViewById(R.id.fl_one).setOnClickListener(this);
                headerView.findViewById(R.id.fl_two).setOnClickListener(this);
                headerView.findViewById(R.id.fl_three).setOnClickListener(this);
                // INVISIBLE keeps the header's space in the layout until data arrives.
                headerView.setVisibility(View.INVISIBLE);
                getBaseAdapter().addHeaderView(headerView);
                break;

            case 9:
                recyclerView.addItemDecoration(new GridSpacingDecoration());
                headerView = ResourceUtil.inflate(getContext(), R.layout.common_other_user);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // caughtText is only found when a rank user was passed in; otherwise
                // setCaughtCount has nothing to update.
                if (ValidationUtil.isNotEmpty(rankUser)) {
                    caughtText = headerView.findViewById(R.id.tv_other_content);
                    ((TextView) headerView.findViewById(R.id.tv_other_name)).setText(rankUser.getNa());
                    ImageLoader.load(getActivity(), rankUser.getHd(), (ImageView) headerView.findViewById(R.id.iv_other_head));
                }
                getBaseAdapter().addHeaderView(headerView);
                break;

            case 10:
                showExchangeBar();
                break;

            case 11:
                if (ActivityStack.getInstance().contains(ClassUtil.forName(BaseApplication.getInstance().getString(
                        R.string.text_wxpay,
                        BaseApplication.getInstance().getPackageName())))) {
                    // Shows the notice only while the activity named by the text_wxpay resource is
                    // on the stack, the same rule used for coupon clicks.
                    showNotice(R.string.no_use_vouchers);
                }
                break;

            case 7:
                recyclerView.addItemDecoration(new GridSpacingDecoration());
                addBanner();
                if (getContext().getPackageName().equals(getString(R.string.package_name))) {
                        findView(R.id.fl_bg).setBackgroundResource(R.drawable.game_list_bg);
                }else {
                    findView(R.id.fl_bg).setBackgroundColor(getResources().getColor(R.color.new_vg));
                }

                // Banners are requested only for a tab whose getDb() is 1.
                if(ValidationUtil.isNotNull(tabData) && 1 == tabData.getDb()){
                    ((UserListPresenter) getPresenter()).loadBanners();
                }

                break;

            case 17:
                integralView = ResourceUtil.inflate(getContext(), R.layout.integral_balance);
                integralText = integralView.findViewById(R.id.my_integral);
                // Shows the integral value from the arguments, or 0 when none was given.
                integralText.setText(integral + "");
                integralView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                getBaseAdapter().addHeaderView(integralView);
                break;

        }
    }

    private TextView caughtText;
    private TextView coinText;
    private View headerView;

    /**
     * Slots with no ranked user behind them, such as the third slot when only two users exist, do
     * nothing on tap.
     */
    private void onRankingClick(int index) {
        if (ValidationUtil.isNotEmpty(rankedUsers) && index < rankedUsers.size()) {
            openOtherUser(rankedUsers.get(index));
        }
    }

    private void openOtherUser(RankUser rankUser) {
        UserListActivity.startWithRank(getActivity(), UserListActivity.TYPE_USER_CAUGHT, rankUser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_one:
                onRankingClick(0);
                break;
            case R.id.fl_two:
                onRankingClick(1);
                break;
            case R.id.fl_three:
                onRankingClick(2);
                break;
        }
    }

    private List<Banner> banners;
    private BannerLayout banner;

    /**
     * Autoplay runs only while the page is visible and holds more than one banner; with exactly
     * one banner, or while hidden, it is stopped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (ValidationUtil.isNotNull(banner)) {
            if (isVisibleToUser && ValidationUtil.isNotEmpty(banners)) {
                banner.setStart(1 != banners.size());
            } else {
                banner.setStart(false);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Puts the banner header at the top of a type 7 list; a banner tap is handled only when its
     * index is within the current banner list.
     */
    private void addBanner() {
        headerView = ResourceUtil.inflate(getContext(), R.layout.item_banner);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        banner = headerView.findViewById(R.id.cb_main);
        banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (ValidationUtil.isNotNull(banners) && position < banners.size()) {
                    AdClickHandler.handle(banners.get(position), getActivity());
                }
            }
        });
        // Collapsed to 1 px until setBanners receives a non-empty list.
        banner.getLayoutParams().height = 1;
        banner.setImageLoader(new BannerImageLoader());
        getBaseAdapter().addHeaderView(headerView);
    }

    @Override
    public void setBanners(List banners) {
        if (!ValidationUtil.isEmpty(banners) && !ValidationUtil.isNull(banner)) {
            banner.getLayoutParams().height = ResourceUtil.dp2px(130);
            this.banners = banners;
            List<String> imgUrls = new ArrayList<>();
            for (Banner item : this.banners) {
                imgUrls.add(item.getRealImage());
            }
            banner.setViewUrls(imgUrls);
            banner.setScroll(1 != imgUrls.size());
            banner.setStart(1 != imgUrls.size());
        }
    }

    @Override
    protected void onCoinExchangeClick(View view) {
        List<String> dollIds = ((CoinDollAdapter) getAdapter()).getSelectedIds();
        if (ValidationUtil.isEmpty(dollIds)) {
            ToastUtil.show(R.string.no_select_goods);
        } else {
            if (getAdapter() instanceof CoinDollAdapter) {
                loadingDialog = DialogUtil.showProgress(getActivity(), loadingDialog, R.string.yes_apply_coin_ing);
                ((UserListPresenter) getPresenter()).exchangeCoins(dollIds, ((CoinDollAdapter) getAdapter()).getTotalCoin());
            }
        }
    }

    /**
     * List kind from the arguments, or -1 when missing; most hooks in this class branch on it.
     */
    private int listType;

    @Override
    public void setCaughtCount(int caughtCount) {
        if (ValidationUtil.isNotNull(caughtText)) {
            caughtText.setText(getString(R.string.all_caught, caughtCount));
        }
    }

}

package com.alreza.basics.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreza.action.R;
import com.alreza.basics.widget.BaseListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list in a pull-to-refresh layout (fragment_list). The adapter from createAdapter sits in a
 * header wrapper. Pages are asked for with requestData(pageNo, pageSize) and handed back through
 * onDataLoaded or onNetworkError. An empty state (image, text, button), bottom bars and a notice
 * line sit around the list.
 */
public abstract class BaseListFragment extends BaseFragment {

    protected RecyclerView recyclerView;

    /**
     * The pull-to-refresh layout holding the list.
     */
    protected SmartRefreshLayout refreshLayout;

    protected BaseListAdapter adapter;

    /**
     * Next page to ask for, from 1.
     */
    protected int pageNo = 1;

    protected int pageSize = 20;

    /**
     * When set, the next page loaded replaces the list instead of being appended.
     */
    protected boolean needsReload = true;

    private HeaderAndFooterWrapper baseAdapter;
    private View loadingView;
    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView emptyButton;
    private TextView noticeText;
    private TextView addTipText;
    private View bottomBar;
    private View exchangeBar;
    private TextView exchangeButton;
    private boolean loadingStarted = false;

    protected abstract BaseListAdapter createAdapter();

    protected abstract void requestData(int pageNo, int pageSize);

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        readArguments(savedInstanceState);
    }

    /**
     * Reads the arguments and sets the layout.
     */
    protected void readArguments(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_list);
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rcv_list);
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_list);
        loadingView = findView(R.id.pb_loading);
        emptyLayout = findView(R.id.ll_empty);
        emptyImage = (ImageView) findView(R.id.iv_empty);
        emptyText = (TextView) findView(R.id.tv_empty);
        emptyButton = (TextView) findView(R.id.tv_empty_button);
        noticeText = (TextView) findView(R.id.tv_notice);
        addTipText = (TextView) findView(R.id.tv_add_tip);
        bottomBar = findView(R.id.ll_bottom);
        exchangeBar = findView(R.id.ll_exchange);
        exchangeButton = (TextView) findView(R.id.tv_exchange);

        setupAdapter();
        resetState();
        setupTabs();
        setupDecoration();
        setupListeners();
        setupFooter();
    }

    /**
     * The first page is asked for once the views are built.
     */
    @Override
    protected void bindEvents() {
        requestData(pageNo, pageSize);
    }

    protected void setupAdapter() {
        adapter = createAdapter();
        baseAdapter = new HeaderAndFooterWrapper(adapter);
        recyclerView.setLayoutManager(createLayoutManager());
        addHeaderViews();
        recyclerView.setAdapter(baseAdapter);
    }

    protected void addHeaderViews() {
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected ClassicsHeader createHeader() {
        return new ClassicsHeader(getContext());
    }

    protected ClassicsFooter createFooter() {
        return new ClassicsFooter(getContext());
    }

    /**
     * Back to the first page: the next page loaded replaces the list.
     */
    protected void resetState() {
        pageNo = 1;
        needsReload = true;
    }

    /**
     * Shows the list with the loading mark, and hides the empty state.
     */
    protected void setupTabs() {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptyButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void setupDecoration() {
        setBackground(findView(R.id.fl_bg));
    }

    /**
     * Background of the page; the layout's own by default.
     */
    protected void setBackground(View v) {
    }

    protected void setupListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                needsReload = true;
                pageNo = 1;
                requestData(pageNo, pageSize);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                requestData(pageNo, pageSize);
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_empty_button:
                        onRetryClick(v);
                        break;
                    case R.id.tv_notice:
                    case R.id.tv_add_tip:
                        onEmptyAction(v);
                        break;
                    case R.id.tv_exchange:
                        onCoinExchangeClick(v);
                        break;
                    case R.id.btn_apple_logistics:
                        onApplyClick(v);
                        break;
                    case R.id.btn_onclick:
                        onDollListClick(v);
                        break;
                }
            }
        };
        emptyButton.setOnClickListener(listener);
        noticeText.setOnClickListener(listener);
        addTipText.setOnClickListener(listener);
        exchangeButton.setOnClickListener(listener);
        findView(R.id.btn_apple_logistics).setOnClickListener(listener);
        findView(R.id.btn_onclick).setOnClickListener(listener);
    }

    protected void setupFooter() {
        refreshLayout.setRefreshHeader(createHeader());
        refreshLayout.setRefreshFooter(createFooter());
    }

    protected BaseListAdapter getAdapter() {
        return adapter;
    }

    protected HeaderAndFooterWrapper getBaseAdapter() {
        return baseAdapter;
    }

    /**
     * A page arrived. After a reload it replaces the list and onLoadingChanged tells whether
     * another page may follow; otherwise it is appended.
     */
    public void onDataLoaded(boolean firstLoading, List res) {
        hideLoading();
        hideRefreshing();
        List list = null == res ? new ArrayList() : res;
        boolean reload = needsReload;
        if (reload) {
            adapter.replaceAll(list);
            needsReload = false;
        } else {
            adapter.appendAll(list);
        }
        if (!list.isEmpty()) {
            pageNo++;
        }
        if (reload) {
            onLoadingChanged(pageSize <= list.size());
        }
        baseAdapter.notifyDataSetChanged();
    }

    protected void onLoadingChanged(boolean needsLoading) {
    }

    public void onNetworkError() {
        hideLoading();
        hideRefreshing();
    }

    public void onDataEmpty() {
        hideLoading();
        hideRefreshing();
    }

    public void onError(int errCode, String errMsg) {
        hideLoading();
        hideRefreshing();
    }

    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    protected void hideRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    /**
     * Empties the list (header views stay).
     */
    protected void clearContent() {
        adapter.replaceAll(new ArrayList());
        baseAdapter.notifyDataSetChanged();
    }

    protected void setEmptyImage(int imageRes) {
        emptyImage.setImageResource(imageRes);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    protected void setEmptyText(int textRes) {
        setEmptyText(getString(textRes));
    }

    protected void setEmptyText(CharSequence text) {
        emptyText.setText(text);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Text of the empty-state button (shown by this call) and of the exchange bar.
     */
    protected void setButtonText(int textRes) {
        setButtonText(getString(textRes));
    }

    protected void setButtonText(String text) {
        emptyButton.setText(text);
        emptyButton.setVisibility(View.VISIBLE);
        exchangeButton.setText(text);
    }

    protected void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Room under the last row.
     */
    protected void addBottomSpace() {
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.uibase_list_bottom_space));
    }

    /**
     * Empty doll list: no apply bar, the empty-state button leads to a game instead.
     */
    protected void addGameButton() {
        bottomBar.setVisibility(View.GONE);
        emptyButton.setVisibility(View.VISIBLE);
    }

    /**
     * Dolls are listed: shows the bar to apply for delivery or exchange for coins.
     */
    protected void showApplyBar() {
        bottomBar.setVisibility(View.VISIBLE);
        findView(R.id.btn_onclick).setEnabled(true);
    }

    protected void showAddTip(int textRes) {
        addTipText.setText(textRes);
        addTipText.setVisibility(View.VISIBLE);
    }

    protected void showNotice(int textRes) {
        noticeText.setText(textRes);
        noticeText.setVisibility(View.VISIBLE);
    }

    protected void showExchangeBar() {
        exchangeBar.setVisibility(View.VISIBLE);
    }

    /**
     * Empty-state button. By default it loads the first page again.
     */
    protected void onRetryClick(View view) {
        resetState();
        setupTabs();
        requestData(pageNo, pageSize);
    }

    /**
     * Tap on the notice or the add tip.
     */
    protected void onEmptyAction(View view) {
    }

    protected void onApplyClick(View view) {
    }

    protected void onDollListClick(View view) {
    }

    protected void onCoinExchangeClick(View view) {
    }

    /**
     * The list is shown to the user (resumed and visible in its pager) / no longer shown.
     */
    protected void onStartLoading() {
    }

    protected void onStopLoading() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            startLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopLoading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            startLoading();
        } else if (!isVisibleToUser) {
            stopLoading();
        }
    }

    private void startLoading() {
        if (!loadingStarted) {
            loadingStarted = true;
            onStartLoading();
        }
    }

    private void stopLoading() {
        if (loadingStarted) {
            loadingStarted = false;
            onStopLoading();
        }
    }
}

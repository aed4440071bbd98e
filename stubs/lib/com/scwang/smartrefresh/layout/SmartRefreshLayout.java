// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): a layout around a list that refreshes when pulled down
// and loads more when the list is scrolled to its end. a(boolean), b(boolean) and q() keep the callers' names.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean noMoreData = false;
    private boolean refreshing = false;
    private boolean loading = false;

    private View content;
    private float downY;
    private int touchSlop;
    private int pullDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    /**
     * The first other child (e.g. the RecyclerView) is the content; a RecyclerView content
     * triggers load-more when it cannot scroll further down.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == header || child == footer || content != null) {
            return;
        }
        content = child;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Load-more here fires only on a downward scroll that reaches the end of a
                    // RecyclerView, with no pull-up gesture, unlike SmartRefreshLayout, which also
                    // loads more when the list is pulled up from its end.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadmore();
                    }
                }
            });
        }
    }

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader newHeader) {
        if (header != null) {
            removeView(header);
        }
        header = newHeader;
        header.setVisibility(View.GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter newFooter) {
        if (footer != null) {
            removeView(footer);
        }
        footer = newFooter;
        footer.setVisibility(View.GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    /**
     * Enables or disables loading more at the end of the list.
     */
    public SmartRefreshLayout a(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /**
     * Enables or disables pull-to-refresh.
     */
    public SmartRefreshLayout b(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    /**
     * Finishes loading and marks that there is no more data, so the end of the list loads
     * nothing until the next refresh.
     */
    public SmartRefreshLayout q() {
        noMoreData = true;
        finishLoadmore();
        return this;
    }

    /**
     * Starts a refresh as if the user had pulled the list down.
     */
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        noMoreData = false;
        if (header != null) {
            header.setVisibility(View.VISIBLE);
        }
        // The refresh listener runs at once, inside autoRefresh(), so finishRefresh() may already
        // have been called by the time autoRefresh() returns; SmartRefreshLayout instead animates
        // the header open before it calls the listener.
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!refreshing) {
                        header.setVisibility(View.GONE);
                    }
                }
            }, header.getFinishDuration());
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        if (footer != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loading) {
                        footer.setVisibility(View.GONE);
                    }
                }
            }, footer.getFinishDuration());
        }
        return this;
    }

    private void startLoadmore() {
        if (!enableLoadmore || noMoreData || loading || refreshing || loadmoreListener == null) {
            return;
        }
        loading = true;
        if (footer != null) {
            footer.setVisibility(View.VISIBLE);
        }
        loadmoreListener.onLoadmore(this);
    }

    private boolean contentCanScrollUp() {
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (enableRefresh && !refreshing && ev.getY() - downY > touchSlop && !contentCanScrollUp()) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * A pull of at least 60dp from the top starts a refresh when the finger is lifted.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // In this stub a pull only shows or hides the header over content that stays still, and
        // the refresh starts only when the finger lifts after at least 60dp, unlike
        // SmartRefreshLayout, which drags the content down with the finger and animates the header
        // open and closed.
        if (!enableRefresh || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (header != null) {
                    header.setVisibility(ev.getY() - downY > touchSlop ? View.VISIBLE : View.GONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (ev.getY() - downY >= pullDistance) {
                    autoRefresh();
                } else if (header != null) {
                    header.setVisibility(View.GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (header != null) {
                    header.setVisibility(View.GONE);
                }
                return true;
        }
        return false;
    }
}

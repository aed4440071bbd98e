// Stand-in for BannerLayout (com.yyydjk.library): an image carousel, one page per URL, loaded through an ImageLoader;
// it auto-plays, can be swiped, and reports taps with the page index.
package com.yyydjk.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends FrameLayout {

    private static final long AUTO_PLAY_INTERVAL_MS = 3000;

    private List<ImageView> pages = new ArrayList<>();
    private int current = 0;
    private ImageLoader imageLoader;
    private OnBannerItemClickListener onBannerItemClickListener;
    private boolean scroll = true;
    private boolean start = false;
    private float downX;
    private int touchSlop;

    private Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            showPage(current + 1);
            postDelayed(this, AUTO_PLAY_INTERVAL_MS);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    /**
     * Replaces the pages, one per URL, and shows the first.
     */
    public void setViewUrls(List<String> urls) {
        removeAllViews();
        pages.clear();
        for (String url : urls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(imageView);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), url, imageView);
            }
        }
        showPage(0);
    }

    /**
     * Allows or blocks swiping between pages.
     */
    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    /**
     * Starts or stops auto-play (a page every 3 s).
     */
    public void setStart(boolean start) {
        this.start = start;
        removeCallbacks(autoPlay);
        if (start) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL_MS);
        }
    }

    private void showPage(int index) {
        if (pages.isEmpty()) {
            return;
        }
        current = (index % pages.size() + pages.size()) % pages.size();
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * A horizontal swipe turns the page (when scrolling is allowed); a tap reports the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                removeCallbacks(autoPlay);
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    if (scroll) {
                        showPage(dx < 0 ? current + 1 : current - 1);
                    }
                } else if (onBannerItemClickListener != null && !pages.isEmpty()) {
                    onBannerItemClickListener.onItemClick(current);
                }
                setStart(start);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setStart(start);
                return true;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(autoPlay);
    }

    public interface ImageLoader {

        void displayImage(Context context, String path, ImageView imageView);
    }

    public interface OnBannerItemClickListener {

        void onItemClick(int position);
    }
}

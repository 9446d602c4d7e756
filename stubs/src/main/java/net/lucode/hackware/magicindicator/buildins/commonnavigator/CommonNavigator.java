// Stand-in for MagicIndicator (not served here): a small working title strip written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling strip of adapter-made title views, with an optional indicator view
 * laid over them. Tracks the selected page and keeps its title at scrollPivotX of the width.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int SCROLL_STATE_IDLE = 0;

    private final List<IPagerTitleView> titles = new ArrayList<>();
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    private boolean attached;
    private boolean observing;
    private float scrollPivotX = 0.5f;
    private int currentIndex;
    private int scrollState = SCROLL_STATE_IDLE;
    private float lastPositionSum = -1f;
    private boolean pendingScroll;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (attached) {
                rebuild();
            }
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public float getScrollPivotX() {
        return scrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null && observing) {
            this.adapter.unregisterDataSetObserver(observer);
            observing = false;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            observing = true;
        }
        if (attached) {
            rebuild();
        }
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return index >= 0 && index < titles.size() ? titles.get(index) : null;
    }

    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        rebuild();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void rebuild() {
        removeAllViews();
        titles.clear();
        indicator = null;
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (!(title instanceof View)) {
                throw new IllegalStateException("Title view " + i + " must be a View");
            }
            titles.add(title);
            titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        IPagerIndicator newIndicator = adapter == null ? null : adapter.getIndicator(context);
        if (newIndicator instanceof View) {
            indicator = newIndicator;
            content.addView((View) newIndicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        currentIndex = count == 0 ? 0 : Math.max(0, Math.min(currentIndex, count - 1));
        lastPositionSum = -1f;
        for (int i = 0; i < count; i++) {
            if (i != currentIndex) {
                titles.get(i).onDeselected(i, count);
            }
        }
        if (count > 0) {
            titles.get(currentIndex).onSelected(currentIndex, count);
        }
        pendingScroll = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pendingScroll && scrollView != null && scrollView.getWidth() > 0) {
            pendingScroll = false;
            scrollView.scrollTo(targetScrollX(currentIndex), 0);
        }
    }

    /** Scroll position that puts the centre of title index at scrollPivotX of the strip width. */
    private int targetScrollX(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return scrollView == null ? 0 : scrollView.getScrollX();
        }
        View child = titleContainer.getChildAt(index);
        float centre = child.getLeft() + child.getWidth() / 2f;
        return Math.max(0, Math.round(centre - scrollView.getWidth() * scrollPivotX));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        if (count > 0 && position >= 0 && position < count) {
            float sum = position + positionOffset;
            boolean leftToRight = lastPositionSum < 0f || sum >= lastPositionSum;
            lastPositionSum = sum;
            int next = position + 1;
            if (positionOffset > 0f && next < count) {
                if (leftToRight) {
                    titles.get(position).onLeave(position, count, positionOffset, true);
                    titles.get(next).onEnter(next, count, positionOffset, true);
                } else {
                    titles.get(next).onLeave(next, count, 1f - positionOffset, false);
                    titles.get(position).onEnter(position, count, 1f - positionOffset, false);
                }
            }
            if (scrollView != null && scrollView.getWidth() > 0) {
                int from = targetScrollX(position);
                int to = next < count ? targetScrollX(next) : from;
                scrollView.scrollTo(Math.round(from + (to - from) * positionOffset), 0);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int count = titles.size();
        if (position >= 0 && position < count && position != currentIndex) {
            int previous = currentIndex;
            currentIndex = position;
            if (previous >= 0 && previous < count) {
                titles.get(previous).onDeselected(previous, count);
            }
            titles.get(position).onSelected(position, count);
            if (scrollState == SCROLL_STATE_IDLE && scrollView != null && scrollView.getWidth() > 0) {
                scrollView.smoothScrollTo(targetScrollX(position), 0);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == SCROLL_STATE_IDLE) {
            lastPositionSum = -1f;
        }
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}

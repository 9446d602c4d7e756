/*
 * Tab title for a MagicIndicator pager navigator. It inflates a layout holding a title TextView,
 * fills it from a GameTab, and restyles it when selection changes. Selected tabs get the selected
 * state and bold type, and deselected ones revert; the swipe-progress callbacks do nothing.
 */
package com.share.unite.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.share.unite.game.bean.GameTab;
import com.surrounds.diffuse.discomfort.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class TabView extends LinearLayout implements IPagerTitleView {

    private TextView titleView;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_custom_tab, this);

        // findViewById gives null if the inflated layout lacks this id, and every method checks
        // for that before use.
        titleView = findViewById(R.id.tab_title);
    }

    /**
     * tab must not be null. A hot tab gets the hot icon at its intrinsic size after the text;
     * other tabs get no compound drawables at all, which clears any earlier icon.
     */
    public void setTab(GameTab tab) {
        if (titleView != null) {
            titleView.setText(tab.getName());
            final Drawable hot = ContextCompat.getDrawable(getContext(), R.drawable.tab_nrfr_ldtkns_hot);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, !tab.isHot() ? null : hot, null);
        }
    }

    /**
     * Does nothing; this tab changes its look only in onSelected and onDeselected.
     */
    @Override
    public void onLeave(int index, int totalCount, float percent, boolean forward) {
    }

    // selected
    @Override
    public void onSelected(int index, int totalCount) {
        if (titleView != null) {
            titleView.setSelected(true);
            // Bold type and the selected state set here are put back to normal in onDeselected.
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Left empty like onLeave, so a partial swipe never restyles the tab.
     */
    @Override
    public void onEnter(int index, int totalCount, float percent, boolean forward) {

    }

    // deselected
    @Override
    public void onDeselected(int index, int totalCount) {
        if (titleView != null) {
            titleView.setSelected(false);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}

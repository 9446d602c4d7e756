/*
 * Title bar inflated from a layout, holding a spacer sized to the status bar height, a title, an
 * optional icon and a close button. Only the close button has this view as its click listener, so
 * each onClick is passed on as onClose.
 */
package com.share.unite.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.surrounds.diffuse.discomfort.R;

import app.support.DensityUtils;
import app.support.ImageLoader;

/**
 * 标题条
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

    public interface OnToolBarListener {
        void onClose();
    }

    private OnToolBarListener toolBarListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_tool_bar, this);

        findViewById(R.id.view_close).setOnClickListener(this);
        // The height is written into the existing layout params during construction, before the
        // first layout pass reads them.
        findViewById(R.id.view_status_bar).getLayoutParams().height = DensityUtils.getStatusBarHeight(getContext());
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.view_title)).setText(title);
    }

    /**
     * Shows the icon view and hands obj to ImageLoader unchanged; nothing here hides the icon
     * again.
     */
    public void setIcon(Object obj) {
        ImageView icon = findViewById(R.id.view_icon);
        icon.setVisibility(VISIBLE);
        ImageLoader.load(icon, obj);
    }

    @Override
    public void onClick(View v) {
        if (toolBarListener != null) {
            toolBarListener.onClose();
        }
    }

    public void setOnToolBarListener(OnToolBarListener toolBarListener) {
        this.toolBarListener = toolBarListener;
    }
}

/*
 * Overlay that shows one of three states: loading with an indeterminate spinner, or empty or error
 * with an icon and a message. The view is enabled only in the empty and error states, so a tap
 * there reaches the OnRefreshListener as a retry, while taps during loading are ignored. It starts
 * in the loading state. Detaching hides it and drops the listener, which must be set again if the
 * view is reused.
 */
package com.share.unite.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.surrounds.diffuse.discomfort.R;

/**
 * 进度条
 */
public class LoadingProgressView extends FrameLayout implements View.OnClickListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener refreshListener;

    private ProgressBar progressBar;
    private ImageView statusIcon;
    private TextView messageView;

    public LoadingProgressView(Context context) {
        this(context, null);
    }

    public LoadingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.loading_view, this);
        // The whole frame is the click target, not only the icon or the text.
        setOnClickListener(this);

        progressBar = findViewById(R.id.load_pb);
        statusIcon = findViewById(R.id.load_status);
        messageView = findViewById(R.id.load_msg);

        showLoading();
    }

    /**
     * Hides everything and clears the icon, but leaves the icon's visibility and the message text
     * as they were; the next show call sets them.
     */
    public void reset() {
        setVisibility(GONE);
        progressBar.setVisibility(GONE);
        progressBar.setIndeterminate(false);
        statusIcon.setImageResource(0);
        setEnabled(false);
    }

    public void showEmpty() {
        showEmptyMessage("数据为空");
    }

    /**
     * Same steps as showErrorMessage; the two differ only in the icon.
     */
    public void showEmptyMessage(String message) {
        setVisibility(VISIBLE);
        setEnabled(true);
        progressBar.setVisibility(GONE);
        progressBar.setIndeterminate(false);
        statusIcon.setVisibility(VISIBLE);
        statusIcon.setImageResource(R.drawable.ic_matw_axjt_empty);
        messageView.setText(message);
    }

    public void showError() {
        showErrorMessage("加载失败,点击重试!");
    }

    public void showErrorMessage(String message) {
        setVisibility(VISIBLE);
        setEnabled(true);
        progressBar.setVisibility(GONE);
        progressBar.setIndeterminate(false);
        statusIcon.setVisibility(VISIBLE);
        statusIcon.setImageResource(R.drawable.ic_zkz_ffqguc_error);
        messageView.setText(message);
    }

    public void showLoading() {
        showLoadingMessage("加载中,请稍后...");
    }

    public void showLoadingMessage(String message) {
        setVisibility(VISIBLE);
        setEnabled(false);
        progressBar.setVisibility(VISIBLE);
        progressBar.setIndeterminate(true);
        // The icon is cleared as well as hidden, so no earlier empty or error image is left
        // behind.
        statusIcon.setImageResource(0);
        statusIcon.setVisibility(GONE);
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
        refreshListener = null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
}

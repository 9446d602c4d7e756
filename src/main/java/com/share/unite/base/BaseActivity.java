/*
 * Base activity that makes the status bar transparent when it is created, runs the subclass's
 * initView right after each setContentView overload so views can be looked up there, and keeps one
 * loading dialog that is built on first use, reused, and dismissed and dropped in onDestroy. Any
 * Throwable from showing or dismissing the dialog is printed and swallowed instead of reaching the
 * caller.
 */
package com.share.unite.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import lib.app.core.widget.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Null until the first showLoading call; set back to null in onDestroy after being dismissed.
     */
    private LoadingDialog loadingDialog;

    /**
     * Dismisses only a dialog that exists and is showing, so calling it with no dialog, or twice
     * in a row, does nothing.
     */
    public void dismissLoading() {
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once after every setContentView call in this class, so the content views already
     * exist when it runs.
     */
    public abstract void initView();

    public void setImmersiveStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag set just above is cleared again here because the window ignores
            // setStatusBarColor while it is set; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS below is also
            // needed for the transparent color to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersiveStatus();
    }

    @Override
    public void onDestroy() {
        dismissLoading();
        loadingDialog = null;
        super.onDestroy();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initView();
    }

    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent bit and AND with its complement clears only it, leaving
            // the window's other flags as they were until setAttributes applies the result.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initView();
    }

    /**
     * The dialog is built with this activity as its context on first use; later calls reuse it and
     * only change the text shown.
     */
    public void showLoading(String text) {
        try {
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show(text);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

/*
 * Screen where the user completes three steps, each counted when a rewarded video reports a
 * reward, then plays a two-second progress animation that opens the url extra in WebActivity when
 * it ends. grantedCount is the only progress state: refreshStatus redraws the step icons, both
 * status texts, the progress bar and the position of a handle image from it, and runs on every
 * resume and after each rewarded ad. Taps on the step buttons or the first status text show an ad
 * until all steps are counted; the second status text starts the download path. initView, run by
 * BaseActivity once onCreate calls setContentView, reads title, icon and url from the intent.
 */
package com.share.unite.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.share.unite.base.BaseActivity;
import com.share.unite.view.WebActivity;
import com.share.unite.widgets.TitleBar;
import com.surrounds.diffuse.discomfort.R;

import app.ad.AdSdk;
import app.ad.model.AdResult;
import ad.callback.AdListener;
import app.download.ApkManager;
import app.support.AppConfigManager;
import app.support.DensityUtils;
import app.support.ToastUtils;
import h.f.a.user.ApiClient;
import app.log.Logger;

//权限解锁
public class GameDeBockActivity extends BaseActivity implements TitleBar.OnToolBarListener, View.OnClickListener {

    private ObjectAnimator animator;
    private String icon;
    /**
     * Starts at 0 with each new instance and grows by one per rewarded ad; isPermissionsGranted
     * compares it with totalSteps.
     */
    private int grantedCount;//已授权权限个数
    private ProgressBar progressBar;
    private TextView statusText;
    private int totalSteps = 3;
    private String url;
    /**
     * Used both as the progress bar maximum and as the animator's end value, so the bar is full
     * exactly when the animation ends.
     */
    private int maxProgress = 10000;

    private void refreshStatus() {
        ImageView step1 = findViewById(R.id.status_step1);
        ImageView step2 = findViewById(R.id.status_step2);
        ImageView step3 = findViewById(R.id.status_step3);
        ImageView handle = findViewById(R.id.handle);

        TextView statusText1 = findViewById(R.id.tv_status1);
        // Looked up on the first call and kept in the field, which the download animation later
        // writes its percentage into.
        if (statusText == null) {
            statusText = findViewById(R.id.tv_status2);
        }
        statusText1.setText(String.format("开启权限（%s/%s）", grantedCount, totalSteps));
        statusText.setText("权限完成开启，下载游戏");
        boolean isPermit = isPermissionsGranted();
        statusText1.setSelected(isPermit);
        statusText.setSelected(!isPermit);
        // Full when all steps are counted and empty otherwise; on a resume after the animation,
        // this and the text set above replace the last animated percentage.
        progressBar.setProgress(isPermit ? maxProgress : 0);

        FrameLayout.LayoutParams handleLayout = (FrameLayout.LayoutParams) handle.getLayoutParams();
        int margins = DensityUtils.dpToPx(16);
        // Step icons light up by threshold: with grantedCount 2, step1 and step2 are selected and
        // step3 is not.
        step1.setSelected(grantedCount != 0);
        step2.setSelected(grantedCount > 1);
        step3.setSelected(grantedCount > 2);
        int margTop = 0;
        if (isPermit) {
            handleLayout.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            int margRight = DensityUtils.dpToPx(125);
            handleLayout.setMargins(0, 0, margRight, margins);
            handle.setLayoutParams(handleLayout);
        } else {
            // Before all steps are done the handle sits at the right with a top offset per count:
            // 0 gives 42dp, 1 gives 102dp, 2 gives 159dp.
            if (grantedCount == 0) {
                margTop = DensityUtils.dpToPx(42);
            } else if (1 == grantedCount) {
                margTop = DensityUtils.dpToPx(102);
            } else if (2 == grantedCount) {
                margTop = DensityUtils.dpToPx(159);
            }
            handleLayout.setMargins(0, margTop, margins, 0);
            handle.setLayoutParams(handleLayout);
        }
    }

    /**
     * 激励视频
     */
    private void showRewardAd() {
        AdSdk.showRewardVideo(this, true, "index", new AdListener() {
            @Override
            public void onAdFinished(AdResult result) {
                // Only a rewarded result counts a step; closing the ad without the reward leaves
                // the count and the screen as they were.
                if (result.isRewarded()) {
                    grantedCount += 1;
                    refreshStatus();
                }
            }

            @Override
            public void onAdShown(ATAdInfo info, Activity activity) {
                ToastUtils.showAppToast(activity, AppConfigManager.getInstance().getToastWindowText(3), icon);
            }
        });
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void startDownload() {
        if (!isPermissionsGranted()) {
            ToastUtils.showToast("请先开启权限");
            return;
        }
        // a tap while the download runs starts no second one
        if (animator != null && animator.isRunning()) {
            return;
        }
        // When ApkManager.startTask returns true it handles the tap, and this method stops before
        // logging or animating.
        if (ApkManager.getInstance().startTask(this, "p2")) {
            return;
        }
        ApiClient.uploadUvLog("6", null);
        animator = ObjectAnimator.ofInt(this, "number", 0, maxProgress);
        animator.setDuration(2000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        // The listener, not a property setter, moves the bar and text: at animated value 2500 of
        // 10000, percent is 0.25 and the text reads 下载中25%.
        animator.addUpdateListener(animation -> {
            int currentNumber = (int) animation.getAnimatedValue();
            progressBar.setProgress(currentNumber);
            float percent = currentNumber / (float) maxProgress;

            int per = (int) (percent * 100);
            statusText.setText("下载中" + per + "%");
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a non-empty url extra opens WebActivity; without one the screen stays on
                // the final percentage.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(GameDeBockActivity.this, WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        animator.start();
    }

    private boolean isPermissionsGranted() {
        return grantedCount >= totalSteps;
    }


    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setOnToolBarListener(this);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        titleBar.setTitle(title);
        icon = intent.getStringExtra("icon");
        url = intent.getStringExtra("url");
        // Held as Object so TitleBar.setIcon gets either the icon string or, when that is empty,
        // the launcher drawable id.
        Object defIcon = icon;
        if (TextUtils.isEmpty(icon)) {
            defIcon = R.drawable.ic_launcher;
        }
        titleBar.setIcon(defIcon);
        findViewById(R.id.btn_step1).setOnClickListener(this);
        findViewById(R.id.btn_step2).setOnClickListener(this);
        findViewById(R.id.btn_step3).setOnClickListener(this);
        findViewById(R.id.tv_status1).setOnClickListener(this);
        findViewById(R.id.tv_status2).setOnClickListener(this);

        // progressBar is assigned here, before onResume's refreshStatus reads it.
        progressBar = findViewById(R.id.pb_progress);
        progressBar.setMax(maxProgress);
        ApiClient.uploadUvLog("5", null);
        Logger.logWithLevel("url:" + url, 1);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Step buttons and the first status text act the same: each tap shows one rewarded ad
        // while fewer than three steps are counted, and does nothing afterwards.
        if (viewId == R.id.btn_step1 || viewId == R.id.btn_step2 || viewId == R.id.btn_step3) {
            if (!isPermissionsGranted()) {
                showRewardAd();
            }
        } else if (viewId == R.id.tv_status1) {
            if (!isPermissionsGranted()) {
                showRewardAd();
            }
        } else if (viewId == R.id.tv_status2) {//开始下载
            startDownload();
        }
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deblock);
    }

    @Override
    public void onDestroy() {
        if (animator != null) {
            // cancel would end the animation and so open the web page from a closed screen
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatus();
    }
}

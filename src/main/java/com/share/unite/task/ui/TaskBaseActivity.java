package com.share.unite.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.share.unite.App;
import com.share.unite.base.BaseActivity;
import com.share.unite.task.bean.TaskReward;
import com.share.unite.widgets.TitleBar;
import com.surrounds.diffuse.discomfort.R;

import app.download.ApkManager;
import app.log.Logger;
import app.support.AppConfigManager;
import app.support.ConfigObservable;
import app.support.ToastUtils;
import h.f.a.user.ApiClient;
import net.ellazo.ApiCallback;

import java.util.Observable;
import java.util.Observer;

/**
 * Steps shared by the task screens: once the target package is installed ("task_install" with
 * ApkManager's source path equal to the target) the button opens it, and coming back to the
 * screen after at least TASK_SECONDS in it reports the task, dispatches "task_finished" and
 * closes. Subclasses bring the apk in (download or ad file) and make its package the target.
 */
public abstract class TaskBaseActivity extends BaseActivity implements Observer, View.OnClickListener, TitleBar.OnToolBarListener {
    /**
     * The minimum seconds spent outside the app after install; the same number is shown in the
     * status text.
     */
    private static final int TASK_SECONDS = 15;

    protected TextView statusView;
    protected ProgressBar progressBar;
    protected Button actionButton;
    private String position;
    private String target;
    /**
     * Set only in onTargetInstalled and never cleared, so once set the button keeps opening the
     * target.
     */
    private boolean installed;
    /**
     * True while the report is pending so onResume sends it only once; only an error clears it,
     * letting the next return retry.
     */
    private boolean reporting;

    /**
     * Title shown in the title bar.
     */
    public abstract String getTaskTitle();

    /**
     * Called once from initView, after the views and the observer are set up.
     */
    public abstract void startTask();

    /**
     * The button was clicked while the target is not installed yet.
     */
    public abstract void onAction();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setOnToolBarListener(this);
        titleBar.setTitle(getTaskTitle());
        statusView = findViewById(R.id.task_status);
        progressBar = findViewById(R.id.task_progress);
        actionButton = findViewById(R.id.task_action);
        actionButton.setOnClickListener(this);
        // Null when the extra is missing; it is passed as is to the report request.
        position = getIntent().getStringExtra("position");
        // Registered before startTask so install events are heard from the first step; onDestroy
        // unregisters it.
        AppConfigManager.getInstance().registerObserver(this);
        startTask();
    }

    /**
     * Makes pkg ApkManager's target. When that package was already reported installed, the open
     * step is shown straight away.
     */
    public void setTarget(String pkg) {
        target = pkg;
        ApkManager.getInstance().setTarget(pkg);
        // Catches an install reported before the target was known, which update would have
        // ignored.
        if (isTargetInstalled()) {
            onTargetInstalled();
        }
    }

    public boolean isInstalled() {
        return installed;
    }

    /**
     * Sets the status text and the button; a null action hides the button.
     */
    public void showStatus(String status, String action) {
        statusView.setText(status);
        if (action == null) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(action);
        }
    }

    private boolean isTargetInstalled() {
        String source = ApkManager.getInstance().getSourcePath();
        // The target and a source path must both be non-empty; if either is empty the target does
        // not count as installed.
        return !TextUtils.isEmpty(target) && !TextUtils.isEmpty(source)
                && ApkManager.getInstance().isTarget(source);
    }

    private void onTargetInstalled() {
        installed = true;
        // From here on the bar stays full and the button opens the target.
        progressBar.setProgress(100);
        showStatus("安装完成，打开应用体验" + TASK_SECONDS + "秒后返回即可完成任务", "打开");
    }

    private void openTarget() {
        // Null when the package has no launcher activity or is not installed.
        Intent intent = getPackageManager().getLaunchIntentForPackage(target);
        if (intent == null) {
            ToastUtils.showToast("无法打开应用");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void finishTask() {
        reporting = true;
        ApiClient.fetchVideoGuideConfig(position, "1", new ApiCallback<TaskReward>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(TaskReward rs) {
                // Observers of the config learn of the finished task before this screen closes.
                AppConfigManager.getInstance().dispatch("task_finished");
                finish();
            }

            @Override
            public void onError(int statusCode, String error) {
                // The success path leaves reporting set because the screen finishes; here it is
                // cleared so a later return can retry.
                reporting = false;
                ToastUtils.showToast(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.task_action) {
            return;
        }
        if (installed) {
            openTarget();
        } else {
            onAction();
        }
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Observer callbacks may come off the UI thread, so the view changes go through
        // runOnUiThread.
        if (o instanceof ConfigObservable && "task_install".equals(arg)) {
            Logger.debug("task_install-->source:" + ApkManager.getInstance().getSourcePath() + ",target:" + target);
            if (isTargetInstalled()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onTargetInstalled();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back-run time starts at the install (TaskReceiver resets it), so it is the time
        // spent outside this app since then.
        if (installed && !reporting && App.getInstance().getBackRunSecond() >= TASK_SECONDS) {
            finishTask();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerObserver call in initView.
        AppConfigManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }
}

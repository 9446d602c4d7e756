/*
 * A modal task prompt that ends in one of two flows, chosen by the task type. When the type is
 * "1", the button opens TaskCPAActivity with a download url and a package name. Any other type
 * first plays a rewarded video, and TaskCPMActivity opens only after a rewarded finish. While it
 * is open, the dialog watches AppConfigManager broadcasts and closes itself on "task_finished".
 * dismiss() undoes what initView() and the ad callbacks set up: the observer registration, the
 * pending timer callbacks and the ApkManager state.
 */
package h.f.a.g.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.anythink.core.api.ATAdInfo;
import com.share.unite.task.bean.TaskData;
import com.share.unite.task.ui.TaskCPAActivity;
import com.share.unite.task.ui.TaskCPMActivity;
import com.share.unite.widgets.DrawableTextView;
import com.surrounds.diffuse.discomfort.R;

import app.log.Logger;
import app.ad.AdSdk;
import ad.callback.AdListener;
import app.ad.model.AdResult;
import app.base.BaseDialog;
import app.download.ApkManager;
import h.f.a.user.ApiClient;
import app.support.AppConfigManager;
import app.support.AppUtils;
import app.support.ConfigObservable;
import app.support.DensityUtils;
import app.support.ToastUtils;

import java.util.Observable;
import java.util.Observer;

public class TaskDialog extends BaseDialog implements View.OnClickListener, Observer {
    /**
     * Set by showTask(); while it is null the action button does nothing.
     */
    private TaskData taskData;
    private String position;
    /**
     * Created on first use by ensureHandler(); dismiss() clears whatever was posted to it.
     */
    private Handler handler;

    public TaskDialog(Context context) {
        super(context);
    }

    /**
     * Binds to the looper of whichever thread first calls this, which here is the thread that
     * delivers the ad-click callback.
     */
    private Handler ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    private String getPosition() {
        return position;
    }

    /**
     * Falls back to "1" when no task has been set, so a missing task is treated like the
     * download-and-open type.
     */
    private String getTaskType() {
        return taskData != null ? taskData.getType() : "1";
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_task;
    }

    @Override
    public void initView() {
        // The user cannot cancel with back or an outside tap, so the close view and a
        // "task_finished" broadcast are the ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Paired with the unregisterObserver call in dismiss(); update() relies on this
        // registration.
        AppConfigManager.getInstance().registerObserver(this);
        setWidthWithMargin(Gravity.CENTER, DensityUtils.dpToPx(52.0F));
        DrawableTextView btn = findViewById(R.id.btn_deBlock);
        int iconSize = DensityUtils.dpToPx(17.0F);
        btn.setDrawable(DrawableTextView.LEFT, ContextCompat.getDrawable(getContext(), R.drawable.ic_sas_zzczc_player2), iconSize, iconSize);
        findViewById(R.id.dg_close).setOnClickListener(this);
        btn.setOnClickListener(this);
        TextView subtitle = findViewById(R.id.dg_subtitle);
        subtitle.setText(AppUtils.fromHtml("由于您<font color='#4988FD'>未完成安装并体验视频15秒任务</font>，无法匹配系统参数，针对你的设备发放对应的辅助皮肤失败。"));
    }

    @Override
    public void dismiss() {
        // The observer is unregistered and the handler cleared on every dismiss, including one
        // triggered from update().
        super.dismiss();
        AppConfigManager.getInstance().unregisterObserver(this);
        if (handler != null) {
            // Drops the pending 15-second task posted in onAdClicked, so it cannot mark a download
            // after the dialog has closed.
            handler.removeCallbacksAndMessages(null);
        }
        // Resets the ApkManager state that the ad callbacks may have set through selectType() and
        // setDownloading().
        ApkManager.getInstance().reset();
    }

    /**
     * The dialog is shown before the fields are assigned and before the step-one view lookup
     * below. An empty or null position is stored as "" so the intent extra is never null.
     */
    public void showTask(TaskData taskData, String position) {
        super.show();
        this.taskData = taskData;
        this.position = TextUtils.isEmpty(position) ? "" : position;
        // Step one is hidden for type "1" and shown for every other type, including a null task,
        // because getTaskType() then reports "1".
        findViewById(R.id.dg_step1).setVisibility("1".equals(getTaskType()) ? View.GONE : View.VISIBLE);
        // A "7" uv event is sent with no callback; uploadUvLog skips it when no uid is stored.
        ApiClient.uploadUvLog("7", null);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_deBlock) {
            if (taskData == null) {
                return;
            }
            String type = getTaskType();
            Logger.debug("onClick-->type:" + type + ",position:" + getPosition());
            Context context = getContext();
            Intent intent = new Intent();
            intent.putExtra("position", getPosition());
            // NEW_TASK is added because the dialog's context is not guaranteed to be an Activity.
            // The same intent, carrying position, is reused for both the CPA and CPM launches.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if ("1".equals(type)) {
                intent.putExtra("url", taskData.getDown_path());
                intent.putExtra("pkg", taskData.getPackage_name());
                intent.setClass(context, TaskCPAActivity.class);
                context.startActivity(intent);
            } else {
                AdSdk.showRewardVideo(getContext(), false, null, new AdListener() {
                    @Override
                    public void onAdShown(ATAdInfo adInfo, Activity activity) {
                        ToastUtils.showTextToast(activity, AppConfigManager.getInstance().getToastWindowText(2));
                        // This delay uses a fresh Handler rather than ensureHandler(), so
                        // dismiss() does not cancel it. It passes the ad network id to ApkManager
                        // one second after the ad appears.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ApkManager.getInstance().selectType(adInfo.getNetworkFirmId());
                            }
                        }, 1000);
                    }

                    @Override
                    public void onAdClicked(ATAdInfo adInfo) {
                        // After a click, the downloading flag is set 15 seconds later, unless
                        // dismiss() clears the handler first.
                        ensureHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ApkManager.getInstance().setDownloading(true);
                            }
                        }, 15000);
                    }

                    @Override
                    public void onAdFinished(AdResult result) {
                        // An ad that is closed without earning the reward leaves the dialog open
                        // and starts nothing.
                        if (result.isRewarded()) {
                            intent.setClass(context, TaskCPMActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } else if (id == R.id.dg_close) {
            dismiss();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only string keys from a ConfigObservable count; any other key or source is ignored.
        if (o instanceof ConfigObservable && arg != null && arg instanceof String) {
            final String key = (String) arg;
            if ("task_finished".equals(key)) {
                dismiss();
            }
        }
    }
}

/*
 * Base for game rows: the constructors inflate the subclass's layout into the view itself and call
 * initView, and subclasses fill it per entry in bindView. handleItemClick picks one outcome for a
 * tapped entry: ApkManager takes the tap, GameDeBockActivity or WebActivity opens, or a rewarded
 * video plays. A rewarded result is submitted to the server and the returned coin amount is shown
 * in a RewardDialog whose confirm listener is this view, so confirming leads back into onConfirm.
 */
package com.share.unite.game.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.anythink.core.api.ATAdInfo;
import com.share.unite.game.bean.GameInfo;
import com.share.unite.game.view.GameDeBockActivity;
import com.share.unite.user.bean.RewardSettlement;
import com.share.unite.view.WebActivity;

import app.ad.AdSdk;
import app.ad.model.AdResult;
import ad.callback.AdListener;
import app.game.RewardDialog;
import app.support.AppConfigManager;
import app.support.ToastUtils;
import lib.app.core.widget.LoadingDialog;
import h.f.a.user.ApiClient;
import net.ellazo.ApiCallback;
import app.download.ApkManager;

/**
 * 游戏列表item
 */
public abstract class BaseGameView extends LinearLayout implements RewardDialog.OnConfirmListener {

    private RewardDialog rewardDialog;
    private LoadingDialog loadingDialog;
    /**
     * Defaults to "1"; only the value "3" changes what handleItemClick opens.
     */
    private String type = "1";


    public BaseGameView(Context context) {
        this(context, null);
    }

    public BaseGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A layout id of 0 skips inflation. initView runs inside this constructor, before a subclass's
     * own field initializers have run, so it must not rely on them.
     */
    public BaseGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int resId = getLayoutId();
        if (0 != resId) {
            inflate(context, resId, this);
        }
        initView();
    }

    public abstract void bindView(GameInfo item, int position, int itemCount, boolean showNumber);

    public void dismissLoading() {
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public abstract int getLayoutId();

    public void handleItemClick(GameInfo gameInfo) {
        if (null == gameInfo) {
            return;
        }
        if (!gameInfo.isGroupApk()) {
            ApiClient.uploadUvLog("4", null);
        }
        // The placement given to ApkManager.startTask, and for a not-allowed entry to the rewarded
        // video, follows from isAllowMake.
        String task = gameInfo.isAllowMake() ? "p1" : "index";
        // A true result means ApkManager handled the tap, so nothing else happens, not even the
        // ad.
        if (ApkManager.getInstance().startTask(getContext(), task)) {
            return;
        }
        if (gameInfo.isAllowMake()) {
            Context context = getContext();
            // Row type "3" with an entry type other than "2" opens GameDeBockActivity with the
            // entry's id, cover, title and download url; every other allowed case opens the jump
            // url, or its configured fallback, in WebActivity, and nothing opens if both are
            // empty.
            if ("3".equals(type) && !"2".equals(gameInfo.getType())) {
                Intent intent = new Intent(getContext(), GameDeBockActivity.class);
                intent.putExtra("id", gameInfo.getItem_id());
                intent.putExtra("icon", gameInfo.getCover());
                intent.putExtra("title", gameInfo.getTitle());
                intent.putExtra("url", gameInfo.getDown_url());
                getContext().startActivity(intent);
            } else {
                String url = gameInfo.getJumpUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            }
        } else {
            onConfirm(task);
        }
    }

    public abstract void initView();

    @Override
    public void onConfirm(String placement) {
        AdSdk.showRewardVideo(getContext(), true, placement, new AdListener() {
            @Override
            public void onAdFinished(AdResult result) {
                if (result.isRewarded()) {
                    ApiClient.submitVideoReward(true, new ApiCallback<RewardSettlement.Template>() {
                        @Override
                        public void onStart() {
                            // Goes through showUnlocking, so a subclass that overrides it or
                            // showLoading decides which dialog appears; onSuccess and onError both
                            // close it through dismissLoading.
                            showUnlocking();
                        }

                        @Override
                        public void onSuccess(RewardSettlement.Template entity) {
                            dismissLoading();
                            // The dialog is built once per view and kept; show is skipped when it
                            // is already up, so a second reward only updates the amount shown.
                            if (null == rewardDialog) {
                                rewardDialog = new RewardDialog(getContext());
                            }
                            rewardDialog.setListener(BaseGameView.this);
                            if (!rewardDialog.isShowing()) {
                                rewardDialog.show();
                            }
                            rewardDialog.showReward(entity.getReward_coin(), placement);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            dismissLoading();
                            ToastUtils.showToast(msg);
                        }
                    });
                }
            }

            @Override
            public void onAdShown(ATAdInfo info, Activity activity) {
                ToastUtils.showTextToast(activity, AppConfigManager.getInstance().getToastWindowText(1));
            }
        });
    }

    public void setType(String type) {
        this.type = type;
    }


    public void showLoading(String text) {
        try {
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(getContext());
            }
            loadingDialog.show(text);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showUnlocking() {
        showLoading("解锁中,请稍后...");
    }

}

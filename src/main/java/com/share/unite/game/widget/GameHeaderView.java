/*
 * Header above the game list: it shows total coins and today's video count against the configured
 * limit, a text that starts a rewarded video with placement "index", and a container of
 * recommended games fetched by a POST request. It registers with AppConfigManager as an observer
 * when constructed and unregisters when detached; a "user_changed" notice refreshes the numbers
 * and reloads the games. Loading methods are overridden to use a dialog of its own, and setType
 * stores the style for the child rows instead of the base class's type.
 */
package com.share.unite.game.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.share.unite.game.bean.GameInfo;
import com.share.unite.net.bean.ResultData;
import com.share.unite.net.bean.ResultList;
import com.share.unite.widgets.DrawableTextView;
import com.surrounds.diffuse.discomfort.R;

import app.support.AppConfigManager;
import app.support.ConfigObservable;
import app.support.DensityUtils;
import app.support.ToastUtils;
import lib.app.core.widget.LoadingDialog;
import h.f.a.user.UserSession;
import net.ellazo.ApiClient;
import net.ellazo.ApiUrls;
import net.ellazo.request.ResultCallback;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GameHeaderView extends BaseGameView implements Observer, View.OnClickListener {

    private LoadingDialog headerLoadingDialog;
    private String itemType;

    public GameHeaderView(Context context) {
        this(context, null);
    }

    public GameHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateHeaderInfo() {
        TextView moneyText = findViewById(R.id.header_money);
        moneyText.setText(UserSession.getInstance().getTotalCoin() + "");

        // Example: 3 videos done today with a configured limit of 10 shows (3/10).
        TextView receiveText = findViewById(R.id.header_receive);
        int finish = UserSession.getInstance().getTodayVideoNum();
        int rawCount = AppConfigManager.getInstance().getConfig().getTodayLimitCountVideo();
        receiveText.setText(String.format("今日剩余 (%s/%s)", finish, rawCount));
    }

    /**
     * 显示列表
     */
    private void renderGames(ResultData<ResultList<GameInfo>> entity) {
        LinearLayout container = findViewById(R.id.header_container);
        // A missing container, data or list returns early and leaves the current rows in place.
        if (null == container || null == entity.getData() || null == entity.getData().getList()) {
            return;
        }
        List<GameInfo> games = entity.getData().getList();
        // Existing rows are removed first, so each reload replaces them rather than appending.
        container.removeAllViews();
        Context context = container.getContext();
        for (int i = 0; i < games.size(); i++) {
            GameInfo info = games.get(i);
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            BaseGameView itemView;
            // Entries whose type is "2" get GameItemVideoView, all others GameItemView, each full
            // width and wrapping its height.
            if (info.isGroupApk()) {
                itemView = new GameItemVideoView(context);
            } else {
                itemView = new GameItemView(context);
            }
            container.addView(itemView, params);
            //设置样式
            itemView.setType(itemType);
            // bindView runs after setType, so the row binds with the header's style; each row gets
            // index i and showNumber true, unlike GameAdapter, which passes false.
            itemView.bindView(info, i, games.size(), true);
        }
    }

    /**
     * Paired with the showLoading override, so showUnlocking from the base class's reward flow
     * opens and closes headerLoadingDialog.
     */
    @Override
    public void dismissLoading() {
        try {
            if (null != headerLoadingDialog && headerLoadingDialog.isShowing()) {
                headerLoadingDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_game_header;
    }

    @Override
    public void bindView(GameInfo item, int position, int itemCount, boolean showNumber) {

    }

    @Override
    public void initView() {
        //状态栏高度填充
        View statusHold = findViewById(R.id.header_status_bar);
        // The spacer is made as tall as the status bar so the header's content starts below it.
        statusHold.getLayoutParams().height = DensityUtils.getStatusBarHeight(getContext());
        DrawableTextView nextText = findViewById(R.id.header_receive);
        Drawable arrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_uufoll_vwhy_player);
        int width = DensityUtils.dpToPx(18);
        nextText.setDrawable(DrawableTextView.LEFT, arrow, width, width);
        // initView runs from the base constructor, so registration happens at construction;
        // onDetachedFromWindow is where it is undone.
        AppConfigManager.getInstance().registerObserver(this);
        nextText.setOnClickListener(this);
        updateHeaderInfo();
    }

    @Override
    public void showUnlocking() {
        showLoading("解锁中,请稍后...");
    }

    @Override
    public void showLoading(String text) {
        try {
            if (null == headerLoadingDialog) {
                headerLoadingDialog = new LoadingDialog(getContext());
            }
            headerLoadingDialog.show(text);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loadRecommendGames() {
        // Posts with no body; an error shows the server message as a toast, and success hands the
        // whole result to renderGames.
        ApiClient.getDefaultApi().post(ApiUrls.ITEM_RECOMMEND_PATH, null, new ResultCallback<ResultData<ResultList<GameInfo>>>() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(ResultData<ResultList<GameInfo>> entity) {
                renderGames(entity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // header_receive is the view given this listener in initView; a tap plays a rewarded video
        // under placement "index" through the base onConfirm.
        onConfirm("index");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppConfigManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void setType(String type) {
        this.itemType = type;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notices from other observables, null or non-string arguments, and strings other than
        // "user_changed" are ignored.
        if (o instanceof ConfigObservable && (null != arg) && arg instanceof String) {
            if ("user_changed".equals(arg)) {
                // post queues the refresh on this view's message queue, so the UI work runs on the
                // main thread whichever thread sent the notice.
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateHeaderInfo();
                        loadRecommendGames();
                    }
                });
            }
        }
    }

}

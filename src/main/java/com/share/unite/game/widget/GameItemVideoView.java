/*
 * Renders one list row for an item that is unlocked by watching videos. bindView compares today's
 * watched-video count from UserSession with the item's required count. It then fills the title,
 * the progress text, the percent label, the progress bar, the description and the claim button,
 * and stores the GameInfo as the view's tag. A click on the row reads that tag back and passes it
 * to handleItemClick.
 */
package com.share.unite.game.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.share.unite.game.bean.GameInfo;
import com.share.unite.widgets.DrawableTextView;
import com.surrounds.diffuse.discomfort.R;

import app.support.AppUtils;
import app.support.ImageLoader;
import app.support.DensityUtils;
import h.f.a.user.UserSession;

/**
 * 游戏列表项
 *
 */
public class GameItemVideoView extends BaseGameView implements View.OnClickListener {

    public GameItemVideoView(Context context) {
        super(context);
    }

    public GameItemVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameItemVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_game_items_video;
    }

    @Override
    public void initView() {
        setOnClickListener(this);
    }

    @Override
    public void bindView(GameInfo gameInfo, int i, int count, boolean isToast) {
        setTag(gameInfo);
        // The numerator is the session's count for today, not a value carried by the item.
        int videoNum = UserSession.getInstance().getTodayVideoNum();
        // A missing or unparsable requirement becomes 0.
        int need = AppUtils.parseInt(gameInfo.getNeed(), 0);
        double percent = AppUtils.calcPercent(need, videoNum);
        // Clamps the value so the bar and the label never pass full; a result such as 140 shows as
        // 100.
        if (percent >= 100) {
            percent = 100;
        }

        ((TextView) findViewById(R.id.item_title)).setText(gameInfo.getTitle());
        ((TextView) findViewById(R.id.item_price)).setText(AppUtils.fromHtml(String.format("<font color='#FFC600'>%s</font>/%s", videoNum, need)));
        ((TextView) findViewById(R.id.item_price_txt)).setText(String.format("看%s个视频领取", need));
        ((TextView) findViewById(R.id.item_percent)).setText(percent + "%");
        ((TextView) findViewById(R.id.item_exchange)).setText(String.format("%s人正在使用",AppUtils.formatCount(gameInfo.getExchange(),true)));

        View lineView = findViewById(R.id.item_line);
        // Hides the separator only on the last row: with count 5, index 4 hides it and indexes 0
        // to 3 show it.
        lineView.setVisibility(i == count - 1 ? View.GONE : View.VISIBLE);

        TextView descView = findViewById(R.id.item_desc);
        descView.setVisibility(gameInfo.existDesc() ? View.VISIBLE : View.GONE);
        descView.setText(gameInfo.getDescription());
        ProgressBar progressBar = findViewById(R.id.item_progress);
        DrawableTextView receiveView = findViewById(R.id.item_receive);
        ImageView iconView = findViewById(R.id.item_cover);

        // The cast truncates, so 66.7 becomes progress 66.
        progressBar.setProgress((int) percent);
        receiveView.setSelected(gameInfo.isAllowMake());

        if (gameInfo.isAllowMake()) {
            // Clears any left icon so the allowed state shows text only.
            receiveView.setDrawable(DrawableTextView.LEFT, null, 0, 0);
            receiveView.setText("去使用");
        } else {
            receiveView.setText("免费领");
            // Converts 16dp to pixels for the current screen density before sizing the icon.
            int size = DensityUtils.dpToPx(16);
            receiveView.setDrawable(DrawableTextView.LEFT, ContextCompat.getDrawable(getContext(), R.drawable.ic_sas_zzczc_player2), size, size);
        }

        // Falls back to the launcher icon when the cover is null or empty.
        ImageLoader.load(iconView, TextUtils.isEmpty(gameInfo.getCover()) ? R.drawable.ic_launcher : gameInfo.getCover());
    }

    @Override
    public void onClick(View v) {
        // The tag is set only in bindView, so a click on a row that was never bound does nothing.
        if (v.getTag() != null) {
            handleItemClick((GameInfo) v.getTag());
        }
    }
}

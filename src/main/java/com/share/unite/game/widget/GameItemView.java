/*
 * Renders one list row for an item priced in coins. bindView measures the user's total coin
 * balance against the item's required amount and fills the same title, price, percent, progress
 * and claim-button widgets. The isToast flag switches the exchange label between a user count and
 * an exchanged count. The bound GameInfo is kept as the view's tag, and onClick hands it to
 * handleItemClick.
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
public class GameItemView extends BaseGameView implements View.OnClickListener {

    public GameItemView(Context context) {
        super(context);
    }

    public GameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {

        return R.layout.view_game_items;
    }

    @Override
    public void initView() {

        setOnClickListener(this);
    }

    @Override
    public void bindView(GameInfo gameInfo, int i, int count, boolean isToast) {
        setTag(gameInfo);
        // Progress uses the whole coin balance, not a daily figure.
        int totalCoin = UserSession.getInstance().getTotalCoin();
        // A missing or unparsable price becomes 0.
        int need = AppUtils.parseInt(gameInfo.getNeed(), 0);
        double percent = AppUtils.calcPercent(need, totalCoin);
        // Caps the value at full, so a balance above the price shows 100.
        if (percent >= 100) {
            percent = 100;
        }

        ((TextView) findViewById(R.id.item_title)).setText(gameInfo.getTitle());
        ((TextView) findViewById(R.id.item_price)).setText(AppUtils.fromHtml(String.format("金币: <font color='#FFC600'>%s</font>/%s", totalCoin, need)));
        ((TextView) findViewById(R.id.item_percent)).setText(percent + "%");
        ((TextView) findViewById(R.id.item_exchange)).setText(String.format(isToast ? String.format("%s人正在使用",AppUtils.formatCount(gameInfo.getExchange(),true)) : "已兑%s件", gameInfo.getExchange()));

        View lineView = findViewById(R.id.item_line);
        // Only the row whose index equals count minus one drops the divider.
        lineView.setVisibility(i == count - 1 ? View.GONE : View.VISIBLE);

        TextView descView = findViewById(R.id.item_desc);
        descView.setVisibility(gameInfo.existDesc() ? View.VISIBLE : View.GONE);
        descView.setText(gameInfo.getDescription());
        ProgressBar progressBar = findViewById(R.id.item_progress);
        DrawableTextView receiveView = findViewById(R.id.item_receive);
        ImageView iconView = findViewById(R.id.item_cover);

        // Truncates the percent to an int, so 49.9 gives 49.
        progressBar.setProgress((int) percent);
        receiveView.setSelected(gameInfo.isAllowMake());

        if (gameInfo.isAllowMake()) {
            receiveView.setText("去使用");
            // Removes the left icon that the other branch sets, so the allowed state shows text
            // only.
            receiveView.setDrawable(DrawableTextView.LEFT, null, 0, 0);
        } else {
            receiveView.setText("免费领");
            int size = DensityUtils.dpToPx(16);
            receiveView.setDrawable(DrawableTextView.LEFT, ContextCompat.getDrawable(getContext(), R.drawable.ic_sas_zzczc_player2), size, size);
        }

        // Uses the launcher icon when there is no cover.
        ImageLoader.load(iconView, TextUtils.isEmpty(gameInfo.getCover()) ? R.drawable.ic_launcher : gameInfo.getCover());
    }

    @Override
    public void onClick(View v) {

        if (v.getTag() != null) {
            handleItemClick((GameInfo) v.getTag());
        }
    }
}

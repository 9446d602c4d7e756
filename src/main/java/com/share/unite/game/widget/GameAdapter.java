/*
 * Binds each GameInfo to the GameItemView inside the item_games layout, passing the adapter's
 * type, the holder's absolute position, the list size and showNumber false.
 */
package com.share.unite.game.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.share.unite.game.bean.GameInfo;
import com.surrounds.diffuse.discomfort.R;

public class GameAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {
    private String type;

    public GameAdapter(String type) {
        super(R.layout.item_games);
        this.type = type;
    }

    @Override
    public void convert(BaseViewHolder holder, GameInfo info) {
        // A null entry is skipped, leaving the recycled view with whatever it showed before.
        if (null != info) {
            GameItemView gameView = holder.getView(R.id.item_game);
            gameView.setType(type);
            gameView.bindView(info, holder.getAbsoluteAdapterPosition(), getData().size(), false);
        }
    }

}

package com.share.unite.user.view;

import android.content.Intent;
import android.os.Bundle;

import com.share.unite.view.WebActivity;

import app.support.AppConfigManager;

/**
 * The game page of the config's game_url, shown in majia mode or when a black-listed package is
 * installed. It is a WebActivity whose url always comes from the config.
 */
public class GameActivity extends WebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so WebActivity reads the config url, overriding any url the
        // caller passed.
        getIntent().putExtra("url", AppConfigManager.getInstance().getConfig().getGame_url());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The same override for a reused instance, before WebActivity handles the new intent.
        intent.putExtra("url", AppConfigManager.getInstance().getConfig().getGame_url());
        super.onNewIntent(intent);
    }
}

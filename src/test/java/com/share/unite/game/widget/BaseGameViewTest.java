/*
 * Drives the game widgets against the local BackendServer: GameHeaderView's receive button and
 * item clicks in a GameListFragment list. Each test checks which activity or dialog a click leads
 * to. next() reads the next intent started on the application and asserts its target class. list()
 * builds a category list and waits until an item row is bound. Server task state is set with
 * Backend.loadTasks before the clicks, since locked items react to it.
 */
package com.share.unite.game.widget;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.share.unite.Backend;
import com.share.unite.advert.view.VideoActivity;
import com.share.unite.game.bean.GameInfo;
import com.share.unite.game.view.GameDeBockActivity;
import com.share.unite.view.WebActivity;
import com.surrounds.diffuse.discomfort.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.game.GameListFragment;
import app.game.RewardDialog;
import h.f.a.g.task.TaskDialog;
import h.f.a.user.ApiClient;
import h.f.a.user.UserSession;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseGameViewTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The expected web and download urls are built from this base url of the local server.
     */
    private final String base = "http://" + System.getProperty("backend.host") + "/";

    @Test
    public void videoUnlockShowsTheRewardDialogWhoseButtonStartsAnotherVideo() {
        Backend.login();
        Backend.loadConfig();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setContentView(new GameHeaderView(host));
        host.findViewById(R.id.header_receive).performClick();
        // The header click starts VideoActivity. Building it from that intent plays the video,
        // after which the reward dialog is awaited.
        Robolectric.buildActivity(VideoActivity.class, next(VideoActivity.class)).setup();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        RewardDialog dialog = (RewardDialog) ShadowDialog.getLatestDialog();
        // The dialog text must show the 50-coin reward.
        assertEquals("恭喜获得50金币", ((TextView) dialog.findViewById(R.id.dg_reward)).getText().toString());
        dialog.findViewById(R.id.dg_deBlock).performClick();
        // The dialog's button starts another video, for the 'index' position.
        assertEquals("index", next(VideoActivity.class).getStringExtra("position"));
    }

    @Test
    public void unlockedAssistItemOpensThePermissionUnlock() {
        Backend.login();
        // All tasks are marked done on the server before the list loads.
        Backend.loadTasks(true);
        item(list("301"), "画质助手").performClick();
        Intent intent = next(GameDeBockActivity.class);
        assertEquals("画质助手", intent.getStringExtra("title"));
        // The item's download url is resolved against the server base.
        assertEquals(base + "files/demo.apk", intent.getStringExtra("url"));
    }

    @Test
    public void videoItemsOpenTheirPageAndLockedOnesTheIndexTaskOrAVideo() {
        Backend.login();
        Backend.loadConfig();
        ApiClient.submitVideoReward(false, null); // one video today unlocks 清理工具, not 网络加速
        // Waiting on the session count confirms the reward was applied before the tasks and the
        // list are loaded.
        Backend.await(() -> UserSession.getInstance().getTodayVideoNum() == 1);
        Backend.loadTasks(false);
        RecyclerView list = list("302");
        // With tasks not done, the locked item opens a TaskDialog and starts no activity.
        item(list, "网络加速").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskDialog);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Once tasks are done, the same locked item starts a video for 'index' instead.
        Backend.loadTasks(true);
        item(list, "网络加速").performClick();
        assertEquals("index", next(VideoActivity.class).getStringExtra("position"));
        GameItemView clean = item(list, "清理工具");
        clean.performClick();
        // The unlocked item opens WebActivity at its jump url, page/3021 on the server.
        assertEquals(base + "page/3021", next(WebActivity.class).getStringExtra("url"));
        ((GameInfo) clean.getTag()).setJump_url("");
        clean.performClick();
        assertEquals(base + "page/done", next(WebActivity.class).getStringExtra("url"));
    }

    /** The assist list of a category as GameListFragment shows it. */
    private static RecyclerView list(String cid) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its RecyclerView can be found right
        // after.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GameListFragment(0, "3", cid)).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        // The list loads from the server, so the wait ends once at least one item row is bound.
        Backend.await(() -> list.findViewById(R.id.item_game) != null);
        return list;
    }

    private static GameItemView item(RecyclerView list, String title) {
        // Only rows already laid out are searched. Each is matched by the title of the GameInfo
        // its item view holds as tag.
        for (int i = 0; ; i++) {
            GameItemView item = list.getChildAt(i).findViewById(R.id.item_game);
            if (title.equals(((GameInfo) item.getTag()).getTitle())) {
                return item;
            }
        }
    }

    private static Intent next(Class<?> activity) {
        // getNextStartedActivity removes the intent from the application's queue, so each started
        // activity is read once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

/*
 * Drives MainActivity against the stub backend and checks three things. The first game page shows
 * the category tabs, the list and the header. The header follows a video reward submitted
 * elsewhere. A recreated activity rebuilds its pages with the same type and category. texts
 * gathers the texts of TextViews with an id under a view tree, so assertions read what is actually
 * laid out.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.share.unite.Backend;
import com.share.unite.MainActivity;
import com.share.unite.widgets.DrawableTextView;
import com.surrounds.diffuse.discomfort.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GameTabFragmentTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void firstPageShowsCategoriesListAndHeaderFollowingUserChanges() {
        Backend.login();
        // Both calls come before the activity is built, so its first requests already have a
        // session and a config.
        Backend.loadConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        View header = main.findViewById(R.id.header_container);
        // Waits until both the list and the header have titles, as each fills in asynchronously.
        Backend.await(() -> texts(list, R.id.item_title).size() > 1 && texts(header, R.id.item_title).size() > 0);
        // the list lays out the rows that fit on the screen
        assertEquals(Arrays.asList("画质助手", "帧率助手"), texts(list, R.id.item_title).subList(0, 2));
        // The adapter holds three items, though only the first two laid-out rows are compared.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("辅助", "工具"), texts(main.findViewById(R.id.magic_indicator), R.id.tab_title));
        assertEquals(Arrays.asList("星河战机皮肤", "晨曦头像框", "极光战甲皮肤", "烈焰特效"), texts(header, R.id.item_title));
        TextView money = main.findViewById(R.id.header_money);
        TextView receive = main.findViewById(R.id.header_receive);
        assertEquals("100", money.getText().toString());
        // Starting values from the stub backend are 100 coins with 0 of 10 daily rewards used.
        assertEquals("今日剩余 (0/10)", receive.getText().toString());

        // The header must refresh without any action on the screen: coins go from 100 to 150, the
        // count goes from 0/10 to 1/10, and an item price line shows the new balance against 3000.
        h.f.a.user.ApiClient.submitVideoReward(false, null);
        Backend.await(() -> texts(header, R.id.item_price).contains("金币: 150/3000"));
        assertEquals("150", money.getText().toString());
        assertEquals("今日剩余 (1/10)", receive.getText().toString());
    }

    @Test
    public void recreatedMainScreenKeepsEachPagesTypeAndCategory() {
        Backend.login();
        Backend.loadConfig();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.await(() -> texts(controller.get().findViewById(R.id.recycler_view), R.id.item_title).size() > 1);
        // the system rebuilds the pages, as after a configuration change
        controller.recreate();
        // After recreate, get() returns the new activity, so views are looked up again rather than
        // reusing the old ones.
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        Backend.await(() -> texts(list, R.id.item_title).size() > 1);
        // The same first rows and tabs as before the rebuild show that each page's arguments
        // survived.
        assertEquals(Arrays.asList("画质助手", "帧率助手"), texts(list, R.id.item_title).subList(0, 2));
        assertEquals(Arrays.asList("辅助", "工具"), texts(main.findViewById(R.id.magic_indicator), R.id.tab_title));
    }

    // the header's label kind, with neither text nor hint
    @Test
    public void drawableTextViewWithoutTextOrHintDraws() {
        // The test passes as long as layout and draw of an empty label throw nothing; it asserts
        // nothing else.
        DrawableTextView label = new DrawableTextView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        label.layout(0, 0, 100, 40);
        label.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
    }

    /** The texts of the TextViews with the given id under root. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // A matching TextView ends the descent; other groups are searched child by child, so
        // results keep the tree's order.
        if (root instanceof TextView && root.getId() == id) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }
}

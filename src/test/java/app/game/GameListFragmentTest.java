/*
 * Checks the game list fragment's error and retry path against the local test backend. With the
 * server stopped, the list first shows its loading message and then the connection error once the
 * retries give up. After the server restarts, a tap on the empty view loads four items.
 */
package app.game;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.share.unite.Backend;
import com.share.unite.widgets.LoadingProgressView;
import com.surrounds.diffuse.discomfort.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GameListFragmentTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void listShowsTheErrorWhileTheBackendIsDownAndATapReloadsIt() {
        Backend.login();
        // Stopped before the fragment is added, so its very first request fails.
        backend.server.stop();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GameListFragment(0, "1", "101")).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        Backend.await(() -> list.findViewById(R.id.load_msg) != null);
        TextView message = list.findViewById(R.id.load_msg);
        assertEquals("加载中,请稍后...", message.getText().toString());
        // the request is tried four times over about ten seconds before it fails
        Backend.await(() -> message.getText().toString().contains("Failed to connect"), 20000);

        // Restarts on the same port, parsed from the host:port value of backend.host, so the
        // fragment's base address still reaches it.
        backend.server.start(Integer.parseInt(System.getProperty("backend.host").split(":")[1]));
        // The message sits two levels inside the LoadingProgressView shown for the empty list, and
        // clicking that view triggers the reload.
        LoadingProgressView empty = (LoadingProgressView) message.getParent().getParent();
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        Backend.await(() -> list.findViewById(R.id.item_title) != null);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("星河战机皮肤", ((TextView) list.findViewById(R.id.item_title)).getText().toString());
    }
}

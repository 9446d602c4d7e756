/*
 * Checks the dialog that ApkManager.startTask shows on a host activity after login and task
 * loading. For the index position, clicking btn_deBlock opens TaskCPAActivity with the task's url,
 * pkg and position, and the dialog closes once task_finished is dispatched. For p1 the click
 * starts VideoActivity, and when the player finishes, TaskCPMActivity is started for the same
 * position.
 */
package h.f.a.g.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.share.unite.Backend;
import com.share.unite.advert.view.VideoActivity;
import com.share.unite.task.ui.TaskCPAActivity;
import com.share.unite.task.ui.TaskCPMActivity;
import com.surrounds.diffuse.discomfort.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.download.ApkManager;
import app.support.AppConfigManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskDialogTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * A plain Activity is enough as host; its shadow records the activities started from it.
     */
    private Activity host;

    @Before
    public void loadTasks() {
        Backend.login();
        Backend.loadTasks(false);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void dismiss() {
        ShadowDialog.getLatestDialog().dismiss(); // leaves the app-wide observers
    }

    /**
     * startTask must return true and show a TaskDialog, or the helper fails before clicking. It
     * returns the next activity started after the click.
     */
    private Intent clickDeBlock(String position) {
        assertTrue(ApkManager.getInstance().startTask(host, position));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TaskDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_deBlock).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void cpaTaskOpensCpaScreenAndDialogClosesWhenTaskFinished() {
        Intent next = clickDeBlock("index");
        assertEquals(TaskCPAActivity.class.getName(), next.getComponent().getClassName());
        // These extras come from the index task the backend returned in the @Before loadTasks
        // call.
        assertEquals("http://" + System.getProperty("backend.host") + "/files/demo.apk", next.getStringExtra("url"));
        assertEquals("com.example.stub.demo", next.getStringExtra("pkg"));
        assertEquals("index", next.getStringExtra("position"));

        // Dispatching the event on the app-wide AppConfigManager is enough to close the dialog,
        // with no click on it.
        AppConfigManager.getInstance().dispatch("task_finished");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void otherTaskPlaysVideoThenOpensCpmScreen() {
        Backend.loadConfig();
        Intent video = clickDeBlock("p1");
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        // The player finishes by itself here, so the test waits for that instead of driving
        // playback.
        Backend.await(player::isFinishing);
        // Once the video is done, TaskCPMActivity is started with the same position.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskCPMActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("position"));
    }
}

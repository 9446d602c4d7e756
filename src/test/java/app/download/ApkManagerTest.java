/*
 * Robolectric tests of ApkManager covering three things: how ad-network codes map to task types,
 * which apk in the download folder is offered for install, and that starting a task needs a task
 * with a type. fresh empties the apk folders and takes the singleton, so each test starts from an
 * empty folder.
 */
package app.download;

import android.app.Activity;

import com.share.unite.Backend;
import com.share.unite.task.bean.TaskData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ApkManagerTest {
    private ApkManager manager;

    @Before
    public void fresh() {
        Backend.resetApkFolders();
        manager = ApkManager.getInstance();
    }

    /**
     * Copies the demo apk into the download folder under name and stamps it with the given
     * modification time in milliseconds.
     */
    private static File apk(String name, long modified) throws Exception {
        File dir = new File(ApkManager.pangleDownloadDir);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.copy(Paths.get("stubs/backend/files/demo.apk"), file.toPath());
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void mapsNetworksAndPicksFirstApkNewSinceVideoElseNewest() throws Exception {
        // Codes 8 and 28 get their own types, while 15 and 0 both give "1".
        assertEquals("3", manager.typeForCode(8));
        assertEquals("5", manager.typeForCode(28));
        assertEquals("1", manager.typeForCode(15));
        assertEquals("1", manager.typeForCode(0));

        manager.selectType(15); // nothing there when the video shows
        assertNull(manager.getInstallableFile());

        File before = apk("before.apk", 1_000_000_000_000L);
        // selectType snapshots the folder, so before.apk counts as already present; of the two
        // later files, first.apk (2 s later) wins over second.apk (3 s later).
        manager.selectType(15); // before.apk was there when the video showed
        File first = apk("first.apk", 1_000_000_002_000L);
        apk("second.apk", 1_000_000_003_000L);
        assertEquals(first, manager.getInstallableFile());

        // Once every file was known at the snapshot, the newest by modification time wins, and
        // before.apk, moved 9 s later, beats the other two.
        before.setLastModified(1_000_000_009_000L);
        manager.selectType(15); // all three known: the newest
        assertEquals(before, manager.getInstallableFile());
    }

    @Test
    public void startTaskNeedsATaskWithAType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No task is set for TYPE_INDEX, and a bare TaskData has no type, so both starts are
        // refused.
        assertFalse(manager.startTask(activity, ApkManager.TYPE_INDEX));
        manager.setP1Task(new TaskData());
        assertFalse(manager.startTask(activity, ApkManager.TYPE_P1));
    }
}

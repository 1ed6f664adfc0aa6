/*
 * Checks RewardTaskManager against the tasks from login. tryShowTask opens the plain, CPA or CPL
 * task screen for types 0, 1 and 2 with their extras, and nothing for type 5. The close button is
 * visible for "index" and hidden for the other positions tried. pickFile finds the file that is
 * new in a later snapshot, listFiles lists a directory tree oldest first, and toAdType maps
 * network firm ids to source ids.
 */
package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.activity.CpaTaskActivity;
import com.prilevex.routine.activity.RewardCplActivity;
import com.prilevex.routine.activity.RewardStatusCpl;
import com.prilevex.routine.activity.RewardTaskActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.manager.RewardTaskManager;

/** The task screens tryShowTask opens, and the download-file rules. */
public class RewardTasksTest extends TestSupport {

    @Test
    public void eachTaskTypeOpensItsScreenWithItsExtras() {
        login();
        RewardTaskManager tasks = RewardTaskManager.getInstance();
        // Type 0 opens the plain task screen.
        tasks.tryShowTask(0);
        assertEquals(RewardTaskActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The CPA screen gets the task's package name and its position, "p1", as extras.
        tasks.tryShowTask(1);
        Intent cpa = nextStarted();
        assertEquals(CpaTaskActivity.class.getName(), cpa.getComponent().getClassName());
        assertEquals("com.example.cpa", cpa.getStringExtra("package_name"));
        assertEquals("p1", cpa.getStringExtra("position"));

        tasks.tryShowTask(2);
        Intent cpl = nextStarted();
        assertEquals(RewardCplActivity.class.getName(), cpl.getComponent().getClassName());
        // The CPL notice screen is built so its opening can be checked: it sends a report with
        // event "19".
        RewardCplActivity notice = TestSupport.<RewardCplActivity>start(cpl).get();
        assertTrue(reported(r -> "19".equals(r.get("event"))) > 0);
        // Its preview button opens the CPL status screen with the download URL and the same icon
        // extra the notice was given.
        notice.findViewById(R.id.btn_perview).performClick();
        Intent status = nextStarted();
        assertEquals(RewardStatusCpl.class.getName(), status.getComponent().getClassName());
        assertTrue(status.getStringExtra("down_url").endsWith("files/cpl.apk"));
        assertEquals(cpl.getStringExtra("icon"), status.getStringExtra("icon"));

        clearStarted();
        // Type 5, which maps to no screen, starts nothing.
        tasks.tryShowTask(5);
        assertNull(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theCloseButtonFollowsTheTaskAtEachPosition() {
        login();
        RewardTaskManager tasks = RewardTaskManager.getInstance();
        // The close button is visible for "index" and invisible for "p2", an empty position and an
        // unknown one.
        assertEquals(View.VISIBLE, tasks.getCloseButtonState("index"));
        assertEquals(View.INVISIBLE, tasks.getCloseButtonState("p2"));
        assertEquals(View.INVISIBLE, tasks.getCloseButtonState(""));
        assertEquals(View.INVISIBLE, tasks.getCloseButtonState("other"));
    }

    @Test
    public void newFileIsPickedFromSnapshotsAndListsAreOldestFirst() throws Exception {
        RewardTaskManager tasks = RewardTaskManager.getInstance();
        File a = new File("a.apk");
        File b = new File("b.apk");
        File c = new File("c.apk");
        // pickFile(before, after) gives the file in the later list that the earlier one lacks:
        // with {a, b} then {a, b, c} it is c.
        assertEquals(c, tasks.pickFile(Arrays.asList(a, b), Arrays.asList(a, b, c)));
        // Order in the lists does not matter: with {b} then {c, a}, both c and a are absent
        // before, and c is expected.
        assertEquals(c, tasks.pickFile(Arrays.asList(b), Arrays.asList(c, a)));
        // An empty earlier list gives the only later file, c.
        assertEquals(c, tasks.pickFile(Collections.<File>emptyList(), Arrays.asList(c)));
        // A null later list gives null.
        assertNull(tasks.pickFile(Arrays.asList(a), null));

        File dir = Files.createTempDirectory("apks").toFile();
        File older = new File(dir, "older.apk");
        File newer = new File(new File(dir, "sub"), "newer.apk");
        newer.getParentFile().mkdirs();
        // The newer file is written first and the times are set afterwards, so the expected order
        // comes from lastModified and not from writing order.
        Files.write(newer.toPath(), new byte[1]);
        Files.write(older.toPath(), new byte[1]);
        older.setLastModified(1000L);
        newer.setLastModified(2000L);
        // The result includes the file in sub and lists older (1000) before newer (2000).
        List<File> listed = tasks.listFiles(dir.getPath(), "9");
        assertEquals(Arrays.asList(older, newer), listed);
        // getLastFile on that list gives the newest file, newer.
        assertEquals(newer, tasks.getLastFile(listed));
        // A directory that does not exist yields an empty list, not null.
        assertTrue(tasks.listFiles(new File(dir, "none").getPath(), "9").isEmpty());
    }

    @Test
    public void networkFirmIdsMapToSourceIds() {
        RewardTaskManager tasks = RewardTaskManager.getInstance();
        // Each firm id maps to a source id string: 15 to "1", 28 to "5", 8 to "3" and 2 to "2".
        assertEquals("1", tasks.toAdType(15));
        assertEquals("5", tasks.toAdType(28));
        assertEquals("3", tasks.toAdType(8));
        assertEquals("2", tasks.toAdType(2));
    }
}

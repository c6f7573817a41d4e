/*
 * Checks the master list of one skill tag, opened with id "101" and name "摄影跟拍", against the list
 * fixture. The first test runs as user 110 and reads the shown names in order: after the first
 * load, after each press of the price sort and after the date sort. It then opens a profile from a
 * row and books from a row's button. The second test runs as user 111: booking is refused behind a
 * real-name dialog, no task is stored, and the filter screen starts. The h2000dp height lets all
 * three rows be laid out as children, which names reads.
 */
package com.talvozo.shanyueshenghuo.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterListActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterScreenActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.CreateTaskMasterActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.CreateTaskIntent;
import com.talvozo.shanyueshenghuo.ui.user.activity.VerifiedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** M5: the masters of a skill tag, sorted, booked; M9: the master filter page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MasterListTest {

    @Before
    public void setUp() {
        Screens.server("data/master-list.json");
    }

    @After
    public void tearDown() {
        Views.closeAll();
    }

    private static MasterListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterListActivity.class);
        intent.putExtra("id", "101");
        intent.putExtra("name", "摄影跟拍");
        MasterListActivity activity = Screens.start(intent);
        assertTrue(Screens.texts(activity).contains("摄影跟拍"));
        return activity;
    }

    /** The masters' names in the order the list shows them, once it shows n of them. */
    private static List<String> names(MasterListActivity activity, List<String> expected) {
        RecyclerView list = activity.findViewById(R.id.master_rv);
        List<String> shown = new ArrayList<>();
        // The wait's result is ignored: on a timeout shown keeps the last names read, so the
        // caller's assertEquals reports the order actually on screen. Children without a name_tv
        // are skipped.
        Screens.waitFor(() -> {
            // Cleared on each poll so names from an earlier pass are not added to the new one.
            shown.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                android.widget.TextView name = list.getChildAt(i).findViewById(R.id.name_tv);
                if (name != null) {
                    shown.add(name.getText().toString());
                }
            }
            return shown.equals(expected);
        }, 5000);
        return shown;
    }

    @Test
    public void tagMastersSortByScoreAndOnlineOpenAndBook() {
        Screens.login(110);
        MasterListActivity activity = open();
        assertEquals(Arrays.asList("林晓雨", "陈思琪", "王浩然"), names(activity, Arrays.asList("林晓雨", "陈思琪", "王浩然")));

        activity.findViewById(R.id.price_sort_layout).performClick();
        assertEquals(Arrays.asList("王浩然", "林晓雨", "陈思琪"), names(activity, Arrays.asList("王浩然", "林晓雨", "陈思琪")));
        // A second press of the price sort gives 陈思琪, 林晓雨, 王浩然, the exact reverse of the first
        // press's 王浩然, 林晓雨, 陈思琪.
        activity.findViewById(R.id.price_sort_layout).performClick();
        assertEquals(Arrays.asList("陈思琪", "林晓雨", "王浩然"), names(activity, Arrays.asList("陈思琪", "林晓雨", "王浩然")));
        activity.findViewById(R.id.date_sort_layout).performClick();
        // Only the first name is asserted after the date sort, though names still waits for the
        // full order it is given.
        assertEquals("林晓雨", names(activity, Arrays.asList("林晓雨", "陈思琪", "王浩然")).get(0));

        RecyclerView list = activity.findViewById(R.id.master_rv);
        list.getChildAt(0).performClick();
        Intent profile = Screens.nextStarted(activity, 1000);
        assertEquals(MasterMainActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("101", profile.getStringExtra("masterId"));

        // After the date sort the second row is expected to belong to master "103"; its submit_tv
        // starts the booking screen with a CreateTaskIntent under "data" instead of opening the
        // profile.
        list.getChildAt(1).findViewById(R.id.submit_tv).performClick();
        Intent book = Screens.nextStarted(activity, 1000);
        assertEquals(CreateTaskMasterActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("103", ((CreateTaskIntent) book.getSerializableExtra("data")).getMasterId());
    }

    @Test
    public void bookingWithoutRealNameAsksForItAndTheFilterPageOpens() {
        Screens.login(111);
        MasterListActivity activity = open();
        names(activity, Arrays.asList("林晓雨", "陈思琪", "王浩然"));
        RecyclerView list = activity.findViewById(R.id.master_rv);
        list.getChildAt(0).findViewById(R.id.submit_tv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        Views.click(ask.getWindow().getDecorView(), "实名认证");
        assertEquals(VerifiedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An empty tasks table shows the refused booking stored nothing.
        assertTrue(StubServer.get().db().all("tasks").isEmpty());

        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MasterScreenActivity.class));
        assertTrue(Screens.texts(screen).contains("达人筛选"));
    }
}

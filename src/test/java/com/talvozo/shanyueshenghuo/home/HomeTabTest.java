/*
 * Checks the home tab against data/home-tab.json with user 110 logged in. The single test starts
 * MainActivity, finds the skill, task and dynamic child fragments of HomeFragment, and walks
 * through the skill list's first page, its load-more and pull-to-refresh, opening a master and a
 * task, the three dynamic feeds, and liking and opening a dynamic. Every step that depends on a
 * server reply waits through Screens.waitFor before asserting, and the steps share one activity,
 * each building on the list state left by the one before.
 */
package com.talvozo.shanyueshenghuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.base.bean.SkillDataBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicData;
import com.talvozo.shanyueshenghuo.ui.dynamics.fragment.NationwideFragement;
import com.talvozo.shanyueshenghuo.ui.dynamics.fragment.SamecityFragement;
import com.talvozo.shanyueshenghuo.ui.dynamics.fragment.attentionFragement;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.home.fragment.DynamicFrament;
import com.talvozo.shanyueshenghuo.ui.home.fragment.HomeFragment;
import com.talvozo.shanyueshenghuo.ui.home.fragment.Skillfragment;
import com.talvozo.shanyueshenghuo.ui.home.fragment.Taskfragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** H1: the home tab's skill, task and dynamic lists, refresh, load more, like, open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void setUp() {
        // Data is loaded before login because login reads users row 110 from it.
        Screens.server("data/home-tab.json");
        Screens.login(110);
    }

    /**
     * Searches only the direct children of parent, so nested fragments are reached step by step,
     * as the feeds are through dynamics; a missing type fails the test.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Joins each entry's words with a trailing ';', so a feed of two gives e.g. "上海的夜景;今天天气真好;",
     * and order matters.
     */
    private static String words(Fragment feed) {
        StringBuilder sb = new StringBuilder();
        for (DynamicData d : Ui.<List<DynamicData>>field(feed, "list")) {
            sb.append(d.getWords()).append(';');
        }
        return sb.toString();
    }


    @Test
    public void homeTabListsPagesRefreshesLikesAndOpens() {
        MainActivity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        HomeFragment home = main.findFragment(HomeFragment.class);
        Skillfragment skills = child(home, Skillfragment.class);
        Taskfragment tasks = child(home, Taskfragment.class);
        DynamicFrament dynamics = child(home, DynamicFrament.class);
        List<SkillDataBean> masters = Ui.field(skills, "list");
        // Ten entries make the first page; the first one's name and skill come from the data file.
        assertTrue(Screens.waitFor(() -> masters.size() == 10, 3000));
        assertEquals("达人0", masters.get(0).getName());
        assertEquals("摄影跟拍", masters.get(0).getSkill());

        // the last row in view asks for the next page after a second, which is added below the first
        RecyclerView skillList = skills.getView().findViewById(R.id.skill_recyclerView);
        Ui.row(skillList, 9);
        // Waits past that one second before polling for the added row.
        Ui.after(1100);
        // Eleven entries with 达人10 last show that the second page was appended, not swapped in.
        assertTrue(Screens.waitFor(() -> masters.size() == 11 && "达人10".equals(masters.get(10).getName()), 3000));

        // a pull on the main screen brings the first page back
        SwipeRefreshLayout.OnRefreshListener pull = Ui.field(main.getSwipeRefreshLayout(), "mListener");
        // The listener is called directly, as a pull gesture would call it; the count falling back
        // to ten shows page 1 replaced the list.
        pull.onRefresh();
        assertTrue(Screens.waitFor(() -> masters.size() == 10, 3000));

        // open a master
        Ui.row(skillList, 0).performClick();
        Intent master = Screens.nextStarted(main, 1000);
        assertEquals("com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity", master.getComponent().getClassName());
        // The master id travels as a string extra.
        assertEquals("120", master.getStringExtra("masterId"));

        // the task list and opening a task
        RecyclerView taskList = tasks.getView().findViewById(R.id.task_recyclerView);
        // Waits for the adapter to have items and for row 0 to be laid out before reading it.
        assertTrue(Screens.waitFor(() -> taskList.getAdapter().getItemCount() > 0 && Ui.row(taskList, 0) != null, 3000));
        assertEquals("摄影跟拍", ((TextView) Ui.row(taskList, 0).findViewById(R.id.task_class1)).getText().toString());
        // The task opens from the row's button, and its id arrives as the tid string extra.
        Ui.row(taskList, 0).findViewById(R.id.button).performClick();
        Intent task = Screens.nextStarted(main, 1000);
        assertEquals("com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskDetailActivity", task.getComponent().getClassName());
        assertEquals("150", task.getStringExtra("tid"));

        // the three feeds: same city, all, followed
        SamecityFragement sameCity = child(dynamics, SamecityFragement.class);
        NationwideFragement all = child(dynamics, NationwideFragement.class);
        ((com.google.android.material.tabs.TabLayout) dynamics.getView().findViewById(R.id.bill_tablayout)).getTabAt(2).select();
        attentionFragement followed = (attentionFragement) Ui.<List<Fragment>>field(dynamics, "list_fragment").get(2);
        // All three feeds are checked in one wait because they load independently.
        assertTrue(Screens.waitFor(() -> words(sameCity).equals("今天天气真好;")
                && words(all).equals("上海的夜景;今天天气真好;") && words(followed).equals("上海的夜景;"), 3000));

        // like one in the same-city feed, then open it
        RecyclerView feed = sameCity.getView().findViewById(R.id.dynamic_recyclerView);
        Ui.row(feed, 0).findViewById(R.id.good_tv).performClick();
        // The like is stored once the server holds exactly one dynamic_likes row for dynamic 160
        // and user 110; ids are compared as strings.
        assertTrue(Screens.waitFor(() -> StubServer.get().db().where("dynamic_likes",
                l -> "160".equals(l.get("dynamic_id").getAsString()) && "110".equals(l.get("user_id").getAsString())).size() == 1, 3000));
        // The local entry's like count is updated to "1" as well.
        assertEquals("1", Ui.<List<DynamicData>>field(sameCity, "list").get(0).getIslike_num());
        Ui.row(feed, 0).performClick();
        Intent detail = Screens.nextStarted(main, 1000);
        // Only the simple class name is compared: the regex strips everything up to the last dot;
        // the extras must be present.
        assertEquals("DynamicDetailActivity", detail.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertNotNull(detail.getExtras());
    }
}

/*
 * Drives the dynamics list screen against the feed fixture. The first test runs as user 110 and
 * covers the first tab and the second tab. The first tab must load ten rows and hold eleven after
 * a scroll to the end. The second tab must show only the one followed dynamic, and that row and
 * its avatar each start their own screen. The second test runs with no login: selecting the second
 * tab must show a dialog whose "去登录" button starts LoginActivity, and the followed list must stay
 * empty.
 */
package com.talvozo.shanyueshenghuo.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.login.activity.LoginActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.DynamicDetailActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.DynamicListActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.adapter.MasterDynamicAdapter;
import com.talvozo.shanyueshenghuo.ui.master.fragment.DynamicAllFragment;
import com.talvozo.shanyueshenghuo.ui.master.fragment.DynamicFollowFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** M4: the dynamics feed, 同城 with paging and 关注. */
@RunWith(RobolectricTestRunner.class)
public class DynamicFeedTest {

    @Before
    public void setUp() {
        Screens.server("data/master-dynamic-feed.json");
    }

    @After
    public void tearDown() {
        Views.closeAll();
    }

    private static DynamicListActivity open() {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class));
    }

    /**
     * Finds the tab's fragment among those the activity's fragment manager holds and returns its
     * data_rv list; if no fragment of that type is attached it fails with an AssertionError naming
     * the type.
     */
    private static RecyclerView list(DynamicListActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.data_rv);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Counts the adapter's data rather than the laid-out children, so rows outside the visible
     * area count too.
     */
    private static int count(RecyclerView list) {
        return ((MasterDynamicAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void sameCityPagesAndFollowedShowsTheFollowedOnly() {
        Screens.login(110);
        DynamicListActivity activity = open();
        RecyclerView city = list(activity, DynamicAllFragment.class);
        assertTrue(Screens.waitFor(() -> count(city) == 10, 5000));
        assertNotNull(Views.row(city, "长沙动态11", 1000));
        // Scrolls by far more than ten rows' height so the list sits at its end; the test then
        // expects the count to go from 10 to 11.
        city.scrollBy(0, 100000);
        assertTrue("the second page", Screens.waitFor(() -> count(city) == 11, 5000));

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView followed = list(activity, DynamicFollowFragment.class);
        View row = Views.row(followed, "上海的梧桐路", 5000);
        assertNotNull(row);
        // Checked after the row is found, so the loaded followed list must hold that single
        // dynamic and nothing from the first tab.
        assertEquals(1, count(followed));
        row.performClick();
        Intent detail = Screens.nextStarted(activity, 1000);
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("112", detail.getStringExtra("id"));
        // The avatar inside the row starts a different screen than the row itself: the row sends
        // the dynamic's id "112" to the detail screen, and the avatar sends masterId "103" to the
        // profile.
        row.findViewById(R.id.head_iv).performClick();
        Intent profile = Screens.nextStarted(activity, 1000);
        assertEquals(MasterMainActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("103", profile.getStringExtra("masterId"));
    }

    @Test
    public void aGuestOnTheFollowTabIsSentToLogin() {
        DynamicListActivity activity = open();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去登录");
        Intent next = Screens.nextStarted(activity, 1000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Besides the login redirect, the followed list must still hold no data for a guest.
        assertEquals(0, count(list(activity, DynamicFollowFragment.class)));
    }
}

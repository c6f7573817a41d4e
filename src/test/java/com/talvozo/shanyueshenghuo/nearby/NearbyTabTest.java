/*
 * Tests the nearby tab's six pages against data/nearby.json, with the device's position faked
 * through Here.at. open() logs a user in, starts MainActivity and keeps its NearbyFragment. page()
 * selects a tab and returns the fragment at the same index of list_fragment: 0 city masters, 1
 * nationwide masters, 2 users, 3 dynamics, 4 merchants and 5 skills. Lists are read from private
 * fields and polled until the background loads fill them. Started screens are checked through
 * opened(), which turns the next intent into a short text, or through stub server rows such as
 * dynamic_likes.
 */
package com.talvozo.shanyueshenghuo.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.android.material.tabs.TabLayout;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.home.Ui;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicData;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.nearby.activity.BusinessDetailActivity;
import com.talvozo.shanyueshenghuo.ui.nearby.activity.BusinessListActivity;
import com.talvozo.shanyueshenghuo.ui.nearby.bean.NearSkillBean;
import com.talvozo.shanyueshenghuo.ui.nearby.fragment.NearbyBusinessFragment;
import com.talvozo.shanyueshenghuo.ui.nearby.fragment.NearbyDynamicFrament;
import com.talvozo.shanyueshenghuo.ui.nearby.fragment.NearbyFragment;
import com.talvozo.shanyueshenghuo.ui.nearby.fragment.NearbyPortionFragment;
import com.talvozo.shanyueshenghuo.ui.nearby.fragment.NearbySkillfragment;
import com.talvozo.shanyueshenghuo.ui.nearby.fragment.NearbyUserFragment;
import com.talvozo.shanyueshenghuo.ui.nearby.fragment.NearbyWholeFragment;
import com.talvozo.shanyueshenghuo.utils.LocationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** N1–N6: the nearby tab's pages (masters in the city and nationwide, users, dynamics, merchants, skills). */
@RunWith(RobolectricTestRunner.class)
public class NearbyTabTest {
    /**
     * Both fields are set by open() and used by the helpers that follow, so each test must call
     * open() first.
     */
    private MainActivity main;
    private NearbyFragment nearby;

    @Before
    public void setUp() {
        Screens.server("data/nearby.json");
        // Every test starts with the device at 28.195, 112.976; only the skills refresh test moves
        // it.
        Here.at(28.195, 112.976);
    }

    private void open(int userId) {
        Screens.login(userId);
        main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.L2).performClick();
        nearby = main.findFragment(NearbyFragment.class);
    }

    private <T extends Fragment> T page(int index, Class<T> type) {
        ((TabLayout) nearby.getView().findViewById(R.id.nearby_tablayout)).getTabAt(index).select();
        // Tab index and list index must match; a mismatch fails here with a ClassCastException
        // instead of a wrong assertion later.
        T page = type.cast(Ui.<List<Fragment>>field(nearby, "list_fragment").get(index));
        // The selected page may create its view later, so this waits up to 3 s for it.
        assertTrue(Screens.waitFor(() -> page.getView() != null, 3000));
        return page;
    }

    /**
     * Joins nicknames with a trailing ';' in list order, e.g. 小美 then 阿杰 give "小美;阿杰;", so an
     * equality check tests both content and order.
     */
    private static String names(List<MasterData> rows) {
        StringBuilder sb = new StringBuilder();
        for (MasterData m : rows) {
            sb.append(m.getNickname()).append(';');
        }
        return sb.toString();
    }

    private String opened() {
        Intent next = Screens.nextStarted(main, 1000);
        // The regex removes the package up to the last dot and the Bundle[{ }] wrapper, e.g.
        // MasterMainActivity with masterId 120 reads "MasterMainActivity masterId=120".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + next.getExtras().toString()
                .replaceAll("Bundle\\[\\{|\\}\\]", "");
    }

    @Test
    public void nearbyPagesListMastersUsersAndSkillsAndOpenThem() {
        open(110);
        NearbyPortionFragment city = page(0, NearbyPortionFragment.class);
        List<MasterData> cityMasters = Ui.field(city, "datas");
        // At the starting position, user 110's city page lists exactly one master.
        assertTrue(Screens.waitFor(() -> names(cityMasters).equals("林晓雨;"), 3000));
        RecyclerView cityList = city.getView().findViewById(R.id.nearby_portion_rv);
        Ui.row(cityList, 0).performClick();
        assertEquals("MasterMainActivity masterId=120", opened());
        // A master row's submit button starts CreateTaskMasterActivity with a data extra; only the
        // prefix is checked.
        Ui.row(cityList, 0).findViewById(R.id.submit_tv).performClick();
        assertTrue(opened().startsWith("CreateTaskMasterActivity data="));

        NearbyWholeFragment all = page(1, NearbyWholeFragment.class);
        List<MasterData> allMasters = Ui.field(all, "datas");
        assertTrue(Screens.waitFor(() -> allMasters.size() == 2 && names(allMasters).contains("周子豪;"), 3000));

        // nearby users, nearest first; only a master may start a chat
        NearbyUserFragment users = page(2, NearbyUserFragment.class);
        List<MasterData> people = Ui.field(users, "datas");
        // The order is nearest first, so 小美 must come before 阿杰.
        assertTrue(Screens.waitFor(() -> names(people).equals("小美;阿杰;"), 3000));
        RecyclerView userList = users.getView().findViewById(R.id.data_rv);
        Ui.row(userList, 0).performClick();
        assertEquals("UserMainActivity userId=112", opened());
        Ui.row(userList, 0).findViewById(R.id.submit_tv).performClick();
        // User 110 is not a master, so the row's chat button only shows a toast and starts
        // nothing.
        assertEquals("你还不是达人哦", ShadowToast.getTextOfLatestToast());

        NearbySkillfragment skills = page(5, NearbySkillfragment.class);
        List<?> skillRows = Ui.field(skills, "list");
        assertTrue(Screens.waitFor(() -> skillRows.size() == 2, 3000));
        Ui.row(skills.getView().findViewById(R.id.nearby_skill_recyclerView), 1).performClick();
        assertEquals("MasterMainActivity masterId=121", opened());
        // a pull asks again from where the device is now: in Shanghai the Shanghai master comes first
        Here.at(31.23, 121.47);
        // The pull-to-refresh listener is taken from the main activity's SwipeRefreshLayout and
        // called directly, which makes the skills page ask again from the new position.
        Ui.<SwipeRefreshLayout.OnRefreshListener>field(main.getSwipeRefreshLayout(), "mListener").onRefresh();
        assertTrue(Screens.waitFor(() -> skillRows.size() == 2 && "周子豪".equals(((NearSkillBean) skillRows.get(0)).getNickname()), 3000));
        // a later fix that fails keeps the last good place
        Ui.<BDLocationListener>field(LocationUtils.getInstance(), "bdLocationListener").onReceiveLocation(new BDLocation());
        assertEquals(31.23, LocationUtils.getInstance().getLatitude(), 1e-9);
        assertEquals(121.47, LocationUtils.getInstance().getLongitude(), 1e-9);
    }

    @Test
    public void aMasterChatsWithANearbyUser() {
        open(120);
        NearbyUserFragment users = page(2, NearbyUserFragment.class);
        List<MasterData> people = Ui.field(users, "datas");
        // Logged in as master 120, the users page lists three users, 小王 among them.
        assertTrue(Screens.waitFor(() -> names(people).equals("小美;小王;阿杰;"), 3000));
        Ui.row(users.getView().findViewById(R.id.data_rv), 0).findViewById(R.id.submit_tv).performClick();
        assertEquals("ChatActivity userId=100112", opened());
    }

    @Test
    public void merchantsNearbyAndFeaturedOpenTheirDetail() {
        open(110);
        NearbyBusinessFragment merchants = page(4, NearbyBusinessFragment.class);
        // Featured merchants live in busDatas and nearby ones in datas; each must hold one row.
        List<?> recommended = Ui.field(merchants, "busDatas");
        List<?> near = Ui.field(merchants, "datas");
        assertTrue(Screens.waitFor(() -> recommended.size() == 1 && near.size() == 1, 3000));
        Ui.row(merchants.getView().findViewById(R.id.data_rv), 0).performClick();
        Intent detail = Screens.nextStarted(main, 1000);
        assertEquals("130", detail.getStringExtra("id"));
        Activity shown = Screens.start(detail);
        assertTrue(Screens.waitFor(() -> Screens.texts(shown).contains("长沙市岳麓区麓山南路88号"), 3000));
        assertTrue(Screens.texts(shown).contains("营业时间：09:00-22:00"));

        // featured merchants: all of them, or those the keywords find
        BusinessListActivity featured = Screens.start(new Intent(main, BusinessListActivity.class));
        List<?> listed = Ui.field(featured, "datas");
        assertTrue(Screens.waitFor(() -> listed.size() == 2, 3000));
        EditText search = featured.findViewById(R.id.search_et);
        search.setText("酒吧");
        // onEditorAction with the search action stands in for the keyboard's search key and fills
        // searchDatas.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<?> found = Ui.field(featured, "searchDatas");
        assertTrue(Screens.waitFor(() -> found.size() == 1, 3000));
        Ui.row(featured.findViewById(R.id.search_rv), 0).performClick();
        assertEquals("131", Screens.nextStarted(featured, 1000).getStringExtra("id"));
    }

    @Test
    public void cityDynamicsLikeUnlikeAndChat() {
        open(110);
        NearbyDynamicFrament feed = page(3, NearbyDynamicFrament.class);
        List<DynamicData> rows = Ui.field(feed, "datas");
        assertTrue(Screens.waitFor(() -> rows.size() == 1 && "今天天气真好".equals(rows.get(0).getWords()), 3000));
        RecyclerView list = feed.getView().findViewById(R.id.data_rv);
        Ui.row(list, 0).findViewById(R.id.good_tv).performClick();
        // The first tap must add one dynamic_likes row for dynamic 160 and the second must remove
        // it; the row's islike_num drops back to "0".
        assertTrue(Screens.waitFor(() -> likes("160") == 1, 3000));
        Ui.row(list, 0).findViewById(R.id.good_tv).performClick();
        assertTrue(Screens.waitFor(() -> likes("160") == 0, 3000));
        assertEquals("0", rows.get(0).getIslike_num());
        Ui.row(list, 0).findViewById(R.id.chat_tv).performClick();
        assertEquals("ChatActivity userId=100120", opened());
    }

    /**
     * Counts stub server like rows whose dynamic_id equals the given id, comparing them as
     * strings.
     */
    private static int likes(String dynamicId) {
        return StubServer.get().db().where("dynamic_likes", l -> dynamicId.equals(l.get("dynamic_id").getAsString())).size();
    }
}

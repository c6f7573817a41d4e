/*
 * Drives SearchActivity's fragment as a user would: text goes into the input, the IME search
 * action is fired, and then result rows are tapped. User 110 can book a master. User 111 is
 * stopped by a real-name dialog and no new screen opens.
 */
package com.talvozo.shanyueshenghuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.home.activity.SearchActivity;
import com.talvozo.shanyueshenghuo.ui.home.fragment.SearchFragment;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.CreateTaskMasterActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** H2: search masters by keyword, open one, book one. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private SearchActivity screen;
    private Fragment search;
    /**
     * This field is the fragment's own list object, read once, so every wait relies on the
     * fragment updating that same list in place.
     */
    private List<MasterData> found;

    @Before
    public void setUp() {
        Screens.server("data/home-search.json");
    }

    private void open(int userId) {
        Screens.login(userId);
        screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        // The fragment is found by its container id, search_relative.
        search = screen.getSupportFragmentManager().findFragmentById(R.id.search_relative);
        found = Ui.field(search, "datas");
    }

    private void search(String keywords) {
        EditText input = search.getView().findViewById(R.id.search_input);
        input.setText(keywords);
        // Calling onEditorAction with IME_ACTION_SEARCH follows the same path as the keyboard's
        // search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private RecyclerView list() {
        return search.getView().findViewById(R.id.recyclerview_load);
    }

    @Test
    public void searchFindsMastersByKeywordOpensAndBooksOne() {
        open(110);
        search("摄影");
        assertTrue(Screens.waitFor(() -> found.size() == 1, 3000));
        assertEquals("林晓雨", found.get(0).getNickname());

        // Tapping the row itself must open the master's page with masterId "120" passed as a
        // string.
        Ui.row(list(), 0).performClick();
        Intent master = Screens.nextStarted(screen, 1000);
        assertEquals(MasterMainActivity.class.getName(), master.getComponent().getClassName());
        assertEquals("120", master.getStringExtra("masterId"));

        // The submit button inside the same row starts booking instead of opening the master's
        // page.
        Ui.row(list(), 0).findViewById(R.id.submit_tv).performClick();
        Intent book = Screens.nextStarted(screen, 1000);
        assertEquals(CreateTaskMasterActivity.class.getName(), book.getComponent().getClassName());

        // a new search replaces the results; one that matches nobody leaves the list empty
        search("健身");
        assertTrue(Screens.waitFor(() -> found.size() == 1 && "周子豪".equals(found.get(0).getNickname()), 3000));
        search("潜水");
        // A search that matches nobody must clear the earlier hit, not leave it in place.
        assertTrue(Screens.waitFor(() -> found.isEmpty(), 3000));
    }

    @Test
    public void bookingWithoutRealNameAsksToVerify() {
        open(111);
        search("自律");
        assertTrue(Screens.waitFor(() -> found.size() == 1, 3000));
        Ui.row(list(), 0).findViewById(R.id.submit_tv).performClick();
        // No activity may start within 300 ms; user 111 has no real-name verification, so booking
        // stops at a dialog.
        assertNull(Screens.nextStarted(screen, 300));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Ui.shows(dialog.getWindow().getDecorView(), "约单需要实名认证哦"));
    }
}

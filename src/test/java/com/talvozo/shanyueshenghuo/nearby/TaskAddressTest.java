/*
 * Tests the task address picker. Each test seeds the nearby data, logs in as user 110 and places
 * the device at 28.195, 112.976, then opens TaskAddressActivity and checks the result it finishes
 * with. The first test picks the first nearby address, then searches a keyword in a second screen
 * and picks the single hit; the second switches to the merchant tab and picks the only merchant,
 * whose id is returned too. Lists are read through private fields with Ui.field, so the waits
 * watch the loaded data rather than drawn rows.
 */
package com.talvozo.shanyueshenghuo.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.home.Ui;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** N7: pick a task's place: a nearby address, a searched place, or a nearby merchant. */
@RunWith(RobolectricTestRunner.class)
public class TaskAddressTest {

    @Before
    public void setUp() {
        Screens.server("data/nearby.json");
        Screens.login(110);
        // The place is set before any screen opens, so the picker's nearby lists are loaded around
        // it.
        Here.at(28.195, 112.976);
    }

    private static TaskAddressActivity open() {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), TaskAddressActivity.class));
    }

    /**
     * The picker must already be finishing with RESULT_OK; the intent it returns holds the picked
     * place as string extras.
     */
    private static Intent result(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void theDevicePlaceAndASearchedPlaceAreReturned() {
        TaskAddressActivity screen = open();
        Fragment addresses = Ui.field(screen, "addressFragment");
        // near is the fragment's live list, so the wait below sees rows as they arrive.
        List<?> near = Ui.field(addresses, "datas");
        assertTrue(Screens.waitFor(() -> near.size() > 0, 3000));
        Ui.row(addresses.getView().findViewById(R.id.data_rv), 0).performClick();
        Intent picked = result(screen);
        // the first row is the device's own place, named by the address of the nearest place
        assertEquals("芙蓉区黄兴路", picked.getStringExtra("address"));
        // Coordinates come back as strings and must equal the device place from setUp within 1e-6.
        assertEquals(28.195, Double.parseDouble(picked.getStringExtra("lat")), 1e-6);
        assertEquals(112.976, Double.parseDouble(picked.getStringExtra("lng")), 1e-6);

        TaskAddressActivity again = open();
        Fragment search = Ui.field(again, "addressFragment");
        EditText keywords = again.findViewById(R.id.search_et);
        keywords.setText("广场");
        // Firing the search editor action runs the search, whose hits land in the same fragment's
        // searchDatas list.
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<?> found = Ui.field(search, "searchDatas");
        assertTrue(Screens.waitFor(() -> found.size() == 1, 3000));
        Ui.row(search.getView().findViewById(R.id.search_rv), 0).performClick();
        assertEquals("五一广场", result(again).getStringExtra("address"));
    }

    @Test
    public void aNearbyMerchantIsReturnedWithItsId() {
        TaskAddressActivity screen = open();
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab 1 brings up the merchant fragment, whose view may exist only after the
        // wait below.
        Fragment merchants = Ui.field(screen, "businessFragment");
        assertTrue(Screens.waitFor(() -> merchants.getView() != null, 3000));
        List<?> near = Ui.field(merchants, "datas");
        assertTrue(Screens.waitFor(() -> near.size() == 1, 3000));
        RecyclerView list = merchants.getView().findViewById(R.id.data_rv);
        Ui.row(list, 0).performClick();
        Intent picked = result(screen);
        // A merchant result carries its id, 130, besides the name and coordinates, and lat keeps
        // the server's string form, 28.18.
        assertEquals("130", picked.getStringExtra("id"));
        assertEquals("悦享咖啡", picked.getStringExtra("address"));
        assertEquals("28.18", picked.getStringExtra("lat"));
    }
}

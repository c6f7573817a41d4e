/*
 * Walks the city picker as the home tab opens it. setUp installs a last-known GPS fix, then the
 * test checks the letter index, the search filter, the located-city row and the result handed back
 * to MainActivity. Internal state is reached with Ui.field by field name, so renaming
 * mCityAdapter, onLetterChangedListener or datas breaks the test. The result is delivered to
 * MainActivity by hand through receiveResult.
 */
package com.talvozo.shanyueshenghuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.SideLetterBar;
import com.talvozo.shanyueshenghuo.ui.home.activity.CityPickerActivity;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.home.adpter.CityListAdapter;
import com.talvozo.shanyueshenghuo.ui.home.bean.City;
import com.talvozo.shanyueshenghuo.ui.home.fragment.HomeFragment;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** H3: pick a city from the home tab: letter index, search, locate me, the result "city". */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    @Before
    public void setUp() {
        // The scenario data and user 110 must be in place before any screen starts.
        Screens.server("data/home-city.json");
        Screens.login(110);
        // Location permissions are granted up front, so the picker reads the location without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The test expects the picker to report this fix as 长沙.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.1950);
        here.setLongitude(112.9760);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void homeCityPickerIndexesSearchesLocatesAndReturnsTheCity() {
        MainActivity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        HomeFragment home = main.findFragment(HomeFragment.class);
        home.getView().findViewById(R.id.address_tv).performClick();
        // The tap only produces an intent. The test catches it and starts the picker itself, and
        // the extra type "home" names the caller.
        Intent open = Screens.nextStarted(main, 1000);
        assertEquals("home", open.getStringExtra("type"));
        CityPickerActivity picker = Screens.start(open);
        CityListAdapter cities = Ui.field(picker, "mCityAdapter");
        ListView list = picker.findViewById(R.id.listview_all_city);

        // the letter index jumps to the first city of the letter
        SideLetterBar.OnLetterChangedListener index = Ui.field(picker.findViewById(R.id.side_letter_bar), "onLetterChangedListener");
        // The listener is taken from the bar and called directly, instead of simulating a touch on
        // the letter.
        index.onLetterChanged("S");
        int s = cities.getLetterPosition("S");
        assertTrue(cities.getItem(s).getPinyin().toUpperCase().startsWith("S"));
        // The selection must land on the first row of the S group.
        assertEquals(s, list.getSelectedItemPosition());

        // the search keeps the cities whose names hold the text
        ((EditText) picker.findViewById(R.id.search)).setText("长沙");
        // The test waits because the filtered result appears later; for this data the adapter ends
        // with 3 items and 长沙市 third.
        assertTrue(Screens.waitFor(() -> cities.getCount() == 3 && "长沙市".equals(cities.getItem(2).getName()), 3000));
        ((EditText) picker.findViewById(R.id.search)).setText("");
        // Clearing the search restores the full set of 11 items for this data.
        assertEquals(11, cities.getCount());

        // locate me: the device is in Changsha; a tap on the located city returns it
        assertTrue(Screens.waitFor(() -> {
            // Row 0 is rebuilt on every poll so the located-city text is read fresh each time.
            TextView located = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_located_city);
            return "长沙".contentEquals(located.getText());
        }, 3000));
        // Tapping the locate row must finish the picker with RESULT_OK and city 长沙, and must store
        // 长沙市 as the user's city name, as the checks below assert.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_locate).performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("长沙", result.getStringExtra("city"));
        assertEquals("长沙市", UserInfoHelper.getCityname(picker));

        // Robolectric does not return results on its own, so the picker's result is passed to
        // MainActivity here, and the home tab's address label should then show it.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("长沙", ((TextView) home.getView().findViewById(R.id.address_tv)).getText().toString());
    }
}

/*
 * Inflates every XML file under src/main/res/layout with the app theme applied. Each failure is
 * collected instead of stopping at the first one, so a single run lists every broken layout.
 */
package com.talvozo.shanyueshenghuo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout the app ships inflates with the app's theme (R holds each name the code uses: it compiles). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // The path is relative, so the test must run with the module directory as its working
        // directory, or list() returns null.
        String[] names = new File("src/main/res/layout").list();
        for (String name : names) {
            String layout = name.replace(".xml", "");
            // The R field is looked up by file name through reflection. A file with no matching
            // field throws NoSuchFieldException and fails the test outright instead of being
            // collected.
            int id = R.layout.class.getField(layout).getInt(null);
            try {
                // A throwaway parent with attachToRoot false lets layout params resolve without
                // keeping the view.
                inflater.inflate(id, new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                failed.add(layout + ": " + e);
            }
        }
        // Without this count, a wrong directory or an emptied folder would pass with nothing
        // inflated.
        assertTrue(names.length > 200);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}

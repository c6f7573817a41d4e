package com.talvozo.shanyueshenghuo.tasks;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvozo.shanyueshenghuo.Screens;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small helpers for the task tests: press a view by its text, the latest dialog and toast. */
final class TaskKit {
    /**
     * Only static helpers; never instantiated.
     */
    private TaskKit() {
    }

    /** Presses the view showing the text (or its clickable parent, as a finger would). */
    static void click(View root, String text) {
        View found = Screens.find(root, text);
        assertNotNull("no view shows " + text, found);
        View target = found;
        // Climbs to the nearest clickable ancestor. At the top of the tree (parent no longer a
        // View) it stops and presses that view even if it is not clickable.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        // Runs the work the click posted to the main looper, so its effects are visible to the
        // next assertion.
        idle();
    }

    static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Fails first if no dialog was ever shown; otherwise the latest one, whatever is on top.
        return dialog.getWindow().getDecorView();
    }

    /** The first list inside the view. */
    static RecyclerView list(View view) {
        // Depth-first, children in index order: the first RecyclerView met wins, and null comes
        // back when there is none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the list out so that its rows exist. */
    static void layout(RecyclerView list) {
        // An exact 4000×4000 box, so the list binds a holder for every row that fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
    }

    /** The latest shown dialog of the type, or null. */
    static Dialog shown(Class<? extends Dialog> type) {
        Dialog found = null;
        // Keeps looping so the last match, the most recently shown one, wins; dismissed dialogs
        // are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = dialog;
            }
        }
        return found;
    }

    /** Presses the item at the position of a RecyclerView (lays it out first). */
    static void clickItem(RecyclerView list, int position) {
        // A first layout gives the list its size and adapter positions; scrolling alone binds
        // nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        list.scrollToPosition(position);
        // A second layout after the scroll binds the row at the position; without it the holder
        // lookup below can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position, holder);
        holder.itemView.performClick();
        idle();
    }

    /** Whether a toast with the text was shown in this test. */
    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** Lets the main looper's clock run on by the time (its delayed messages then run). */
    static void later(long millis) {
        // Advances the looper clock, so messages posted with a delay up to that time run; idle()
        // alone runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Ends the screen as the system would when it is closed (its subscriptions end with it). */
    static void destroy(android.app.Activity activity) {
        // Marks the activity finishing before destroying it, then drains what onDestroy posted.
        activity.finish();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

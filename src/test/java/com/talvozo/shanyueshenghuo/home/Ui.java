package com.talvozo.shanyueshenghuo.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;

/** Small helpers for the home and nearby tests: private fields, list rows, delayed posts. */
public final class Ui {
    private Ui() {
    }

    /** The value of a field of the object (declared in its class or a superclass). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) {
        // This walks up the superclass chain, so fields declared in a base class are found; the
        // most derived declaration wins when names are shadowed.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                // Access was forced just above, so this should not occur; it is rethrown unchecked
                // so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        // A name declared nowhere in the hierarchy fails with the name as the message.
        throw new IllegalArgumentException(name);
    }

    /** The row view at an adapter position, laid out first. */
    public static View row(RecyclerView list, int position) {
        // RecyclerView binds rows only on layout, so this gives a 1080 px width and up to 20000 px
        // height, enough to bind every row in the test data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // The height is at least 1, so an empty list still lays out instead of being skipped.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // This is null when no row is bound at that position, for example one past the last
        // result.
        return holder == null ? null : holder.itemView;
    }

    /** Whether a shown text view under root reads text. */
    public static boolean shows(View root, String text) {
        // contentEquals is used because getText returns a CharSequence that may be a Spannable,
        // not a String.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets posts delayed by up to the given time run. */
    public static void after(long millis) {
        // This advances the main looper's clock by millis and runs every post due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

// Stand-in for ImageWatcher (ch.ielse.view.imagewatcher.ImageWatcher): the full-screen image viewer
// overlay that a screen keeps in its layout; it loads pictures through the screen's Loader, shows
// the error image when a load fails, keeps its content below the status bar and, while open, closes
// on back. Closed, it is transparent and lets every touch through.
package ch.ielse.view.imagewatcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ImageWatcher extends FrameLayout {

    /** Loads one picture for the viewer and reports it through the callback. */
    public interface Loader {
        void load(Context context, String url, LoadCallback lc);
    }

    /** What a Loader reports while it loads one picture. */
    public interface LoadCallback {
        void onResourceReady(Bitmap resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    private Loader mLoader;
    private int mErrorImageRes;
    private boolean mShowing;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the viewer's content below a status bar of that height (px). */
    public void setTranslucentStatus(int statusBarHeight) {
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    /** Image shown in place of a picture whose load failed. */
    public void setErrorImageRes(int resErrorImage) {
        mErrorImageRes = resErrorImage;
    }

    public void setLoader(Loader loader) {
        mLoader = loader;
    }

    /** Closes the viewer when it is open; false (nothing done) when it is closed. */
    public boolean handleBackPressed() {
        if (!mShowing) {
            return false;
        }
        mShowing = false;
        removeAllViews();
        setBackground(null);
        return true;
    }
}

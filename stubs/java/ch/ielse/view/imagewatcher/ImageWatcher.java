// Stand-in for ImageWatcher (ch.ielse.view.imagewatcher.ImageWatcher): the full-screen image viewer
// overlay that a screen keeps in its layout, with the screen as its picture Loader. The app never
// opens it (no show call; pictures open in LookImageActivity), so it stays closed: transparent,
// letting every touch through, and handleBackPressed leaves the back key to the screen.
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
        // Only stored: the viewer never opens here, so the loader is never called and the error
        // image never shown, unlike ImageWatcher.
        mLoader = loader;
    }

    /** Closes the viewer and returns true when it is open; returns false when it is closed. */
    public boolean handleBackPressed() {
        if (!mShowing) {
            return false;
        }
        mShowing = false;
        removeAllViews();
        return true;
    }
}

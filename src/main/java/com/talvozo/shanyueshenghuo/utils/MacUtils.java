/*
 * Collects static helpers for dp conversion, toasts, number and date strings, status bar setup,
 * drawables and bitmaps, video frames and the notification sound. Only dpto uses shared state: the
 * application context stored by init, which should be set once early so density comes from the
 * app's resources. The other methods take what they need as parameters. Most of the window methods
 * funnel into initWindows, which clears translucent status, then sets the bar color, the system UI
 * flags and optional top padding; initWindow(Activity) alone sets the fullscreen flag instead.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 常用工具：尺寸换算、状态栏、提示、日期、图片
 */
public class MacUtils {

    /**
     * Holds the application context rather than the one passed in, so no activity is kept alive by
     * this field.
     */
    private static Context mContext;

    /**
     * 保存应用上下文，dpto 等方法用它的屏幕密度
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * dp 转 px；未 init 时用系统的屏幕密度
     */
    public static int dpto(int dp) {
        Resources resources = mContext != null ? mContext.getResources() : Resources.getSystem();
        // Adding 0.5 before the cast rounds to the nearest pixel; e.g. 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()) + 0.5f);
    }

    public static void ToastShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * gravity 小于 0 时用系统默认位置，否则按 gravity 显示，yOffset 为纵向偏移(px)
     */
    public static void ToastShow(Context context, String msg, int gravity, int yOffset) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (gravity >= 0) {
            toast.setGravity(gravity, 0, yOffset);
        }
        toast.show();
    }

    /**
     * 去掉小数末尾的 0："1.0" → "1"，"2.50" → "2.5"；null 为 ""
     */
    public static String remove_OO(String number) {
        if (number == null) {
            return "";
        }
        String str = number.trim();
        // Text without a point, numeric or not, is returned trimmed without going through
        // BigDecimal.
        if (str.indexOf('.') < 0) {
            return str;
        }
        try {
            // toPlainString avoids exponent notation; e.g. "12.300" becomes "12.3".
            return new BigDecimal(str).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // Non-numeric text that contains a point, such as "a.b", comes back trimmed.
            return str;
        }
    }

    /**
     * 金额字符串取整数部分，空或非数字为 0
     */
    public static int remove_OO_toInt(String number) {
        String str = remove_OO(number);
        if (str.equals("")) {
            return 0;
        }
        try {
            // intValue drops the fraction toward zero: "12.9" gives 12 and "-1.5" gives -1.
            return new BigDecimal(str).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String Date_String(Date date, String pattern) {
        // A new SimpleDateFormat per call, in the default locale and time zone, avoids sharing one
        // instance across threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 日期字符串换格式；无法按 fromPattern 解析时原样返回
     */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        // Null or empty input gives "" rather than an echo of the input.
        if (date == null || date.equals("")) {
            return "";
        }
        try {
            Date d = new SimpleDateFormat(fromPattern).parse(date);
            return new SimpleDateFormat(toPattern).format(d);
        } catch (ParseException e) {
            // A string in another format comes back unchanged, so the caller can still show the
            // raw text.
            return date;
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension; 0 when the resource is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 状态栏颜色
     *
     * @param color          状态栏颜色（translucent 为 false 时）
     * @param translucent    true：透明状态栏，内容延伸到状态栏下
     * @param paddingView    透明状态栏时顶部留出状态栏高度的 view，可为 null
     * @param lightStatusBar true：状态栏深色文字图标
     */
    public static void initWindows(Activity activity, int color, boolean translucent, View paddingView, boolean lightStatusBar) {
        Window window = activity.getWindow();
        // Clearing translucent status and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both needed
        // for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (translucent) {
            // These layout flags let content draw under the status bar while keeping the layout
            // stable as system bars change.
            flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
            if (paddingView != null) {
                // The status bar height is added to the view's existing top padding, so each call
                // adds it again.
                paddingView.setPadding(paddingView.getPaddingLeft(), paddingView.getPaddingTop() + getStatusBarHeight(activity),
                        paddingView.getPaddingRight(), paddingView.getPaddingBottom());
            }
        } else {
            window.setStatusBarColor(color);
        }
        // The dark-icon flag exists only from API 23; on older systems it is skipped and the icons
        // stay light.
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // setSystemUiVisibility replaces the previous flags as a whole, so flags set elsewhere on
        // the decor view are dropped.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void initWindow(Activity activity, int color, boolean translucent, View paddingView, boolean lightStatusBar) {
        initWindows(activity, color, translucent, paddingView, lightStatusBar);
    }

    /**
     * 透明状态栏，页面内容从屏幕顶端开始
     */
    public static void initWindow(Activity activity, boolean translucent, boolean lightStatusBar) {
        // With no padding view, translucent content starts at the very top of the screen; when
        // translucent is false the bar is simply colored transparent.
        initWindows(activity, Color.TRANSPARENT, translucent, null, lightStatusBar);
    }

    /**
     * 全屏（可在 super.onCreate 之前调用）
     */
    public static void initWindow(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar itself rather than coloring it.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 清除状态栏颜色和深色文字，交给页面自己处理
     */
    public static void clearStatus(Activity activity) {
        // Leaves a transparent bar with content under it and light icons.
        initWindows(activity, Color.TRANSPARENT, true, null, false);
    }

    /**
     * 渐变背景；orientation 0 为从左到右，其它为从上到下
     */
    public static GradientDrawable GradientColor(int[] colors, int orientation) {
        // Colors are spread evenly in array order along the chosen direction.
        return new GradientDrawable(orientation == 0 ? GradientDrawable.Orientation.LEFT_RIGHT
                : GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    public static GradientDrawable gradientButton(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is used as pixels; no dp conversion is applied.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap, so changes to the result show in the
        // drawable too.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so they are drawn into a 1x1 bitmap
        // instead of failing to create one.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 保存为 JPEG 文件，目录不存在时先建
     */
    public static void saveBitmapFile(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            // If the directory cannot be created, opening the stream throws and the error is
            // logged.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            LogUtils.e("保存图片失败：" + e.getMessage());
        }
    }

    /**
     * 本地视频第一帧，读取失败为 null
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The no-argument getFrameAtTime lets the platform choose the frame position.
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            // finally releases the retriever on every path, including after a successful return.
            releaseRetriever(retriever);
        }
    }

    /**
     * 网络视频第一帧，读取失败为 null
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The map form of setDataSource is used for network sources; the map carries no extra
            // request headers.
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            releaseRetriever(retriever);
        }
    }

    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            // release declares IOException on newer API levels, so every exception is caught and
            // logged here rather than thrown.
            retriever.release();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 播放系统通知提示音
     */
    public static void playSound(Context context) {
        // getRingtone returns null when the default notification sound cannot be loaded, hence the
        // check before play.
        Ringtone ringtone = RingtoneManager.getRingtone(context.getApplicationContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}

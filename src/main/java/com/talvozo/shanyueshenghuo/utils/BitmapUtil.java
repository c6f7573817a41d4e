/*
 * Composes a poster with a QR code on a mutable copy and writes bitmaps as JPEG files into the
 * shared Pictures directory; the bitmap returned by mergeBitmap can be passed straight to
 * saveImage.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片合成与保存
 */
public class BitmapUtil {

    /**
     * 把二维码画在海报底部居中（距底边为二维码高度的1/4），返回新图；二维码为null时返回海报的副本
     */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap qrCode) {
        // Copying leaves the caller's background untouched and gives a mutable ARGB_8888 bitmap
        // that a Canvas can draw into.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (qrCode != null) {
            Canvas canvas = new Canvas(result);
            float left = (result.getWidth() - qrCode.getWidth()) / 2f;
            // Example: a 1000 px high poster and a 200 px QR code give top = 1000 - 200 - 50 =
            // 750; a code too tall for the poster gives a negative top, which is clamped to 0.
            float top = result.getHeight() - qrCode.getHeight() - qrCode.getHeight() / 4f;
            canvas.drawBitmap(qrCode, left, Math.max(0, top), null);
        }
        return result;
    }

    /**
     * 把图片以jpg存到相册目录（Pictures），返回文件路径；保存失败返回null
     */
    public static String saveImage(Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

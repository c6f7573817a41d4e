package com.talvozo.shanyueshenghuo.thirdparty.extendss;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：先居中裁剪，再切成 dp 圆角
 */
public class GlideRoundTransform extends CenterCrop {

    /**
     * Fixed cache key. With radius appended it identifies this transform, so changing this string
     * invalidates previously cached results.
     */
    private static final String ID = "com.talvozo.shanyueshenghuo.thirdparty.extendss.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        this.radius = MacUtils.dpto(dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Crop first so the corners are cut at the final output size, not on the source bitmap.
        Bitmap cropped = super.transform(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        // equals, hashCode and updateDiskCacheKey all depend on radius only. Instances with the
        // same radius share cached results.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}

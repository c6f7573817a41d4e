/*
 * Glide delivers load start, the decoded bitmap and failure to this target, which passes each to
 * ImageWatcher's LoadCallback; a null callback makes every call do nothing.
 */
package com.talvozo.shanyueshenghuo.ui.master.pub;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import ch.ielse.view.imagewatcher.ImageWatcher;

/**
 * 把Glide加载的大图交给ImageWatcher：开始、完成、失败分别通知LoadCallback
 */
public class GlideSimpleTarget extends CustomTarget<Bitmap> {

    private final ImageWatcher.LoadCallback loadCallback;

    public GlideSimpleTarget(ImageWatcher.LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        if (loadCallback != null) {
            loadCallback.onLoadStarted(placeholder);
        }
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (loadCallback != null) {
            loadCallback.onResourceReady(resource);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (loadCallback != null) {
            loadCallback.onLoadFailed(errorDrawable);
        }
    }

    /**
     * This target keeps no reference to the delivered bitmap, so there is nothing to release when
     * Glide clears the load.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}

package com.evvilio.rtc.filter;

import android.content.Context;

/**
 * A filter that knows the size of the frames it draws (0 until setSize), for shaders that step
 * by texels.
 */
public abstract class GlSizedFilter extends GlFilter {
    protected int width;
    protected int height;

    public GlSizedFilter(Context context) {
        super(context);
    }

    /**
     * Kept as given. Nothing here checks for zero or negative sizes.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

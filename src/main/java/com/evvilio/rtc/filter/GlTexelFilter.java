package com.evvilio.rtc.filter;

import android.content.Context;

/**
 * The texel-step filter base under the name SobelEdgeFilter uses: TexelSizeFilter does the work.
 */
public abstract class GlTexelFilter extends TexelSizeFilter {
    /**
     * Both scales pass unchanged to TexelSizeFilter.
     */
    public GlTexelFilter(Context context, float widthScale, float heightScale) {
        super(context, widthScale, heightScale);
    }
}

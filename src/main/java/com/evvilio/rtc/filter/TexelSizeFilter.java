/*
 * Base for filters whose shaders declare uTexelWidth and uTexelHeight. It looks up both locations
 * once in onInit, after super.onInit. On every draw it sets them to scale divided by the current
 * width and height from GlSizedFilter. Subclasses that override onInit or onDraw call super first,
 * so these uniforms are in place before their own.
 */
package com.evvilio.rtc.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.evvilio.rtc.gl.util.ShaderUtil;

import java.nio.FloatBuffer;

public abstract class TexelSizeFilter extends GlSizedFilter {
    private int texelWidthLocation;
    private int texelHeightLocation;
    /**
     * A scale multiplies the one-texel step, so 2.0 makes shaders sample two texels away instead
     * of one.
     */
    private float widthScale ;
    private float heightScale;

    public TexelSizeFilter(Context context, float widthScale, float heightScale) {
        super(context);
        this.widthScale = widthScale;
        this.heightScale = heightScale;
    }

    @Override
    protected void onInit() {
        super.onInit();
        texelWidthLocation = GLES20.glGetUniformLocation(this.programHandle, "uTexelWidth");
        ShaderUtil.checkLocation(this.texelWidthLocation,"uTexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(this.programHandle, "uTexelHeight");
        ShaderUtil.checkLocation(this.texelHeightLocation,"uTexelHeight");
    }

    @Override
    protected void onDraw(final float[] mvpMatrix, final FloatBuffer vertexBuffer, final int vbo_offset, final int vbo_count,
                          final float[] texMatrix, final FloatBuffer texBuffer, final int tex_offset) {
        super.onDraw(mvpMatrix, vertexBuffer, vbo_offset, vbo_count, texMatrix, texBuffer, tex_offset);
        // fixme 这个参数怎么定义？
        float widthFactor = (this.width == 0) ? 0.0f : (widthScale / this.width);
        // Both factors avoid dividing by a zero size, which would make the float quotient
        // Infinity. Before a size is set they upload 0, so every offset sample lands on the centre
        // texel. At width 1280 with scale 1 the step is 0.00078125.
        float heightFactor = (this.height == 0) ? 0.0f : (heightScale / this.height);
        GLES20.glUniform1f(this.texelWidthLocation, widthFactor);
        GLES20.glUniform1f(this.texelHeightLocation, heightFactor);
    }
}

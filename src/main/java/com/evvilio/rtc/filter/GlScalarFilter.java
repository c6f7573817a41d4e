/*
 * Finds the program's float uniform in onInit after the base lookups, and uploads scale to it in
 * each onDraw after the base method.
 */
package com.evvilio.rtc.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.evvilio.rtc.gl.util.ShaderUtil;

import java.nio.FloatBuffer;

/**
 * A filter driven by one float: the scale is uploaded each draw to the program's float uniform
 * (SaturationFilter's uSaturation).
 */
public abstract class GlScalarFilter extends GlFilter {
    protected float scale;
    /**
     * Stays -1 until found, so the search loop runs; it remains -1 when no active uniform is a
     * float.
     */
    private int scaleLocation = -1;

    public GlScalarFilter(Context context, float scale) {
        super(context);
        this.scale = scale;
    }

    @Override
    protected void onInit() {
        super.onInit();
        int[] count = new int[1];
        GLES20.glGetProgramiv(programHandle, GLES20.GL_ACTIVE_UNIFORMS, count, 0);
        int[] size = new int[1];
        int[] type = new int[1];
        // Stops at the first active uniform of type float, so when there are several, the one
        // listed first is used; checkLocation then throws if none was found.
        for (int i = 0; i < count[0] && scaleLocation < 0; i++) {
            String name = GLES20.glGetActiveUniform(programHandle, i, size, 0, type, 0);
            if (type[0] == GLES20.GL_FLOAT) {
                scaleLocation = GLES20.glGetUniformLocation(programHandle, name);
            }
        }
        ShaderUtil.checkLocation(scaleLocation, "float uniform");
    }

    @Override
    protected void onDraw(final float[] mvpMatrix, final FloatBuffer vertexBuffer, final int vbo_offset, final int vbo_count,
                          final float[] texMatrix, final FloatBuffer texBuffer, final int tex_offset) {
        super.onDraw(mvpMatrix, vertexBuffer, vbo_offset, vbo_count, texMatrix, texBuffer, tex_offset);
        // Must come after super.onDraw, which makes the program current.
        GLES20.glUniform1f(scaleLocation, scale);
    }
}

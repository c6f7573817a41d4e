package com.evvilio.rtc.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.evvilio.rtc.gl.util.ShaderUtil;

import java.nio.FloatBuffer;

/**
 * Base of the GL video filters. A subclass supplies its program (loadProgram) and texture target;
 * every filter's shaders read uMVPMatrix, uTexMatrix, aPosition, aTextureCoord and uTexture. The
 * program is built on the first draw, on the GL thread. Subclasses that add uniforms look them up
 * in onInit after super.onInit, and set them in onDraw after super.onDraw, while the program is
 * current.
 */
public abstract class GlFilter {
    /** Vertices and texture coordinates are 2 floats each. */
    protected static final int COORDS_PER_VERTEX = 2;

    protected final Context context;
    /**
     * 0 until the first draw and again after release.
     */
    protected int programHandle;
    private int mvpMatrixLocation;
    private int texMatrixLocation;
    private int positionLocation;
    private int textureCoordLocation;
    private int textureLocation;
    /**
     * Set only after onInit returns. If onInit throws, it stays false and the next draw runs
     * onInit again.
     */
    private boolean initialized;

    public GlFilter(Context context) {
        this.context = context;
    }

    /**
     * Runs on the GL thread. Returns the linked program, or 0, which makes onInit throw.
     */
    protected abstract int loadProgram(Context context);

    /**
     * Bound at texture unit 0 by draw and unbound after it; it must be the target the sampler in
     * the shader reads.
     */
    public abstract int getTextureTarget();

    /**
     * Throws if any of the five names has no location. GL also reports -1 for a name the shader
     * declares but never uses.
     */
    protected void onInit() {
        programHandle = loadProgram(context);
        if (programHandle == 0) {
            throw new RuntimeException("Unable to create program for " + getClass().getSimpleName());
        }
        positionLocation = GLES20.glGetAttribLocation(programHandle, "aPosition");
        ShaderUtil.checkLocation(positionLocation, "aPosition");
        textureCoordLocation = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        ShaderUtil.checkLocation(textureCoordLocation, "aTextureCoord");
        mvpMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        ShaderUtil.checkLocation(mvpMatrixLocation, "uMVPMatrix");
        texMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
        ShaderUtil.checkLocation(texMatrixLocation, "uTexMatrix");
        textureLocation = GLES20.glGetUniformLocation(programHandle, "uTexture");
        ShaderUtil.checkLocation(textureLocation, "uTexture");
    }

    /**
     * Makes the program current and feeds it the matrices and the two coordinate buffers, read
     * from vbo_offset and tex_offset (float offsets). The texture is bound to unit 0 by draw.
     */
    protected void onDraw(final float[] mvpMatrix, final FloatBuffer vertexBuffer, final int vbo_offset, final int vbo_count,
                          final float[] texMatrix, final FloatBuffer texBuffer, final int tex_offset) {
        GLES20.glUseProgram(programHandle);
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        // The sampler reads unit 0, the unit draw activates before binding the texture.
        GLES20.glUniform1i(textureLocation, 0);

        // Offsets count floats, not bytes or vertices. Example: vbo_offset 8 with 2 floats per
        // vertex starts at the fifth vertex.
        vertexBuffer.position(vbo_offset);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Stride 0 means the pairs are packed one after another.
        GLES20.glVertexAttribPointer(positionLocation, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        texBuffer.position(tex_offset);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        GLES20.glVertexAttribPointer(textureCoordLocation, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0, texBuffer);
    }

    /**
     * Draws the texture through this filter as a triangle strip of vbo_count vertices into the
     * current framebuffer.
     */
    public void draw(int textureId, float[] mvpMatrix, FloatBuffer vertexBuffer, int vbo_offset, int vbo_count,
                     float[] texMatrix, FloatBuffer texBuffer, int tex_offset) {
        // Built on first draw, not in the constructor, because GL calls need the GL thread with a
        // current context.
        if (!initialized) {
            onInit();
            initialized = true;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), textureId);
        onDraw(mvpMatrix, vertexBuffer, vbo_offset, vbo_count, texMatrix, texBuffer, tex_offset);
        // Four vertices in a strip give one quad as two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vbo_count);
        // Resets attributes, texture and program, so the next draw does not inherit this filter's
        // state.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        GLES20.glBindTexture(getTextureTarget(), 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Must run on the GL thread. A later draw builds the program again.
     */
    public void release() {
        if (initialized) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
            initialized = false;
        }
    }
}

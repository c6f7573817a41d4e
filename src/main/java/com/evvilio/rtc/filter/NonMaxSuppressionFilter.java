/*
 * Thins edges in a gradient texture laid out the way SobelEdgeFilter writes it: magnitude in red,
 * and a direction snapped to one of eight compass steps and stored as 0..1 in green and blue. Each
 * fragment samples the magnitude one texel ahead and one texel behind along that direction. It
 * keeps its own value only if it is not smaller than both, then scales the result by a soft ramp
 * between two fixed thresholds. TexelSizeFilter looks up and uploads the texel size. This class
 * adds the two threshold uniforms: it looks them up in onInit and uploads them on every draw,
 * after the superclass draw work.
 */
package com.evvilio.rtc.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.evvilio.rtc.gl.util.ShaderUtil;

import java.nio.FloatBuffer;

public class NonMaxSuppressionFilter extends TexelSizeFilter {
    /**
     * smoothstep(0.1, 0.4, m) gives 0 for m at or below 0.1 and 1 at or above 0.4. For m = 0.25, t
     * = 0.5 and 3t²-2t³ = 0.5, so a mid-strength ridge comes out at half brightness.
     */
    private final float upperThreshold = 0.4f;
    private final float lowerThreshold = 0.1f;
    private int upperThresholdLocation;
    private int lowerThresholdLocation;

    static String vertexShader = "uniform mat4 uMVPMatrix;  // MVP 的变换矩阵（整体变形）\n" +
            "uniform mat4 uTexMatrix;  // Texture 的变换矩阵 （只对texture变形）\n" +
            "\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "\n" +
            "varying vec2 vTextureCoord;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}";

    /**
     * The green and blue values go back to -1..1 through *2-1, then are multiplied by the texel
     * size. For example, gb = (1.0, 0.5) becomes (1, 0), an offset of one texel to the right.
     * step(a, b) is 1 when b >= a, so a pixel equal to a neighbour is kept.
     */
    static String fragmentShader = "precision mediump float;\n" +
            "\n" +
            "uniform sampler2D uTexture;\n" +
            "\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "\n" +
            "uniform float uTexelWidth;\n" +
            "uniform float uTexelHeight;\n" +
            "uniform float uUpperThreshold;\n" +
            "uniform float uLowerThreshold;\n" +
            "\n" +
            "void main() {\n" +
            "    vec3 currentGradientAndDirection = texture2D(uTexture, vTextureCoord).rgb;\n" +
            "    vec2 gradientDirection = ((currentGradientAndDirection.gb * 2.0) - 1.0) * vec2(uTexelWidth, uTexelHeight);\n" +
            "\n" +
            "    float firstSampledGradientMagnitude = texture2D(uTexture, vTextureCoord + gradientDirection).r;\n" +
            "    float secondSampledGradientMagnitude = texture2D(uTexture, vTextureCoord - gradientDirection).r;\n" +
            "\n" +
            "    float multiplier = step(firstSampledGradientMagnitude, currentGradientAndDirection.r);\n" +
            "    multiplier = multiplier * step(secondSampledGradientMagnitude, currentGradientAndDirection.r);\n" +
            "\n" +
            "    float thresholdCompliance = smoothstep(uLowerThreshold, uUpperThreshold, currentGradientAndDirection.r);\n" +
            "    multiplier = multiplier * thresholdCompliance;\n" +
            "\n" +
            "    gl_FragColor = vec4(multiplier, multiplier, multiplier, 1.0);\n" +
            "}\n";


    /**
     * Neighbours are one texel apart (TexelSizeFilter uploads uTexelWidth and uTexelHeight), and
     * magnitudes between the lower and upper threshold fade in.
     */
    public NonMaxSuppressionFilter(Context context) {
        // Scales of 1.0 make the uploaded step exactly 1/width and 1/height. For a 640-pixel-wide
        // texture that is 0.0015625.
        super(context, 1.0f, 1.0f);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Runs after super.onInit, so the texel uniforms of the same program are resolved first.
        // Each name is then checked through ShaderUtil.checkLocation.
        upperThresholdLocation = GLES20.glGetUniformLocation(this.programHandle, "uUpperThreshold");
        ShaderUtil.checkLocation(upperThresholdLocation, "uUpperThreshold");
        lowerThresholdLocation = GLES20.glGetUniformLocation(this.programHandle, "uLowerThreshold");
        ShaderUtil.checkLocation(lowerThresholdLocation, "uLowerThreshold");
    }

    @Override
    protected void onDraw(final float[] mvpMatrix, final FloatBuffer vertexBuffer, final int vbo_offset, final int vbo_count,
                          final float[] texMatrix, final FloatBuffer texBuffer, final int tex_offset) {
        super.onDraw(mvpMatrix, vertexBuffer, vbo_offset, vbo_count, texMatrix, texBuffer, tex_offset);
        // Thresholds are constants, yet they are uploaded on each draw, after the superclass has
        // uploaded the texel step.
        GLES20.glUniform1f(upperThresholdLocation, upperThreshold);
        GLES20.glUniform1f(lowerThresholdLocation, lowerThreshold);
    }

    @Override
    protected int loadProgram(Context context) {
        return ShaderUtil.createProgram(
                vertexShader, fragmentShader);
    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }
}

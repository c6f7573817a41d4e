/*
 * Runs a 3x3 Sobel operator over the red channel. It writes the gradient length to red and the
 * gradient direction, snapped to the nearest of eight compass directions, to green and blue as
 * 0..1. NonMaxSuppressionFilter reads this layout. The vertex shader works out the eight neighbour
 * coordinates from uTexelWidth and uTexelHeight, so the fragment shader just samples them. The
 * width and height scales are handed to GlTexelFilter.
 */
package com.evvilio.rtc.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.evvilio.rtc.gl.util.ShaderUtil;

public class SobelEdgeFilter extends GlTexelFilter {
    /**
     * Neighbour coordinates are computed per vertex and interpolated, which is exact because the
     * offsets are constant across the quad. "Top" means a smaller texture y, so top-right is
     * +width and -height.
     */
    static String vertexShader = "uniform mat4 uMVPMatrix;  // MVP 的变换矩阵（整体变形）\n" +
            "uniform mat4 uTexMatrix;  // Texture 的变换矩阵 （只对texture变形）\n" +
            "\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "\n" +
            "uniform highp float uTexelWidth;\n" +
            "uniform highp float uTexelHeight;\n" +
            "\n" +
            "varying vec2 vTextureCoord;\n" +
            "varying vec2 vLeftTextureCoordinate;\n" +
            "varying vec2 vRightTextureCoordinate;\n" +
            "\n" +
            "varying vec2 vTopTextureCoordinate;\n" +
            "varying vec2 vTopLeftTextureCoordinate;\n" +
            "varying vec2 vTopRightTextureCoordinate;\n" +
            "varying vec2 vBottomTextureCoordinate;\n" +
            "varying vec2 vBottomLeftTextureCoordinate;\n" +
            "varying vec2 vBottomRightTextureCoordinate;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "\n" +
            "    vec2 widthStep = vec2(uTexelWidth, 0.0);\n" +
            "    vec2 heightStep = vec2(0.0, uTexelHeight);\n" +
            "    vec2 widthHeightStep = vec2(uTexelWidth, uTexelHeight);\n" +
            "    vec2 widthNegativeHeightStep = vec2(uTexelWidth, -uTexelHeight);\n" +
            "\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "    vLeftTextureCoordinate = vTextureCoord.xy - widthStep;\n" +
            "    vRightTextureCoordinate = vTextureCoord.xy + widthStep;\n" +
            "    vTopTextureCoordinate = vTextureCoord.xy - heightStep;\n" +
            "    vTopLeftTextureCoordinate = vTextureCoord.xy - widthHeightStep;\n" +
            "    vTopRightTextureCoordinate = vTextureCoord.xy + widthNegativeHeightStep;\n" +
            "\n" +
            "    vBottomTextureCoordinate = vTextureCoord.xy + heightStep;\n" +
            "    vBottomLeftTextureCoordinate = vTextureCoord.xy - widthNegativeHeightStep;\n" +
            "    vBottomRightTextureCoordinate = vTextureCoord.xy + widthHeightStep;\n" +
            "}";
    /**
     * Gx is the right column minus the left column, and Gy is the bottom row minus the top row,
     * with the middle samples weighted 2. Take a vertical edge with the left column at 0 and the
     * right column at 1: Gx = 1+2+1 = 4 and Gy = 0. That gives magnitude 4 and normalized (1, 0).
     * The floor step turns this into (1, 0), which is stored as (1.0, 0.5). A 45° diagonal (0.707,
     * 0.707) floors to (1, 1), stored as (1.0, 1.0). A component becomes 1 once its absolute value
     * reaches about 0.383, since 0.383 + 0.617 ≈ 1.
     */
    static String fragmentShader = "precision mediump float;\n" +
            "\n" +
            "uniform sampler2D uTexture;\n" +
            "\n" +
            "varying vec2 vTextureCoord;\n" +
            "varying vec2 vLeftTextureCoordinate;\n" +
            "varying vec2 vRightTextureCoordinate;\n" +
            "\n" +
            "varying vec2 vTopTextureCoordinate;\n" +
            "varying vec2 vTopLeftTextureCoordinate;\n" +
            "varying vec2 vTopRightTextureCoordinate;\n" +
            "varying vec2 vBottomTextureCoordinate;\n" +
            "varying vec2 vBottomLeftTextureCoordinate;\n" +
            "varying vec2 vBottomRightTextureCoordinate;\n" +
            "\n" +
            "void main() {\n" +
            "    float bottomLeftIntensity = texture2D(uTexture, vBottomLeftTextureCoordinate).r;\n" +
            "    float topRightIntensity = texture2D(uTexture, vTopRightTextureCoordinate).r;\n" +
            "    float topLeftIntensity = texture2D(uTexture, vTopLeftTextureCoordinate).r;\n" +
            "    float bottomRightIntensity = texture2D(uTexture, vBottomRightTextureCoordinate).r;\n" +
            "    float leftIntensity = texture2D(uTexture, vLeftTextureCoordinate).r;\n" +
            "    float rightIntensity = texture2D(uTexture, vRightTextureCoordinate).r;\n" +
            "    float bottomIntensity = texture2D(uTexture, vBottomTextureCoordinate).r;\n" +
            "    float topIntensity = texture2D(uTexture, vTopTextureCoordinate).r;\n" +
            "    \n" +
            "    vec2 gradientDirection;\n" +
            "    gradientDirection.x = -bottomLeftIntensity - 2.0 * leftIntensity - topLeftIntensity + bottomRightIntensity + 2.0 * rightIntensity + topRightIntensity;\n" +
            "    gradientDirection.y = -topLeftIntensity - 2.0 * topIntensity - topRightIntensity + bottomLeftIntensity + 2.0 * bottomIntensity + bottomRightIntensity;\n" +
            "\n" +
            "    float gradientMagnitude = length(gradientDirection);\n" +
            "    vec2 normalizedDirection = normalize(gradientDirection);\n" +
            "    normalizedDirection = sign(normalizedDirection) * floor(abs(normalizedDirection) + 0.617316); // Offset by 1-sin(pi/8) to set to 0 if near axis, 1 if away\n" +
            "    normalizedDirection = (normalizedDirection + 1.0) * 0.5; // Place -1.0 - 1.0 within 0 - 1.0\n" +
            "\n" +
            "    gl_FragColor = vec4(gradientMagnitude, normalizedDirection.x, normalizedDirection.y, 1.0);\n" +
            "}\n";

    /**
     * The scales are passed on unchanged. In GlTexelFilter they set how many texels apart the
     * neighbours are sampled.
     */
    public SobelEdgeFilter(Context context, float widthScale, float heightScale) {
        super(context, widthScale, heightScale);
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

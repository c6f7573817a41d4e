/*
 * Blends each pixel between its grey level and its original colour by the uSaturation uniform and
 * keeps its alpha unchanged. The vertex shader only applies the MVP and texture matrices. The
 * scale given to the constructor is passed unchanged to GlScalarFilter.
 */
package com.evvilio.rtc.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.evvilio.rtc.gl.util.ShaderUtil;

public class SaturationFilter extends GlScalarFilter {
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
     * The luminance weights add up to 1.0, so grey keeps the brightness of the pixel. uSaturation
     * 0 gives pure grey, 1 gives the original, and values above 1 push colours further from grey.
     * Pure red (1, 0, 0) has luminance 0.2125, so at 0.5 it becomes about (0.606, 0.106, 0.106).
     */
    static String fragmentShader = "precision mediump float; //指定默认精度\n" +
            "\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "\n" +
            "uniform lowp float uSaturation;\n" +
            "// Values from Graphics Shaders: Theory and Practice by Bailey and Cunningham\n" +
            "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            "\n" +
            "void main() {\n" +
            "    lowp vec4 textureColor = texture2D(uTexture, vTextureCoord);\n" +
            "    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "    lowp vec3 greyScaleColor = vec3(luminance);\n" +
            "\n" +
            "    gl_FragColor = vec4(\n" +
            "        mix(greyScaleColor, textureColor.rgb, uSaturation), textureColor.w);\n" +
            "}";

    public SaturationFilter(Context context, float scale) {
        super(context, scale);
    }

    /**
     * The program is built only from the two static shader strings, and the context argument plays
     * no part.
     */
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

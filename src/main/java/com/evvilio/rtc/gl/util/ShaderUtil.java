package com.evvilio.rtc.gl.util;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles and links the filters' GL programs. Must be called on a thread with a current GL
 * context.
 */
public class ShaderUtil {
    private static final String TAG = "ShaderUtil";

    /**
     * Returns the linked program, or 0 when a shader does not compile or the program does not
     * link (the GL log is written to the error log).
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        // If the vertex shader fails, nothing else has been created, so there is nothing to
        // delete.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            // Deletes the shader already compiled, so a failed fragment shader leaves no GL object
            // behind.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure. Then 0 is returned, and both shaders are still
        // deleted below.
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // The failed program is deleted and 0 is returned; GlFilter.onInit throws on that 0.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // The program keeps the shaders it links; they are only flagged for deletion here.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * A location below 0 means the program has no such uniform or attribute.
     */
    public static void checkLocation(int location, String label) {
        // GL returns -1 for a name the program lacks, including one dropped because it goes
        // unused.
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }

    /**
     * Returns 0 if the shader cannot be created or does not compile. The log shows the type as its
     * GL enum number.
     */
    private static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // 0 is GL_FALSE.
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}

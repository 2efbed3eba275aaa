package com.prirovik.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A GLES 2.0 program that draws the camera's external (OES) texture over the whole viewport,
 * taking texture coordinates through the SurfaceTexture transform matrix. The program is built on
 * the first draw in the current context; the preview and the encoder contexts share it, and draws
 * from both are serialised by their common lock.
 */
public abstract class Filter {

    /**
     * Maps every texture corner through uTexMatrix, so the SurfaceTexture transform decides which
     * part of the image lands where.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * Fragment shaders start with this header; they sample sTexture at vTextureCoord.
     */
    protected static final String FRAGMENT_HEADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n";

    // A triangle strip covering the viewport, and the matching texture corners.
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Pairs index by index with VERTICES: clip corner (-1, -1) gets texture (0, 0) and (1, 1) gets
     * (1, 1), before the matrix is applied.
     */
    private static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    protected final Context context;
    private final FloatBuffer vertexBuffer = createBuffer(VERTICES);
    private final FloatBuffer texCoordBuffer = createBuffer(TEXTURE_COORDS);

    /**
     * Zero means not built. It is set only after a successful link and cleared by release.
     */
    private int program;
    private int positionLoc;
    private int texCoordLoc;
    private int texMatrixLoc;

    public Filter(Context context) {
        this.context = context;
    }

    /**
     * The fragment shader body after {@link #FRAGMENT_HEADER}.
     */
    protected abstract String getFragmentShader();

    /**
     * Called once the program is linked, to look up the subclass's own uniforms.
     */
    protected void onInit(int program) {
    }

    /**
     * Called with the program in use, before the quad is drawn, to set the subclass's uniforms.
     */
    protected void onDraw() {
    }

    /**
     * Draws the external texture into the current framebuffer. Needs a current GL context.
     */
    public void draw(int textureId, float[] texMatrix) {
        // Built here and not in the constructor because GL calls need a current context.
        if (program == 0) {
            init();
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        // Stride 8 is two floats of 4 bytes, one x, y pair per vertex.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        // Runs after glUseProgram, so the subclass's glUniform calls go to this program.
        onDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // Leaves no external texture or program bound once the quad is drawn.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Deletes the program; the next draw builds it again. Needs a current GL context.
     */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            // Reset so the next draw links the program again.
            program = 0;
        }
    }

    private void init() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_HEADER + getFragmentShader());
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, vertexShader);
        GLES20.glAttachShader(p, fragmentShader);
        GLES20.glLinkProgram(p);
        int[] status = new int[1];
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, status, 0);
        // The shaders are owned by the program from here on.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // The shaders are already deleted, and on failure the program is deleted too. program
        // stays 0, so the next draw tries again.
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(p);
            GLES20.glDeleteProgram(p);
            throw new RuntimeException("Filter: could not link program: " + log);
        }
        program = p;
        positionLoc = GLES20.glGetAttribLocation(p, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(p, "aTextureCoord");
        texMatrixLoc = GLES20.glGetUniformLocation(p, "uTexMatrix");
        // Runs last, once program and the base locations are set.
        onInit(p);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            // Deleted before throwing so the failed shader is not kept.
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Filter: could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    private static FloatBuffer createBuffer(float[] values) {
        // 4 bytes per float. Direct and in native order, as GL needs for client-side vertex
        // arrays.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound so GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}

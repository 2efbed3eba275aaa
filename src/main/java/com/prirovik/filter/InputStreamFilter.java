package com.prirovik.filter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A colour-matrix filter read from a stream. The stream is plain text holding the 20 numbers of an
 * {@link ColorMatrix} (4 rows R, G, B, A; each row: red, green, blue and alpha factors, then an
 * offset on the 0-255 scale), separated by white space or commas; '#' starts a comment that runs to
 * the end of the line. The stream is read and closed by the constructor.
 */
public class InputStreamFilter extends Filter {

    private final ColorMatrix colorMatrix;
    private int matrixLoc;
    private int offsetLoc;
    /**
     * A column-major copy of the first four columns of the ColorMatrix, plus its fifth column
     * scaled to the 0-1 range.
     */
    private final float[] matrix = new float[16];
    private final float[] offset = new float[4];

    public InputStreamFilter(Context context, InputStream in) {
        super(context);
        colorMatrix = new ColorMatrix(read(in));
        float[] m = colorMatrix.getArray();
        for (int row = 0; row < 4; row++) {
            // GLSL matrices are column-major: element (row, col) goes to col * 4 + row.
            for (int col = 0; col < 4; col++) {
                // Example: m[1 * 5 + 0], the green row's red factor, goes to matrix[0 * 4 + 1] =
                // matrix[1].
                matrix[col * 4 + row] = m[row * 5 + col];
            }
            // GL colours run from 0 to 1, so an offset of 255 becomes 1.0 and 128 becomes about
            // 0.502.
            offset[row] = m[row * 5 + 4] / 255f;
        }
    }

    public ColorMatrix getColorMatrix() {
        return colorMatrix;
    }

    @Override
    protected String getFragmentShader() {
        return "uniform mat4 uColorMatrix;\n" +
                "uniform vec4 uColorOffset;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "    gl_FragColor = clamp(uColorMatrix * color + uColorOffset, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    protected void onInit(int program) {
        matrixLoc = GLES20.glGetUniformLocation(program, "uColorMatrix");
        offsetLoc = GLES20.glGetUniformLocation(program, "uColorOffset");
    }

    @Override
    protected void onDraw() {
        // transpose is false because matrix is already column-major.
        GLES20.glUniformMatrix4fv(matrixLoc, 1, false, matrix, 0);
        GLES20.glUniform4fv(offsetLoc, 1, offset, 0);
    }

    private static float[] read(InputStream in) {
        float[] values = new float[20];
        int count = 0;
        // Decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                int comment = line.indexOf('#');
                if (comment != -1) {
                    line = line.substring(0, comment);
                }
                // A leading separator gives an empty first token, which is skipped.
                for (String token : line.split("[\\s,]+")) {
                    if (token.length() == 0) continue;
                    // Checked before storing, so a 21st value throws instead of indexing past the
                    // array.
                    if (count == values.length) {
                        throw new IllegalArgumentException("InputStreamFilter: more than 20 values.");
                    }
                    // A token that is not a number throws NumberFormatException; the finally block
                    // still closes the reader.
                    values[count++] = Float.parseFloat(token);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        // Fewer than 20 values, including an empty stream, is rejected.
        if (count != values.length) {
            throw new IllegalArgumentException("InputStreamFilter: 20 values expected, found " + count + ".");
        }
        return values;
    }
}

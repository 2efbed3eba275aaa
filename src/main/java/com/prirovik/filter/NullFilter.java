/*
 * Identity pass of the camera picture: the base Filter supplies the header and quad, and this body
 * copies each sampled texel out.
 */
package com.prirovik.filter;

import android.content.Context;

/**
 * Draws the camera picture unchanged.
 */
public class NullFilter extends Filter {

    public NullFilter(Context context) {
        super(context);
    }

    @Override
    protected String getFragmentShader() {
        return "void main() {\n" +
                "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                "}\n";
    }
}

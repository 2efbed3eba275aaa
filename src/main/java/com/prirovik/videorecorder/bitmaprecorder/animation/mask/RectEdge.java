/*
 * Each constant uses the RectMask's shader paint to draw the part of the frame visible at progress
 * t. Its size comes from the fraction startRatio + (endRatio - startRatio) * t. Left and Top draw
 * a band centred across the frame; LeftTop and RightTop draw a diagonal band on a square of side
 * getWidth().
 */
package com.prirovik.videorecorder.bitmaprecorder.animation.mask;

import android.graphics.Canvas;
import android.graphics.Path;

public enum RectEdge {
    Left {
        @Override
        void draw(RectMask rect, Canvas canvas, float t) {
            int rectWidth = rect.getWidth();
            // A width of 400, ratios of 1 to 0 and a t of 0.25 give a 300-wide band from x 50 to
            // 350.
            float intersectWidth = (rect.startRatio + (rect.endRatio - rect.startRatio) * t) * rectWidth;
            float offset = (rectWidth - intersectWidth) / 2;
            canvas.drawRect(offset, 0, offset + intersectWidth, rect.getHeight(), rect.paint);
        }
    },

    Top {
        @Override
        void draw(RectMask rect, Canvas canvas, float t) {
            int rectHeight = rect.getHeight();
            float intersectHeight = (rect.startRatio + (rect.endRatio - rect.startRatio) * t) * rectHeight;
            float offset = (rectHeight - intersectHeight) / 2;
            canvas.drawRect(0, offset, rect.getWidth(), offset + intersectHeight, rect.paint);
        }
    },

    LeftTop {
        // Each constant has one Path, reused through reset and shared by every mask that uses this
        // edge.
        Path path = new Path();

        @Override
        void draw(RectMask rect, Canvas canvas, float t) {
            int rectWidth = rect.getWidth();
            float intersectWidth = (rect.startRatio + (rect.endRatio - rect.startRatio) * t) * rectWidth;
            float whiteWidth = rectWidth - intersectWidth;

            path.reset();
            // Cuts triangles with legs of whiteWidth from the top-left and bottom-right corners,
            // leaving a band along the top-right to bottom-left diagonal. A fraction of 0
            // collapses the band to a line.
            path.moveTo(whiteWidth, 0);
            path.lineTo(rectWidth, 0);
            path.lineTo(rectWidth, rectWidth - whiteWidth);
            path.lineTo(rectWidth - whiteWidth, rectWidth);
            path.lineTo(0, rectWidth);
            path.lineTo(0, whiteWidth);
            path.close();

            canvas.drawPath(path, rect.paint);
        }
    },

    RightTop {
        Path path = new Path();

        @Override
        void draw(RectMask rect, Canvas canvas, float t) {
            int rectWidth = rect.getWidth();
            float intersectWidth = (rect.startRatio + (rect.endRatio - rect.startRatio) * t) * rectWidth;

            path.reset();
            // Mirrors LeftTop: it cuts the top-right and bottom-left corners, leaving a band along
            // the top-left to bottom-right diagonal.
            path.moveTo(0, 0);
            path.lineTo(intersectWidth, 0);
            path.lineTo(rectWidth, rectWidth - intersectWidth);
            path.lineTo(rectWidth, rectWidth);
            path.lineTo(rectWidth - intersectWidth, rectWidth);
            path.lineTo(0, intersectWidth);
            path.close();

            canvas.drawPath(path, rect.paint);
        }
    };



    abstract void draw(RectMask rect, Canvas canvas, float t);
}

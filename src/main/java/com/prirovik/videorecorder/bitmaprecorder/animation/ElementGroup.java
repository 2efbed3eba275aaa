/*
 * Groups child elements under one element: children are kept in insertion order, and each is bound
 * to the same canvas and size whenever the group is.
 */
package com.prirovik.videorecorder.bitmaprecorder.animation;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * An element made of child elements, kept in the order they were added.
 */
public abstract class ElementGroup extends AnimationElement {
    private final List<AnimationElement> children = new ArrayList<>();

    public void addChild(AnimationElement element) {
        children.add(element);
    }

    public ElementGroup add(AnimationElement element) {
        addChild(element);
        // Returning the group lets calls be chained.
        return this;
    }

    public List<AnimationElement> getChildren() {
        return children;
    }

    @Override
    public void setTarget(Canvas canvas, int width, int height) {
        super.setTarget(canvas, width, height);
        for (AnimationElement child : children) {
            child.setTarget(canvas, width, height);
        }
    }
}

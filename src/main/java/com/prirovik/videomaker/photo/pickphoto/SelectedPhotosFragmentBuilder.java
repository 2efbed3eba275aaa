/*
 * Builds a SelectedPhotosFragment by creating SelectedPhotosFragment_, which wires its views, and
 * attaching the argument bundle from the FragmentBuilder base.
 */
package com.prirovik.videomaker.photo.pickphoto;

import org.androidannotations.api.builder.FragmentBuilder;

public class SelectedPhotosFragmentBuilder
    extends FragmentBuilder<SelectedPhotosFragmentBuilder, SelectedPhotosFragment>
{


    @Override
    public SelectedPhotosFragment build() {
        SelectedPhotosFragment_ fragment_ = new SelectedPhotosFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}

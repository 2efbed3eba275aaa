/*
 * Builds a PhotoListFragment by creating a PhotoListFragment_ instance and attaching the argument
 * bundle collected by the FragmentBuilder base.
 */
package com.prirovik.videomaker.photo.pickphoto;

import org.androidannotations.api.builder.FragmentBuilder;

public class PhotoListFragmentBuilder
    extends FragmentBuilder<PhotoListFragmentBuilder, PhotoListFragment>
{


    @Override
    public PhotoListFragment build() {
        PhotoListFragment_ fragment_ = new PhotoListFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}

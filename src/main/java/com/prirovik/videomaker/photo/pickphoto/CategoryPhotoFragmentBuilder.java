/*
 * Builds a CategoryPhotoFragment by creating a CategoryPhotoFragment_ instance and attaching the
 * argument bundle collected by the FragmentBuilder base.
 */
package com.prirovik.videomaker.photo.pickphoto;

import org.androidannotations.api.builder.FragmentBuilder;

public class CategoryPhotoFragmentBuilder
    extends FragmentBuilder<CategoryPhotoFragmentBuilder, CategoryPhotoFragment>
{


    @Override
    public CategoryPhotoFragment build() {
        CategoryPhotoFragment_ fragment_ = new CategoryPhotoFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}

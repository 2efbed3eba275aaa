package com.prirovik.videomaker.photo.pickphoto.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One device photo: its path, the name of the folder it is in (its category), whether it is picked
 * and its 1-based pick order. Only path and folder name travel in a Parcel.
 */
public class Photo implements Parcelable {
    private String path;
    private String folderName;
    private boolean selected;
    private int selectIndex;

    public Photo() {
    }

    /**
     * Reads in the order writeToParcel writes: path, then folder name. selected and selectIndex
     * are not parcelled, so a photo read back is unpicked with index 0.
     */
    protected Photo(Parcel in) {
        path = in.readString();
        folderName = in.readString();
    }

    public String getPath() {
        return path;
    }

    public Photo setPath(String path) {
        this.path = path;
        return this;
    }

    public Photo setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    /**
     * The folder name is the category photos are grouped by.
     */
    public String getCategory() {
        return folderName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * The pick order, the same number as the select index.
     */
    public int getCount() {
        return selectIndex;
    }

    /**
     * Writes the same field as setSelectIndex, so whichever is called last wins.
     */
    public void setCount(int count) {
        this.selectIndex = count;
    }

    /**
     * Equality depends only on path, as PhotoCategory equality depends only on its name.
     */
    @Override
    public boolean equals(Object obj) {
        // Exact class match, so an instance of a subclass never equals a Photo.
        if (obj == null || !getClass().equals(obj.getClass())) {
            return false;
        }
        Photo photo = (Photo) obj;
        return path == null ? photo.path == null : path.equals(photo.path);
    }

    @Override
    public int hashCode() {
        // Matches equals: photos with equal paths hash alike, and a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(folderName);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}

package com.prirovik.videomaker.photo.pickphoto.beans;

/**
 * Photo path, folder name and selection flag; starts unselected.
 */
public class PhotoCategory {
    private String path;
    private String folderName;
    private boolean selected;

    public PhotoCategory(String path, String folderName ) {
        super();
        this.selected = false;
        this.path = path;
        this.folderName = folderName;
    }

        public String getFolderName(){
            return folderName;
        }   
        
        public String getPath(){
            return path;
        }   
        
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Equality depends only on path and exact class, so folder name and selection state are
         * ignored; two null paths count as equal.
         */
        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if(obj !=null && this.getClass().equals(obj.getClass())) {
                PhotoCategory photo2 = (PhotoCategory) obj;
                if( (this.path == null && photo2.path == null) ||
                    (this.path != null && this.path.equals(photo2.path)))
                    result = true;
            }
            return result;
        }

        @Override
        public int hashCode() {
            return path == null ? 0 : path.hashCode();
        }
}

package com.prirovik.videomaker.photo.pickphoto.beans;

/**
 * Category name, path of its cover photo and selection flag; starts unselected.
 */
public class PhotoCategory {
    private String name;
    private String coverPath;
    private boolean selected;

    /**
     * name may be null; equals and hashCode both allow for it.
     */
    public PhotoCategory(String name, String coverPath ) {
        super();
        this.selected = false;
        this.name = name;
        this.coverPath = coverPath;
    }

        public String getCoverPath(){
            return coverPath;
        }   
        
        public String getName(){
            return name;
        }   
        
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Equality depends only on name and exact class, so cover path and selection state are
         * ignored; two null names count as equal.
         */
        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            // Exact class match, so an instance of a subclass never equals a PhotoCategory.
            if(obj !=null && this.getClass().equals(obj.getClass())) {
                PhotoCategory category = (PhotoCategory) obj;
                if( (this.name == null && category.name == null) ||
                    (this.name != null && this.name.equals(category.name)))
                    result = true;
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Must stay in step with equals: only the name counts, and a null name gives 0.
            return name == null ? 0 : name.hashCode();
        }
}

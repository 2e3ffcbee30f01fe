package com.zalbero.qilv.bean.main;

/**
 * 法律顾问: only its entries are used, shown by MainFlGwAdapter.
 */
public class FlvgwBean {

    /**
     * One entry: name and description drawn in color ("#rrggbb"), with an image path.
     */
    public static class FLGWChildBean {

        /**
         * Also the title MainFragment passes to ServiceQuizActivity when this entry is tapped.
         */
        private String name;
        private String description;
        /**
         * Expected as "#rrggbb", the form in which name and description are drawn.
         */
        private String color;
        private String img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}

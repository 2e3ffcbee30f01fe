package com.zalbero.qilv.bean;

/**
 * 首页数据; only its promotion entries are used, shown by HomeFragmentPromotionAdapter.
 */
public class HomeBean {

    /**
     * One promoted activity: title and a thumbnail image path.
     */
    public static class ActivityBean {

        private String title;
        private String thumb;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}

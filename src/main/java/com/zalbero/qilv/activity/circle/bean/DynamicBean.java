package com.zalbero.qilv.activity.circle.bean;

import java.io.Serializable;

/**
 * Holder of the news part of a dynamic that the news detail screen shows.
 */
public class DynamicBean {

    /**
     * News body: content is HTML with escaped angle brackets. Travels as the "ExtBean" extra.
     */
    public static class ExtDataBean implements Serializable {

        /**
         * This body differs from DynamicDetailsBean.ExtDataBean, which is not Serializable. Only
         * this one can ride in the "ExtBean" extra.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

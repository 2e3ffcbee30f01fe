package com.zalbero.qilv.fragment.bean;

/**
 * Data of the fresh-dynamics list; only its comment preview line is used.
 */
public class FreshDataBean {

    /**
     * A comment preview line: who wrote it and what.
     */
    public static class CommentUsersBean {

        /**
         * Both fields stay null until set. The preview line shows nickname and content together.
         */
        private String nickname;
        private String content;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

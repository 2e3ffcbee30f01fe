/*
 * Models one folder listing as two separate lists: subfolders in classList and files in filesList,
 * plus preid pointing one level up. A folder's id is the value that appears as preid when that
 * folder's own contents are listed. All values are strings, ids and times included.
 */
package com.zalbero.qilv.bean.work;

import java.util.List;

/**
 * 文件管理: the rst of netdisc.getList, the folders and files of one folder; preid is the parent
 * folder id, empty at the top. Times are in seconds.
 */
public class FileManageBean {

    /**
     * Either list stays null until it is set, so check for null before iterating.
     */
    private List<ClassListBean> classList;
    private List<FilesListBean> filesList;
    /**
     * Test this with an emptiness check rather than a null check alone, since the top level gives
     * an empty string.
     */
    private String preid;

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }

    public List<FilesListBean> getFilesList() {
        return filesList;
    }

    public void setFilesList(List<FilesListBean> filesList) {
        this.filesList = filesList;
    }

    public String getPreid() {
        return preid;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    /**
     * A folder.
     */
    public static class ClassListBean {

        private String id;
        private String className;
        /**
         * Seconds since the epoch, as text. Multiply by 1000 before using it with java.util.Date;
         * for example, "1500000000" becomes 1500000000000 ms.
         */
        private String updatetime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }
    }

    /**
     * A file; releaseUid and uuid identify the member who uploaded it, iscollect "1" a collected one.
     */
    public static class FilesListBean {

        private String id;
        private String fileName;
        private String fileUrl;
        /**
         * Only "1" counts as collected; null, "0" or any other value reads as not collected.
         */
        private String iscollect;
        private String releaseUid;
        private String uuid;
        /**
         * Also in seconds, like updatetime, so convert it the same way before formatting.
         */
        private String inputtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getIscollect() {
            return iscollect;
        }

        public void setIscollect(String iscollect) {
            this.iscollect = iscollect;
        }

        public String getReleaseUid() {
            return releaseUid;
        }

        public void setReleaseUid(String releaseUid) {
            this.releaseUid = releaseUid;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getInputtime() {
            return inputtime;
        }

        public void setInputtime(String inputtime) {
            this.inputtime = inputtime;
        }
    }
}

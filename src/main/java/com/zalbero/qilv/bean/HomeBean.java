package com.zalbero.qilv.bean;

import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.bean.main.FlvgwBean;
import com.zalbero.qilv.bean.main.ServiceListBean;

import java.util.List;

/**
 * 首页数据: the rst of index.index_action — legal advisers, recommended services, promoted activities and hot
 * circles — and the entries of get.getAppMenu (MenuBean).
 */
public class HomeBean {

    /**
     * None of these lists has a default, so each one is null when unset. Check for null before
     * reading a size or iterating.
     */
    private List<FlvgwBean.FLGWChildBean> flgw;
    private List<ServiceListBean> service;
    private List<ActivityBean> activity;
    private List<CircleListBean> circle;

    public List<FlvgwBean.FLGWChildBean> getFlgw() {
        return flgw;
    }

    public void setFlgw(List<FlvgwBean.FLGWChildBean> flgw) {
        this.flgw = flgw;
    }

    public List<ServiceListBean> getService() {
        return service;
    }

    public void setService(List<ServiceListBean> service) {
        this.service = service;
    }

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public void setActivity(List<ActivityBean> activity) {
        this.activity = activity;
    }

    public List<CircleListBean> getCircle() {
        return circle;
    }

    public void setCircle(List<CircleListBean> circle) {
        this.circle = circle;
    }

    /**
     * One home menu entry: its name and the screen its type opens (news, law, government, need); a news entry
     * carries the linkage it lists, a government entry the position of its category in linkage.all.
     */
    public static class MenuBean {
        private String name;
        private String type;
        /**
         * Text, as in HomeLinkageBean.ChildBean, so it can be passed on without conversion.
         */
        private String linkageid;
        /**
         * An int that defaults to 0, the first category, when never set. It is an index into
         * linkage.all: position 2 selects the third category.
         */
        private int position;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLinkageid() {
            return linkageid;
        }

        public void setLinkageid(String linkageid) {
            this.linkageid = linkageid;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * One promoted activity: title, a thumbnail image path and the link of its web page.
     */
    public static class ActivityBean {

        private String title;
        private String thumb;
        /**
         * Kept as text; nothing here checks that it holds a valid link.
         */
        private String http;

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

        public String getHttp() {
            return http;
        }

        public void setHttp(String http) {
            this.http = http;
        }
    }
}

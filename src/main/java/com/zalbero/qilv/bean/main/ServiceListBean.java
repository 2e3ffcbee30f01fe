package com.zalbero.qilv.bean.main;

/**
 * 服务项: a service shown by MainGetServiceAdapter with its name and image path.
 */
public class ServiceListBean {

    /**
     * Also the title MainFragment passes to ServiceQuizActivity when this service is tapped.
     */
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

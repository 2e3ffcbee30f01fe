package com.zalbero.qilv.event;

/**
 * 字符串Event
 */

public class StringEvent {

    /**
     * 登录
     * 注销
     * 认证后
     * 支付了服务
     * 支付了文书
     * 购买完会员
     *
     */
    public static String MemberRefresh = "memberrefresh";
}

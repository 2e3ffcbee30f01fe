package com.zalbero.qilv.bean.mine;

/**
 * 我的服务
 */

public class MyApplyBean {
}

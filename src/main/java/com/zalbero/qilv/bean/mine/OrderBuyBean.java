/*
 * Wraps one private string field, str, which has no getter or setter here.
 */
package com.zalbero.qilv.bean.mine;

/**
 * 订单信息
 */

public class OrderBuyBean {
    private String str;
}

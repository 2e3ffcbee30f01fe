package com.zalbero.qilv.event;

/**
 * 更新产品产品列表
 */
public class RefreshProductEvent {
}

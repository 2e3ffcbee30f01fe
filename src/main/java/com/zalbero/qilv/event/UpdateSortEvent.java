package com.zalbero.qilv.event;

/**
 * 更新分类
 */
public class UpdateSortEvent {
}

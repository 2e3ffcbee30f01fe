package com.zalbero.qilv.bean;

/**
 * 搜索历史记录
 */

public class SearchHistoryBean extends TextPicListBean {
}

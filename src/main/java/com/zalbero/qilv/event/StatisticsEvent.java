package com.zalbero.qilv.event;

/**
 * 工作统计
 */

public class StatisticsEvent {
}

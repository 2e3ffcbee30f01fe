/*
 * Serializable holder for one private title string; no getter, setter or other behavior exists, so
 * nothing here reads it.
 */
package com.zalbero.qilv.bean;

import java.io.Serializable;

/**
 * 系统通知
 */

public class MessageSystemNotifyBean implements Serializable {
    private String title;
}

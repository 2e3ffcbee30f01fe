/*
 * Holds one public mutable string field, str, with no accessors or other behavior.
 */
package com.zalbero.qilv.bean.work;

/**
 * 服务记录
 */

public class ServiceRecordBean {

    public String str;
}

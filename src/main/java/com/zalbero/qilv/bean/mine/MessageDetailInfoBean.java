/*
 * Holds one public mutable string field, str, with no accessors or other behavior.
 */
package com.zalbero.qilv.bean.mine;

public class MessageDetailInfoBean {

        public String str;

}

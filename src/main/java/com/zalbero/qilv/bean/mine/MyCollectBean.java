package com.zalbero.qilv.bean.mine;

/**
 * 我的收藏: a placeholder row of MineMyCollectActivity; it carries no data.
 */
public class MyCollectBean {
}

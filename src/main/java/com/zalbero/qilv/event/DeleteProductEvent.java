package com.zalbero.qilv.event;

/**
 * 删产品
 */
public class DeleteProductEvent {
}

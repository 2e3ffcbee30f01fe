package com.zalbero.qilv.bean;

/**
 * 第三方用户信息: handed to OnLoginListener.onRegister by the third-party sign-in; the app reads
 * none of it.
 */
public class UserInfo {
}

package com.zalbero.qilv.utils.http;

/**
 * Why an AsyncHttpUtil request failed, with the text shown to the user.
 */
public enum ExceptionType {
    ParamsException("请求参数错误"),
    NoNetworkException("网络不可用，请检查网络设置"),
    /**
     * The catch-all for failures that match no other type.
     */
    Exception("未知错误"),
    RequestFailException("请求失败，请稍后重试"),
    JsonParseException("数据解析错误");

    /**
     * The text shown to the user for this failure.
     */
    private final String detail;

    ExceptionType(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}

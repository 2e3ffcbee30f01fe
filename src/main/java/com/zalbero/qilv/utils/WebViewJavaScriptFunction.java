package com.zalbero.qilv.utils;

/**
 * Object a screen hands to {@link X5WebView#addJavascriptInterface(Object, String)} so the page's
 * scripts can call back into the app; the implementation adds its own @JavascriptInterface methods.
 */
public interface WebViewJavaScriptFunction {

    /**
     * The tag's values are agreed between the page's script and the screen that implements this.
     */
    void onJsFunctionCalled(String tag);
}

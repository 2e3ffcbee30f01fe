package com.zalbero.qilv.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view. It was built on Tencent's X5 engine, which is not available here, so it is
 * a plain android.webkit.WebView: links open inside the view, and {@link #getX5WebViewExtension()}
 * answers null as X5 does on a phone without its core, so the callers skip their X5-only settings.
 */
public class X5WebView extends WebView {

    /**
     * The X5 engine's extra calls, used by the screens only when the engine is present.
     */
    public interface X5WebViewExtension {
        Object invokeMiscMethod(String method, Bundle data);
    }

    public X5WebView(Context context) {
        // A null attrs gives the default styling for views created in code.
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain client keeps link taps inside this view; without one, the system hands them to
        // an outside browser.
        setWebViewClient(new WebViewClient());
    }

    /**
     * The view that draws the page; with the system engine that is this view itself.
     */
    public View getView() {
        return this;
    }

    /**
     * Always null: the X5 core is not loaded.
     */
    public X5WebViewExtension getX5WebViewExtension() {
        return null;
    }
}

/*
 * Keeps one lazily built ProgressDialog per instance: showDialog creates it on first use and then
 * shows it, and dismissDialog hides it only while it is showing.
 */
package com.zalbero.qilv.utils.http;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog shown while an AsyncHttpUtil request runs.
 */
public class ProgressUtils {
    private ProgressDialog dialog;

    public void showDialog(Context context) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

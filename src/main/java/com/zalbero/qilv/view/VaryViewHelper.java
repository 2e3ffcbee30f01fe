/*
 * Tracks which view currently sits in the content view's place in its parent. It swaps that view
 * by removing it and inserting another at the same index with the content view's layout params.
 * The loading view and a shared message view (used for the empty, error and address states) are
 * built on first use and then reused. releaseVaryView restores the content view and drops both, so
 * the next call rebuilds them.
 */
package com.zalbero.qilv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Swaps a content view, in its parent and with its layout params, for a loading, empty or error
 * view and back. The state views are built in code when first needed.
 */
public class VaryViewHelper {
    private final View dataView;
    /**
     * Starts as dataView; showView compares against it to skip a swap to the view already shown.
     */
    private View currentView;
    private View loadingView;
    private LinearLayout messageView;
    private TextView messageText;

    public VaryViewHelper(View dataView) {
        this.dataView = dataView;
        this.currentView = dataView;
    }

    public void showLoadingView() {
        if (loadingView == null) {
            Context context = dataView.getContext();
            LinearLayout box = newBox(context);
            box.addView(new ProgressBar(context));
            box.addView(newText(context, "加载中..."));
            loadingView = box;
        }
        showView(loadingView);
    }

    public void showDataView() {
        showView(dataView);
    }

    /** Shows "加载失败，点击重试"; a tap on it calls the listener. */
    public void showErrorView(View.OnClickListener listener) {
        showMessage("加载失败，点击重试", listener);
    }

    public void showEmptyView() {
        showMessage(null, null);
    }

    public void showEmptyView(String text) {
        showMessage(text, null);
    }

    /** Shows the text (or "暂无数据"); a tap on it calls the listener. */
    public void showEmptyView(String text, View.OnClickListener listener) {
        showMessage(text, listener);
    }

    public void showAddressEmptyView() {
        showMessage("暂无收货地址", null);
    }

    /** Puts the content view back and drops the state views. */
    public void releaseVaryView() {
        showDataView();
        loadingView = null;
        messageView = null;
        messageText = null;
    }

    private void showMessage(String text, View.OnClickListener listener) {
        if (messageView == null) {
            Context context = dataView.getContext();
            messageView = newBox(context);
            messageText = newText(context, null);
            messageView.addView(messageText);
        }
        messageText.setText(TextUtils.isEmpty(text) ? "暂无数据" : text);
        messageView.setOnClickListener(listener);
        // setOnClickListener makes the view clickable even when given null, so clickability is set
        // from the listener here; without this line a listener-less empty view would still consume
        // taps.
        messageView.setClickable(listener != null);
        showView(messageView);
    }

    private void showView(View view) {
        if (view == currentView) {
            return;
        }
        // The parent is read from the view currently shown, because the content view itself has no
        // parent while a state view stands in for it.
        ViewGroup parent = (ViewGroup) currentView.getParent();
        int index = parent.indexOfChild(currentView);
        parent.removeViewAt(index);
        // Reusing the content view's layout params gives each state view the same size and
        // position rules; for example, a content view at index 2 is replaced by the loading view
        // at index 2.
        parent.addView(view, index, dataView.getLayoutParams());
        currentView = view;
    }

    private static LinearLayout newBox(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (40 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        return box;
    }

    private static TextView newText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xff999999);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, (int) (10 * context.getResources().getDisplayMetrics().density), 0, 0);
        return tv;
    }
}

package com.zalbero.qilv.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.utils.ActivityUtils;

/**
 * Base for the app's activities: runs initView, initData and addListener in that order once the
 * activity is created, keeps the activity on the ActivityUtils stack while it lives, and offers
 * the toast, keyboard and pull-to-refresh helpers the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is: super, then registration on the ActivityUtils stack, then initView,
        // initData and addListener. Subclasses must call setContentView before super.onCreate,
        // because initView looks up views.
        super.onCreate(savedInstanceState);
        ActivityUtils.put(this);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onDestroy() {
        // finishAll leaves the list null and a stack clear rebuilds it, so only drop this
        // instance from a live list outside a clear.
        if (ActivityUtils.activitys != null && !ActivityUtils.clearStack) {
            ActivityUtils.activitys.remove(this);
        }
        super.onDestroy();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void addListener();

    /**
     * This starts cls with a bare intent that carries no extras.
     */
    public void startActivity(Class<? extends BaseActivity> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Shows the app's toast layout with its top edge at the middle of the screen.
     */
    public void showToast(String text) {
        View toastRoot = LayoutInflater.from(this).inflate(R.layout.toast, null);
        ((TextView) toastRoot.findViewById(R.id.toast_tv)).setText(text);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Toast toast = new Toast(this);
        // The offset is half the display height. For example, on a 1920 px tall display the
        // toast's top edge sits 960 px down.
        toast.setGravity(Gravity.TOP, 0, wm.getDefaultDisplay().getHeight() / 2);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Hides the soft keyboard whichever view holds it.
     */
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token is used, so this works even when no view has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void hideKeyboard() {
        hideKeyboard(false);
    }

    /**
     * Hides the keyboard of the focused view. Unless forced, a window that starts with the
     * keyboard hidden is left alone and a keyboard the user forced open stays.
     */
    public void hideKeyboard(boolean force) {
        View focus = getCurrentFocus();
        // With no focused view there is no keyboard to hide, so this returns at once.
        if (focus == null) {
            return;
        }
        if (force || getWindow().getAttributes().softInputMode
                != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    force ? 0 : InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Sets the header (pull down) and footer (pull up) labels, as BaseFragment does.
     */
    public void initRefresh(PullToRefreshBase pull) {
        // (true, false) picks the header, which is pulled down. (false, true) picks the footer,
        // which is pulled up.
        ILoadingLayout start = pull.getLoadingLayoutProxy(true, false);
        start.setPullLabel("下拉刷新...");
        start.setRefreshingLabel("正在载入...");
        start.setReleaseLabel("放开刷新...");

        ILoadingLayout end = pull.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉刷新...");
        end.setRefreshingLabel("正在载入...");
        end.setReleaseLabel("放开刷新...");
    }
}

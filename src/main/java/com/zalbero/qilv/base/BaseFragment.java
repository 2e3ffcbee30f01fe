/*
 * An abstract support-library fragment that subclasses extend to get lifecycle hooks, click
 * dispatch and shared UI helpers. The host activity is captured in onAttach, and onActivityCreated
 * then fetches the input-method service, calls the subclass's OnActCreate and only afterwards
 * fetches the notification service. Clicks arrive at onClick and are forwarded to OnViewClick.
 * Visibility changes from setUserVisibleHint update isVisible and go to onVisible, which calls
 * lazyLoad, or to onInvisible. The remaining helpers show a custom toast, hide the keyboard, label
 * pull-to-refresh headers and footers, and build a load-more view for list adapters.
 */
package com.zalbero.qilv.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbero.qilv.R;
import com.zalbero.qilv.utils.LogUtils;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity mActivity;
    protected InputMethodManager manager;
    protected NotificationManager notificationManager;
    /**
     * 是否对用户可见
     */
    protected boolean isVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the attaching context to be an Activity; any other context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // manager is set before OnActCreate runs, so subclass setup may call hideKeyboard, but
        // notificationManager is still unset during the first OnActCreate call.
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        OnActCreate(savedInstanceState);
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        LogUtils.e("+++++", getClass().getName());
    }

    /**
     * Subclass setup hook, called once the host activity has been created.
     */
    public abstract void OnActCreate(Bundle savedInstanceState);

    @Override
    public void onClick(View v) {
        // Each click on a view that uses this fragment as its listener is passed on unchanged.
        OnViewClick(v);
    }

    public abstract void OnViewClick(View v);

    /**
     * 透明状态栏
     *
     * @param on 是否开启
     */
    public void setTranslucentStatus(boolean on) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is changed: OR sets it, AND with its complement clears
        // it, and all other window flags are kept; setAttributes applies the edited copy.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void startActivity(Class<? extends BaseActivity> cls) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }

    public void showToast(String Text) {
        if (getActivity() == null) {
            return;
        }
        View toastRoot = LayoutInflater.from(getActivity()).inflate(
                R.layout.toast, null);
        ((TextView) toastRoot.findViewById(R.id.toast_tv)).setText(Text);
        // The activity is checked for null before anything is built, so a detached fragment
        // shows nothing.
        Toast toast = new Toast(getActivity());
        if (getActivity() != null) {
            //显示在屏幕中部
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                // A y offset of half the display height from the top puts the toast's top edge
                // near mid-screen, e.g. 960 pixels down on a 1920-pixel display.
                toast.setGravity(Gravity.TOP, 0, wm.getDefaultDisplay().getHeight() / 2);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(toastRoot);
                toast.show();
            }
        }
    }


    public void hideKeyboard() {
        // The whole softInputMode value is compared to the hidden state, so a mode that also
        // carries adjust bits does not count as hidden.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // A focused view is needed to supply the window token; with no focus nothing is
            // hidden.
            if (getActivity().getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void initRefresh(PullToRefreshBase pull) {
        // (true, false) selects only the header layout and (false, true) only the footer, so each
        // gets its own labels; only the pull label differs between them.
        ILoadingLayout start = pull.getLoadingLayoutProxy(true, false);

        start.setPullLabel("下拉刷新...");
        start.setRefreshingLabel("正在载入...");
        start.setReleaseLabel("放开刷新...");

        ILoadingLayout end = pull.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉刷新...");
        end.setRefreshingLabel("正在载入...");
        end.setReleaseLabel("放开刷新...");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from super rather than from the parameter; the framework can call
        // this before the view exists, so lazyLoad must not assume views are ready.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
        LogUtils.e("-----", getClass().getName()+isVisible);
    }

    /**
     * 可见
     */
    protected void onVisible() {
        // A subclass that overrides onVisible without calling super loses the lazyLoad call.
        lazyLoad();
    }

    /**
     * 更新数据
     * 定义一个抽象方法，只有当用户对fragment可见才会去调用显示数据
     */
    protected abstract void lazyLoad();

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * 获取最上层Activity包类名
     */
    private String getTopActivity(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // get(0) throws if the returned task list is empty.
        ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);
        ComponentName cn = runningTaskInfo.topActivity;
        Log.v("offline", "getClassName = " + cn.getClassName());
        Log.v("offline", "getShortClassName = " + cn.getShortClassName());
        Log.v("offline", "getPackageName = " + cn.getPackageName());
        // A short class name like ".ui.MainActivity" becomes "ui.MainActivity" once its first
        // character is dropped.
        String className = cn.getShortClassName().substring(1);
        return className;
    }

    public LoadMoreView getLoadMoreView() {
        // A new instance is built on each call, mapping the adapter's loading, failed and end
        // states to three child views of one layout.
        return new LoadMoreView() {

            @Override
            public int getLayoutId() {
                return R.layout.layout_load_more_data;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.layout_load_more_data_loading;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.layout_load_more_data_failed;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.layout_load_more_data_end;
            }
        };
    }
}

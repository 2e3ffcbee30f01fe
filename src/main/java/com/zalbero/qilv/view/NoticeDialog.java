/*
 * Shows a dialog over the foreground activity that the user cannot cancel, with the locked-account
 * or logged-in-elsewhere text, and on OK sends them to MainActivity3. showDI picks the top
 * activity and checks that it is the foreground task's top activity. It then stores the type in
 * the arguments and shows the fragment with that type as its tag. onCreateView reads the type back
 * to choose the text, and the OK handler uses the activity field set by showDI to start the main
 * screen before calling ActivityUtils.finishAll.
 */
package com.zalbero.qilv.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.MainActivity3;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.ActivityUtils;

import java.util.List;

public class NoticeDialog extends DialogFragment{

    /**
     * Host used to launch the main screen: set by showDI from the top activity, or filled lazily
     * from getActivity() in the OK handler.
     */
    private Activity activity;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mycustom_dialog_layout2, null);
        // The title bar is removed, and both back-cancel and outside-touch cancel are off, so the
        // dialog closes only through the OK button.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Returning true consumes every key event, Back included, so no key reaches the dialog's
        // default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });


        TextView mycustom_dialog_layout_textView = view.findViewById(R.id.mycustom_dialog_layout_textView);

        // showDI sets the arguments before showing; getArguments() is dereferenced directly. Type "2"
        // picks the locked-account text, any other value or null the logged-in-elsewhere text.
        if ("2".equals(getArguments().getString("type"))) {
            mycustom_dialog_layout_textView.setText("您的帐号已被锁定");
        } else {
            mycustom_dialog_layout_textView.setText("您的账号已经在其他移动端登录");
        }


        view.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // activity is set by showDI; when the fragment was recreated by the system the
                // host activity is used instead.
                if (activity == null) {
                    activity = getActivity();
                }
                if (activity != null) {
                    getDialog().dismiss();
                    // The dialog is dismissed before the launch, and ActivityUtils.finishAll runs
                    // only after startActivity has been called; mainIndex is passed as 3 for
                    // MainActivity3 to read.
                    Intent intent = new Intent(activity, MainActivity3.class);
                    // CLEAR_TOP removes activities stacked above an existing MainActivity3, and
                    // NEW_TASK is added alongside it for the launch.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("mainIndex", 3);
                    activity.startActivity(intent);
                    ActivityUtils.finishAll();

                }
            }
        });
        return view;
    }

    /**
     * 做验证  activity 是否存在 是否在前台
     * @param type
     */
    public void showDI(String type) {
        activity = ActivityUtils.getTopActivity("");
        // With no top activity, or one that is not the foreground task's top activity, the method
        // returns and nothing is shown.
        if (activity != null && isActivityForeground(MyApplication.getInstance(), activity.getClass().getName())) {
                // 在当前栈顶activity前启动本activity，否则Fragment将依附在MainActivity
                Bundle arguments = new Bundle();
                arguments.putString("type", type);
                setArguments(arguments);
                // The type string also serves as the fragment tag.
                show(activity.getFragmentManager(), type);
        }

    }


    /**
     * 是否在前台
     *
     * @param context
     * @param className
     * @return
     */
    private boolean isActivityForeground(Context context, String className) {
        // A null context or an empty class name counts as not in the foreground.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested; the result is true only when that task's top
        // activity has exactly the given class name.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }





}

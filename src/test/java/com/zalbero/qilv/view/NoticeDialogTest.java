/*
 * Starts SettingActivity, lists it as the top activity of the only running task, and shows a
 * NoticeDialog for code "2". It checks the locked-account message, clicks ok, and expects
 * MainActivity3 to start with mainIndex 3 from that top activity, which must then be finishing.
 */
package com.zalbero.qilv.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.main.MainActivity3;
import com.zalbero.qilv.activity.mine.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    @Test
    public void aLockedAccountNoticeLeadsBackToTheMainScreen() {
        Activity top = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(top, SettingActivity.class);
        // The running-task list holds a single task whose top is SettingActivity, and the started
        // intent is later read from that same activity's shadow.
        shadowOf((ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        NoticeDialog notice = new NoticeDialog();
        notice.showDI("2");
        // The dialog does not show at once, so its visibility is awaited before its view is read.
        StandIn.waitFor(notice::isVisible);
        assertEquals("您的帐号已被锁定", ((TextView) notice.getView().findViewById(R.id.mycustom_dialog_layout_textView)).getText().toString());

        notice.getView().findViewById(R.id.dialog_ok).performClick();
        Intent main = shadowOf(top).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), main.getComponent().getClassName());
        // A default of -1 makes a missing extra fail this check instead of passing as 0.
        assertEquals(3, main.getIntExtra("mainIndex", -1));
        assertTrue(top.isFinishing());
    }
}

/*
 * Checks parts of the base layer. An activity built by Robolectric must join ActivityUtils' stack
 * and leave it when destroyed. A fragment's toast with no screen must show nothing. BaseMethod
 * must format relative times and timestamps, and login must require a user id other than 0.
 */
package com.zalbero.qilv.base;

import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.TestActivity;
import com.zalbero.qilv.fragment.MineFragment;
import com.zalbero.qilv.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    @Test
    public void testActivityOpensThroughTheManifestAndLivesOnTheStack() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        // The top of the stack is the activity just built, and its application is the
        // MyApplication instance.
        assertSame(activity, ActivityUtils.getTopActivity(""));
        assertSame(MyApplication.getInstance(), activity.getApplication());
        controller.destroy();
        assertFalse(ActivityUtils.activitys.contains(activity));
    }

    @Test
    public void aToastFromAFragmentWithoutItsScreenIsDropped() {
        // The fragment is never attached, so showToast has no screen, and no toast is recorded.
        new MineFragment().showToast("已保存");
        assertNull(StandIn.lastToast());
    }

    @Test
    public void relativeTimes() {
        // The server writes its times in GMT+8.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        long day = 24L * 3600 * 1000;
        // Five days back gives a day count, forty days back gives one month, and text that does
        // not parse gives Unknown.
        assertEquals("5天前", BaseMethod.friendly_time(format.format(new Date(System.currentTimeMillis() - 5 * day))));
        assertEquals("一个月前", BaseMethod.friendly_time(format.format(new Date(System.currentTimeMillis() - 40 * day))));
        assertEquals("Unknown", BaseMethod.friendly_time("not a date"));
        // Ten digits are seconds, anything else milliseconds.
        assertEquals(BaseMethod.timeStamp2Date("1700000000000", "yyyy-MM-dd"), BaseMethod.timeStamp2Date("1700000000", "yyyy-MM-dd"));
        // The string "null" gives an empty string, even with a null pattern.
        assertEquals("", BaseMethod.timeStamp2Date("null", null));
    }

    @Test
    public void loggedInOnlyWithAUserIdOtherThanZero() {
        // Logged out at first. A user id of "0" still counts as logged out, and "7" counts as
        // logged in.
        assertFalse(BaseMethod.getInstance().isLogin());
        StandIn.loggedIn("0", "u0");
        assertFalse(BaseMethod.getInstance().isLogin());
        StandIn.loggedIn("7", "u7");
        assertTrue(BaseMethod.getInstance().isLogin());
    }
}

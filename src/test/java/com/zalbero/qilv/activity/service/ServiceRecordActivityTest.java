/*
 * Checks ServiceRecordActivity's list of the team's service records and its year-month picker.
 * Records are seeded with inputtime in seconds, on the 15th of a month counted from now in GMT+8.
 * rows reads the RecyclerView after a forced layout, and views walks a dialog's view tree to reach
 * the picker columns and its confirm button. Each test runs logged in as Ann, who owns her circle.
 */
package com.zalbero.qilv.activity.service;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.RegisterBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The service records of the user's team, month by month. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRecordActivityTest {

    private JSONObject ann;
    private JSONObject team;
    /**
     * Now in GMT+8, fixed when the test object is built. month() and the expected picker and label
     * text all derive from it, so one test sees one set of month boundaries.
     */
    private final Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));

    @Before
    public void setUp() throws Exception {
        StandIn.backend();
        ann = StandIn.user("Ann");
        team = StandIn.circle("Firm", ann);
        StandIn.logIn(ann);
    }

    @Test
    public void recordsOfTheMonthPicked() throws Exception {
        // A register time on March 1 two years back makes the picker's years start two years
        // before now.
        saveRegisterTime((now.get(Calendar.YEAR) - 2) + "-03-01 08:00:00");
        // Only the finished record (status 1) of Ann's team in this month should list. The
        // unfinished one, the one two months back and the other team's one are there to be left
        // out.
        record(team, "1", "起草合同", 0);
        record(team, "1", "审查章程", -2);
        record(team, "0", "未完成的服务", 0);
        record(StandIn.circle("Other", StandIn.user("Bob")), "1", "别的团队", 0);
        ServiceRecordActivity activity = Robolectric.buildActivity(ServiceRecordActivity.class).setup().get();
        StandIn.waitFor(() -> !rows(activity).isEmpty());
        assertEquals(Collections.singletonList("起草合同 律师甲"), rows(activity));

        activity.findViewById(R.id.service_time_sel).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> columns = views(picker.getWindow().getDecorView(), null);
        NumberPicker year = (NumberPicker) columns.get(0);
        NumberPicker month = (NumberPicker) columns.get(1);
        // The months run from the register time to now.
        assertEquals((now.get(Calendar.YEAR) - 2) + "年", year.getDisplayedValues()[0]);
        Calendar earlier = month(-2);
        // The current year sits at getMaxValue, so the earlier month's year lies that many steps
        // below it. Two months back from January is November of the year before, which is one
        // below the max.
        year.setValue(year.getMaxValue() - (now.get(Calendar.YEAR) - earlier.get(Calendar.YEAR)));
        // NumberPicker.setValue does not notify the listener, so the screen's listener is called
        // by hand, going from the max to the new value.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getMaxValue(), year.getValue());
        // The month column is given Calendar's 0-based month, and the label checked below adds
        // one: November is value 10 and shows as 11月.
        month.setValue(earlier.get(Calendar.MONTH));
        views(picker.getWindow().getDecorView(), "确定").get(0).performClick();
        StandIn.waitFor(() -> rows(activity).equals(Collections.singletonList("审查章程 律师甲")));
        assertEquals(String.format("%d年%02d月", earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH) + 1),
                ((TextView) activity.findViewById(R.id.service_time_sel)).getText().toString());
    }

    @Test
    public void opensWithoutASavedRegisterTime() throws Exception {
        // With no saved register time the screen still opens and lists this month. record adds the
        // table's size to inputtime, so the second record is one second later, and it is expected
        // first.
        record(team, "1", "起草合同", 0);
        record(team, "1", "出具律师函", 0);
        ServiceRecordActivity activity = Robolectric.buildActivity(ServiceRecordActivity.class).setup().get();
        StandIn.waitFor(() -> rows(activity).size() == 2);
        assertEquals(Arrays.asList("出具律师函 律师甲", "起草合同 律师甲"), rows(activity));
    }

    private void saveRegisterTime(String time) {
        RegisterBean register = new RegisterBean();
        register.setUid(ann.getString("memberid"));
        register.setUuid(ann.getString("uuid"));
        register.setRegisterTime(time);
        MyApplication.getInstance().getBaseSharePreference().saveRegisterInfo(register);
    }

    /** The 15th of the month so many months from now, noon, Beijing time. */
    private Calendar month(int months) {
        // Cloned so now is never changed. Setting the 15th at noon after the shift keeps the time
        // away from month edges whatever today's date is.
        Calendar day = (Calendar) now.clone();
        day.add(Calendar.MONTH, months);
        day.set(Calendar.DAY_OF_MONTH, 15);
        day.set(Calendar.HOUR_OF_DAY, 12);
        return day;
    }

    private void record(JSONObject team, String status, String content, int months) throws Exception {
        JSONObject record = new JSONObject(true);
        record.put("teamid", team.getString("teamid"));
        record.put("serverStatus", status);
        record.put("serverMember", "律师甲");
        record.put("content", content);
        // Seconds plus the number of records already stored, so records in the same month differ
        // by at least a second.
        record.put("inputtime", String.valueOf(month(months).getTimeInMillis() / 1000 + StandIn.store().table("records").size()));
        StandIn.store().add("records", "id", record);
    }

    private static List<String> rows(ServiceRecordActivity activity) {
        RecyclerView list = activity.findViewById(R.id.incite_fellow_list);
        // Measured 1000 wide with unbounded height and laid out at the measured height, so the
        // items become children. Each row reads as title, a space, then member name.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_title)).getText() + " " + ((TextView) row.findViewById(R.id.tv_name)).getText());
        }
        return rows;
    }

    /** The NumberPickers under the view, or with text, the TextViews showing it. */
    private static List<View> views(View view, String text) {
        List<View> found = new ArrayList<>();
        // With no text it collects NumberPickers, and with text it collects TextViews whose text
        // is exactly that text. A match is not searched further, and the walk is depth-first in
        // child order, so the year column comes before the month column.
        if (text == null ? view instanceof NumberPicker : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }
}

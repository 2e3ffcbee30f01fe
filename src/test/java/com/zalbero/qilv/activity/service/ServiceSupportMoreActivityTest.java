/*
 * Passes two WorkTeamBean categories to ServiceSupportMoreActivity through the list extra and
 * checks that each shows as a row. A click on the second row must open ServiceQuizActivity titled
 * with that category's name. The RecyclerView is measured and laid out by hand so its rows exist
 * as children.
 */
package com.zalbero.qilv.activity.service;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.work.WorkTeamBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The support categories given to the screen, one of them picked to ask about. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSupportMoreActivityTest {

    @Test
    public void pickASupportCategory() {
        ArrayList<WorkTeamBean> list = new ArrayList<>();
        for (String name : new String[]{"合同审查", "劳动用工"}) {
            WorkTeamBean bean = new WorkTeamBean();
            bean.setName(name);
            list.add(bean);
        }
        ServiceSupportMoreActivity activity = Robolectric.buildActivity(ServiceSupportMoreActivity.class, new Intent().putExtra("list", list)).setup().get();
        RecyclerView rows = activity.findViewById(R.id.service_support_more_list);
        // Width is fixed at 1000 with height unbounded, so both rows are laid out. Each row's text
        // is in android.R.id.text1.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 1000, rows.getMeasuredHeight());
        assertEquals(2, rows.getChildCount());
        assertEquals("劳动用工", ((TextView) rows.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        // Clicking row 1 passes that category's name as the title extra, which ServiceQuizActivity
        // uses as the consultation title.
        rows.getChildAt(1).performClick();
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceQuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("劳动用工", quiz.getStringExtra("title"));
    }
}

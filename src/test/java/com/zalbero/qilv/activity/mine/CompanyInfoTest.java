package com.zalbero.qilv.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The team's company information: saved by its manager, read back, refused to others. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoTest {

    @Test
    public void theManagerSavesAndReadsItBack() throws Exception {
        StandIn.backend();
        JSONObject ann = StandIn.user("Ann");
        JSONObject team = StandIn.circle("Firm", ann);
        StandIn.logIn(ann);
        EditCompanyInfoActivity activity = Robolectric.buildActivity(EditCompanyInfoActivity.class).setup().get();
        save(activity);
        assertEquals("请输入企业名称", StandIn.lastToast());
        ((EditText) activity.findViewById(R.id.company_name_et)).setText("七律科技");
        ((EditText) activity.findViewById(R.id.company_juridical_person_et)).setText("王安");
        save(activity);
        StandIn.waitFor(activity::isFinishing);
        JSONObject company = StandIn.store().get("companies", "teamid", team.getString("teamid"));
        assertEquals("七律科技", company.getString("enterprise_name"));
        assertEquals("王安", company.getString("juridical_person"));

        EditCompanyInfoActivity again = Robolectric.buildActivity(EditCompanyInfoActivity.class).setup().get();
        EditText name = again.findViewById(R.id.company_name_et);
        StandIn.waitFor(() -> name.getText().length() > 0);
        assertEquals("七律科技", name.getText().toString());

        // A member who does not manage the team may not change it.
        JSONObject bob = StandIn.user("Bob");
        StandIn.join(team, bob, "0");
        bob.put("circleid", team.getString("teamid"));
        StandIn.logIn(bob);
        EditCompanyInfoActivity other = Robolectric.buildActivity(EditCompanyInfoActivity.class).setup().get();
        ((EditText) other.findViewById(R.id.company_name_et)).setText("别的公司");
        save(other);
        StandIn.waitFor(() -> "只有管理员可以修改企业信息".equals(StandIn.lastToast()));
        assertFalse(other.isFinishing());
        assertEquals("七律科技", company.getString("enterprise_name"));
    }

    private static void save(EditCompanyInfoActivity activity) {
        ViewGroup bar = activity.findViewById(R.id.title_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && "保存".contentEquals(((TextView) child).getText())) {
                assertTrue(child.performClick());
            }
        }
    }
}

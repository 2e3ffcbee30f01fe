/*
 * Logs in a new user and fills in CompanyInquiryActivity field by field. Clicking continue with a
 * missing company name or contact name gives a toast. Once all fields are filled, the test waits
 * for the screen to finish and checks the saved values on the user and in preferences.
 */
package com.zalbero.qilv.activity.main;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The company information a new user completes before using the workbench. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInquiryActivityTest {

    @Test
    public void saveTheCompanyInformation() throws Exception {
        // The backend is created first because StandIn.user and logIn work against it.
        StandIn.backend();
        JSONObject ann = StandIn.user("Ann");
        StandIn.logIn(ann);
        CompanyInquiryActivity activity = Robolectric.buildActivity(CompanyInquiryActivity.class).setup().get();
        activity.findViewById(R.id.inquiy_button_continue).performClick();
        // The company name is checked first, so the contact name is not yet reported.
        assertEquals("公司名字不能为空", StandIn.lastToast());
        ((EditText) activity.findViewById(R.id.inquiy_company_name)).setText("七律科技");
        activity.findViewById(R.id.inquiy_button_continue).performClick();
        assertEquals("联系人名字不能为空", StandIn.lastToast());
        ((EditText) activity.findViewById(R.id.tv_company_people)).setText("王安");
        ((EditText) activity.findViewById(R.id.tv_company_job)).setText("法务");
        // The job field is filled as well, but it is not tested when left empty.
        activity.findViewById(R.id.inquiy_button_continue).performClick();
        // Saving is asynchronous; finishing signals the backend accepted it.
        StandIn.waitFor(activity::isFinishing);
        assertEquals("七律科技", ann.getString("companyName"));
        assertEquals("王安", ann.getString("realname"));
        assertEquals("法务", ann.getString("job"));
        // Saving sets perfectData to "0" both on the user row and in the preferences the app reads
        // it from.
        assertEquals("0", ann.getString("perfectData"));
        assertEquals("0", MyApplication.getInstance().getBaseSharePreference().readPerfectData());
    }
}

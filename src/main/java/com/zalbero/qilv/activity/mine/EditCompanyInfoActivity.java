/*
 * Loads the team's company record when the screen opens, fills the six text fields with it, and
 * posts the edited fields back when the title bar's right text is tapped. Both requests start from
 * the four ids that teamParams reads from the stored preferences. The save adds the six trimmed
 * field values and closes the screen only when the server answers errno "0".
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseSharePreference;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.mine.CompanyInfoBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份标识: the company information of the user's current team (name, licence, legal person,
 * address), loaded with circle.getauthentication and saved with circle.authentication.
 */
public class EditCompanyInfoActivity extends BaseActivity {

    private EaseTitleBar mTitleBar;
    private EditText mEtName;
    private EditText mEtLicenseType;
    private EditText mEtLicenseNo;
    private EditText mEtJuridicalPerson;
    private EditText mEtJuridicalPersonNo;
    private EditText mEtAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before super.onCreate, because BaseActivity.onCreate runs
        // initView at once, and its findViewById calls need the layout in place.
        setContentView(R.layout.activity_edit_company_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mEtName = (EditText) findViewById(R.id.company_name_et);
        mEtLicenseType = (EditText) findViewById(R.id.company_license_type_et);
        mEtLicenseNo = (EditText) findViewById(R.id.company_license_no_et);
        mEtJuridicalPerson = (EditText) findViewById(R.id.company_juridical_person_et);
        mEtJuridicalPersonNo = (EditText) findViewById(R.id.company_juridical_person_no_et);
        mEtAddress = (EditText) findViewById(R.id.company_address_et);
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("企业信息");
        mTitleBar.leftBack(this);
        mTitleBar.setRightText("保存");
        // The record is fetched once, when the screen is built. The fields stay empty until the
        // answer arrives, and a refused or empty answer leaves them empty without any message.
        OkHttpUtils.post().url(BaseContent.GET_AUTHENTICATION).tag(this).params(teamParams()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // A record is shown only when errno is "0" and "rst" is present. Any
                            // other errno is ignored silently here, unlike in save, which shows
                            // the server message.
                            if ("0".equals(json.getString("errno")) && json.has("rst")) {
                                CompanyInfoBean bean = FastJsonUtils.parseObject(json.getString("rst"), CompanyInfoBean.class);
                                if (bean != null) {
                                    show(bean);
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or has no errno, ends here, so the fields
                            // simply stay blank.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void addListener() {
        // The right text is the only view wired to this activity's onClick, which is why onClick
        // saves without checking which view was tapped.
        mTitleBar.setRightTextClickListener(this);
    }

    @Override
    public void onClick(View v) {
        save();
    }

    private void show(CompanyInfoBean bean) {
        mEtName.setText(bean.getEnterprise_name());
        mEtLicenseType.setText(bean.getLicense_type());
        mEtLicenseNo.setText(bean.getLicense_no());
        mEtJuridicalPerson.setText(bean.getJuridical_person());
        mEtJuridicalPersonNo.setText(bean.getJuridical_person_no());
        mEtAddress.setText(bean.getAddress());
    }

    /** The user and team the company belongs to. */
    private Map<String, String> teamParams() {
        BaseSharePreference pref = MyApplication.getInstance().getBaseSharePreference();
        // LinkedHashMap keeps insertion order, so the four ids always lead the parameters. Each
        // call returns a new map, so save can add to its own copy freely. An id that was never
        // stored is sent as "".
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", pref.readUserId());
        params.put("uuid", pref.readUuId());
        params.put("teamid", pref.readTeamid());
        params.put("utid", pref.readUtid());
        return params;
    }

    private void save() {
        String name = mEtName.getText().toString().trim();
        // Only the company name is required. It is checked after trimming, so a name made only of
        // spaces is refused, while the other fields may go out as empty strings.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入企业名称");
            return;
        }
        hideInputMethod();
        Map<String, String> params = teamParams();
        params.put("enterprise_name", name);
        params.put("license_type", mEtLicenseType.getText().toString().trim());
        params.put("license_no", mEtLicenseNo.getText().toString().trim());
        params.put("juridical_person", mEtJuridicalPerson.getText().toString().trim());
        params.put("juridical_person_no", mEtJuridicalPersonNo.getText().toString().trim());
        params.put("address", mEtAddress.getText().toString().trim());
        // Both callbacks hide the progress first, so it never stays up after an answer or a
        // network failure.
        CustomProgress.show(this, "保存中...", true, null);
        OkHttpUtils.post().url(BaseContent.AUTHENTICATION).tag(this).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        CustomProgress.hideProgress();
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        CustomProgress.hideProgress();
                        try {
                            JSONObject json = new JSONObject(s);
                            // The server message is shown whatever errno says. The screen closes
                            // only on "0", so after a refused save the user's input stays for
                            // another try. A reply without errmsg throws before the errno check
                            // and leaves the screen open.
                            showToast(json.getString("errmsg"));
                            if ("0".equals(json.getString("errno"))) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

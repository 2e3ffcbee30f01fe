/*
 * Collects a company name, a contact name and an optional job title, and posts them with the
 * stored member id and uuid to the card edit endpoint. On success it saves "0" through
 * savePerfectData and closes the screen. A separate region picker fetches linkage data, caches the
 * raw JSON in shared preferences and builds a three-level province, city and district picker. That
 * picker's selection is kept in the name and id fields. Network callbacks hand parsing and UI work
 * to the main thread, and the shared progress dialog is shown before each request and hidden on
 * both error and response.
 */
package com.zalbero.qilv.activity.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.adressbean.CityModel;
import com.zalbero.qilv.bean.adressbean.DistrictModel;
import com.zalbero.qilv.bean.adressbean.ProvinceModel;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bigkoo.pickerview.OptionsPickerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInquiryActivity extends BaseActivity {

    /**
     * Filled from the "id" and "title" intent extras in initData; both are null when the extra is
     * absent.
     */
    private String mId;
    private String mTitle;
    private EditText companyName;
    private EditText companyPeople;
    private TextView companyTel;
    private EditText companyJob;
    private OptionsPickerView pvOptions;
    /**
     * Names from the last picker selection; area becomes an empty string when no district index is
     * chosen.
     */
    private String province;
    private String city;
    private String area;

    /**
     * The ids start as empty strings so they are non-null before any selection, and are later set
     * from each model's linkageid.
     */
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_inquiy);
        super.onCreate(savedInstanceState);
        getInfo();
    }

    /**
     * Posts keyid "1" to the linkage endpoint. When errno is "0" it parses rst.data into
     * ProvinceModel objects, stores the raw data string in shared preferences and calls getList
     * with isForce true so the picker opens at once. Any other errno shows errmsg as a toast.
     */
    public void getAreaData() {
        CustomProgress.show(this, "请等待...", true, null);
        OkHttpUtils.post().url("https://api.sample.example/api.php?m=publics.linkageAll")
                .tag(this)
                .addParams("keyid", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        LogUtils.e("==========数据", response);
                        CustomProgress.hideProgress();
                        // Parsing, the toast and the picker creation touch views, so they run on
                        // the UI thread.
                        CompanyInquiryActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // errno is compared as a string, so a response with errno "0"
                                    // passes. A missing key makes getString throw a JSONException,
                                    // which is only printed; the progress dialog has already been
                                    // hidden above.
                                    if (TextUtils.equals(jsonObject.getString("errno"), "0")) {
                                        JSONObject jsonRst = (JSONObject) jsonObject.get("rst");
                                        List<ProvinceModel> provinceAllBeans = FastJsonUtils.getObjectsList(jsonRst.getString("data"), ProvinceModel.class);
                                        // The raw JSON is cached before the picker is built, so
                                        // the cache is filled even if building the picker later
                                        // fails.
                                        MyApplication.getInstance().getBaseSharePreference().saveALLRegion(jsonRst.getString("data"));
                                        getList(provinceAllBeans, true);
                                    } else {
                                        showToast(jsonObject.getString("errmsg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Builds three index-aligned lists. options1Items[i] is province i's name, options2Items[i]
     * lists its city names, and options3Items[i][j] lists district names for city j. For two
     * provinces where the first has three cities, options2Items.get(0) and options3Items.get(0)
     * both have size 3. Any exception, such as a province whose city list is null, is caught below
     * and no picker is built.
     */
    private void getList(final List<ProvinceModel> provinceBeans, boolean isForce) {
        try {
            ArrayList<String> options1Items = new ArrayList<>();
            ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
            ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
            for (int i = 0; i < provinceBeans.size(); i++) {
                String provinceName = provinceBeans.get(i).getName();
                options1Items.add(provinceName);
                ArrayList<String> cityList = new ArrayList<>();
                ArrayList<ArrayList<String>> district_AreaList = new ArrayList<>();
                for (int j = 0; j < provinceBeans.get(i).getChild().size(); j++) {
                    String cityName = provinceBeans.get(i).getChild().get(j).getName();
                    cityList.add(cityName);
                    ArrayList<String> district_List = new ArrayList<>();
                    // A city with a null district list still gets an empty list, so the district
                    // lists stay aligned one-to-one with cities.
                    if (provinceBeans.get(i).getChild().get(j).getChild() != null) {
                        for (int k = 0; k < provinceBeans.get(i).getChild().get(j).getChild().size(); k++) {
                            String districtName = provinceBeans.get(i).getChild().get(j).getChild().get(k).getName();
                            district_List.add(districtName);
                        }
                    }
                    district_AreaList.add(district_List);
                }
                options2Items.add(cityList);
                options3Items.add(district_AreaList);
            }

            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int index1, int index2, int index3, View v) {
                    // The listener captures provinceBeans and maps the three picker indexes
                    // straight back into the model tree. Index1 selects the province, index2 its
                    // city and index3 that city's district.
                    province = provinceBeans.get(index1).getName();
                    city = provinceBeans.get(index1).getChild().get(index2).getName();
                    // An index3 of -1 is treated as no district chosen, which avoids indexing into
                    // a district list.
                    area = index3 == -1 ? "" : provinceBeans.get(index1).getChild().get(index2).getChild().get(index3).getName();

                    provinceId = provinceBeans.get(index1).getLinkageid();
                    cityId = provinceBeans.get(index1).getChild().get(index2).getLinkageid();
                    // Without a district selection the province id stands in for it
                    districtId = index3 == -1 ?
                            provinceId : provinceBeans.get(index1).getChild().get(index2).getChild().get(index3).getLinkageid();
                    // The names are joined with single spaces; with no district this ends in a
                    // trailing space, for example "A B ".
                    String areaText = province +
                            " " + city +
                            " " + area;

                }
            })
                    .setCancelColor(UIUtils.getColor(R.color.title_bar_bg))
                    .setSubmitColor(Color.BLUE)
                    .setSubCalSize(15)
                    .setCancelColor(Color.BLUE)
                    .setTextColorCenter(UIUtils.getColor(R.color.black))
                    .setContentTextSize(16)
                    .isDialog(false)
                    .build();
            // The option lists are attached after build. isForce only decides whether the picker
            // is shown immediately.
            pvOptions.setPicker(options1Items, options2Items, options3Items);
            if (isForce) {
                pvOptions.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView() {
        // leftBack is given this activity for the title bar's back control.
        EaseTitleBar mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mTitleBar.leftBack(this);
        companyName = (EditText) findViewById(R.id.inquiy_company_name);
        companyPeople = (EditText) findViewById(R.id.tv_company_people);
        companyTel = (TextView) findViewById(R.id.tv_company_tel);
        companyJob = (EditText) findViewById(R.id.tv_company_job);
        findViewById(R.id.inquiy_button_continue).setOnClickListener(this);
        // The phone field is a TextView filled from the stored username rather than typed in.
        companyTel.setText(MyApplication.getInstance().getBaseSharePreference().readUsername());
    }

    @Override
    public void initData() {
        mId = getIntent().getStringExtra("id");
        mTitle = getIntent().getStringExtra("title");
    }

    @Override
    public void onClick(View view) {
        // The company name is checked before the contact name, so only the first empty field is
        // reported, and the job title is never required. saveInfo runs only after both checks
        // pass.
        switch (view.getId()) {
            case R.id.inquiy_button_continue:
                if (TextUtils.isEmpty(companyName.getText().toString())) {
                    showToast("公司名字不能为空");
                    return;
                }
                if (TextUtils.isEmpty(companyPeople.getText().toString())) {
                    showToast("联系人名字不能为空");
                    return;
                }

                saveInfo();
                break;
        }
    }

    /**
     * Posts the current member id and uuid to the card detail endpoint. Neither callback handles
     * the result, so nothing on screen changes from this request.
     */
    private void getInfo() {
        OkHttpUtils.post().url("https://api.sample.example/api.php?m=visitingcard.detail")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }
    /**
     * A LinkedHashMap keeps the fields in insertion order for both the log line and the request.
     * The job key is left out entirely when its field is blank instead of being sent empty.
     */
    private void saveInfo() {
        CustomProgress.show(CompanyInquiryActivity.this, "请等待...", true, null);
        Map<String , String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("fullName",companyPeople.getText().toString());
        params.put("companyName", companyName.getText().toString());
        if (!TextUtils.isEmpty(companyJob.getText().toString())){
            params.put("job",companyJob.getText().toString());
        }
        LogUtils.e("===update", params.toString());
        OkHttpUtils.post().url("https://api.sample.example/api.php?m=visitingcard.editInfo")
                .tag(this)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        LogUtils.e("==========数据", response);
                        CustomProgress.hideProgress();
                        CompanyInquiryActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (TextUtils.equals(jsonObject.getString("errno"), "0")) {
                                        // Success stores "0" through savePerfectData and finishes
                                        // the activity. A non-zero errno shows errmsg and leaves
                                        // the form open so the user can resubmit.
                                        MyApplication.getInstance().getBaseSharePreference().savePerfectData("0");
                                        finish();
                                    } else {
                                        showToast(jsonObject.getString("errmsg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }
    /**
     * Intentionally empty; the only click listener, for the continue button, is registered in
     * initView.
     */
    @Override
    public void addListener() {

    }

}

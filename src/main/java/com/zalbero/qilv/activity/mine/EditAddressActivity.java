/*
 * Screen for creating or editing one address and handing it back to the caller as an activity
 * result. The boolean "type" extra chooses add mode, which starts from a fresh bean, or edit mode,
 * which fills the form from the "bean" extra. The region comes from a three-level province, city
 * and district picker. Its data is fetched from the server when the shared-preferences cache is
 * empty and is rebuilt from that cache on later taps. The picked names and ids live in fields that
 * complate copies into the bean, along with the form text, before finishing with RESULT_OK.
 */
package com.zalbero.qilv.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.AddressBean;
import com.zalbero.qilv.bean.adressbean.CityModel;
import com.zalbero.qilv.bean.adressbean.DistrictModel;
import com.zalbero.qilv.bean.adressbean.ProvinceModel;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.utils.ValidationUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bigkoo.pickerview.OptionsPickerView;
import com.suke.widget.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    EaseTitleBar mTitleBar;
    @Bind(R.id.activity_editaddress_et_name)
    EditText mEtName;
    @Bind(R.id.activity_editaddress_et_phone)
    EditText mEtPhone;
    @Bind(R.id.activity_editaddress_tv_address)
    TextView mTvAddress;
    @Bind(R.id.activity_editaddress_tb)
    SwitchButton mTb;
    @Bind(R.id.activity_editaddress_et_addressDetail)
    EditText mEtAddressDetail;
    /**
     * In edit mode this comes from the "bean" extra; in add mode it is a new empty bean. complate
     * fills it and returns it.
     */
    private AddressBean mBean;
    /**
     * True means add mode. It defaults to false, so a missing extra selects edit mode, which then
     * reads the "bean" extra directly.
     */
    private boolean type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_address);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        mTitleBar.leftBack(this);
        mBean = (AddressBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getBooleanExtra("type", false);
        if (type) {
            mTitleBar.setRightText("保存");
            mTitleBar.setTitle("添加地址");
            mBean = new AddressBean();
        } else {
            mTitleBar.setRightText("完成");
            mEtName.setText(mBean.getName());
            mEtPhone.setText(mBean.getMobile());
            // Shows the stored levels joined with "、"; a new pick from the picker writes them
            // joined with spaces instead.
            mTvAddress.setText(mBean.getProvince() + "、" + mBean.getCity() + "、" + mBean.getArea());
            mEtAddressDetail.setText(mBean.getAddress());
            // Only an isdefault of exactly "0" leaves the switch off; any other value, including
            // null, turns it on.
            if (TextUtils.equals("0", mBean.getIsdefault())) {
                mTb.setChecked(false);
            } else {
                mTb.setChecked(true);
            }
            mTitleBar.setTitle("编辑地址");
            // Seeds the picker state with the stored region and ids, so saving without reopening
            // the picker keeps the original region.
            province = mBean.getProvince();
            city = mBean.getCity();
            area = mBean.getArea();
            provinceId = mBean.getProvinceId();
            cityId = mBean.getCityId();
            districtId = mBean.getAreaId();

        }


        // Both branches call complate, so add and edit mode save the same way and differ only in
        // their titles.
        mTitleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!type) {
                    complate();
                } else {
                    complate();
                }

            }
        });

        // Prefetches the region tree without a dialog when nothing is cached, so a later tap can
        // build the picker from the cache.
        if("".equals(MyApplication.getInstance().getBaseSharePreference().readALLRegion())){
            getData(false);
        }

    }

    /**
     * Checks in order: name, phone present, phone format, region, street detail. It shows the
     * first failing message and stops there; on success it returns mBean under the "bean" extra.
     */
    private void complate() {
        String toString = mEtName.getText().toString().trim();
        String toString1 = mEtPhone.getText().toString().trim();
        String toString2 = mTvAddress.getText().toString().trim();
        String toString3 = mEtAddressDetail.getText().toString().trim();
        if (TextUtils.isEmpty(toString)) {
            showToast("请填写姓名");
            return;
        }

        if (TextUtils.isEmpty(toString1)) {
            showToast("请填写手机号");
            return;

        }

        if (!ValidationUtil.isPhoneNum(toString1)) {
            showToast("手机号格式不正确");
            return;

        }
        // Passes if either the displayed address or the picked province is non-empty.
        if (TextUtils.isEmpty(toString2) && TextUtils.isEmpty(province)) {
            showToast("请填写地区信息");
            return;

        }
        if (TextUtils.isEmpty(toString3)) {
            showToast("请填写街道门牌信息");
            return;
        }


        if (mBean == null) {
            mBean = new AddressBean();
        }
        mBean.setName(toString);
        mBean.setMobile(toString1);
        mBean.setProvince(province);
        mBean.setCity(city);
        mBean.setArea(area);

        mBean.setProvinceId(provinceId);
        mBean.setCityId(cityId);
        mBean.setAreaId(districtId);
        mBean.setAddress(toString3);
        // Encoded as the same "1" and "0" strings that initView reads back.
        mBean.setIsdefault(mTb.isChecked() ? "1" : "0");
        Intent intent = new Intent();
        intent.putExtra("bean", mBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void addListener() {

    }


    /**
     * With cached region JSON the picker opens at once; otherwise it fetches with a progress
     * dialog and opens after the response.
     */
    @OnClick(R.id.activity_editaddress_tv_address)
    public void onViewClicked() {

        hideInputMethod();
        if(!"".equals(MyApplication.getInstance().getBaseSharePreference().readALLRegion())){
            getList(MyApplication.getInstance().getBaseSharePreference().readALLRegion(),true);
        }else{
            getData(true);
        }

    }

    /**
     * 获取地区三级列表
     */
    public void getData(final boolean showProgress) {
        if (showProgress)
        CustomProgress.show(this, "加载中...", true, null);
        // Tagged with this activity so that onDestroy can cancel the request if it is still
        // pending.
        OkHttpUtils.post().url("https://api.example/index.php?m=api.getThreeClassList&kid=1").tag(this).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the dialog is closed and nothing is cached, so the next tap
                // fetches again.
                if (showProgress)
                    CustomProgress.hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The dialog is closed before parsing, so it also closes when the JSON is
                    // malformed.
                    if (showProgress)
                        CustomProgress.hideProgress();
                    JSONObject jo = new JSONObject(response);
                    // The raw "list" string is cached before it is parsed, so later taps reuse it
                    // without a network call.
                    MyApplication.getInstance().getBaseSharePreference().saveALLRegion(jo.getString("list"));
                    getList(jo.getString("list"),showProgress);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Flattens the region tree into the three parallel lists the picker expects, with matching
     * indexes. For example, options2Items.get(i).get(j) is city j of province i, and
     * options3Items.get(i).get(j) holds that city's districts. The picker is rebuilt on every call
     * and shown only when isShow is true. Any exception is printed, and pvOptions is left as it
     * was.
     */
    private void getList(String list,boolean isShow) {
        try {
            this.list = FastJsonUtils.getObjectsList(list, ProvinceModel.class);
            ArrayList<String> options1Items = new ArrayList<>();
            ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
            ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
            for (int i = 0; i < this.list.size(); i++) {
                options1Items.add(this.list.get(i).getTitle());
                ArrayList<String> cities = new ArrayList<>();
                ArrayList<ArrayList<String>> districts = new ArrayList<>();
                for (int j = 0; j < this.list.get(i).getChild().size(); j++) {
                    cities.add(this.list.get(i).getChild().get(j).getTitle());
                    ArrayList<String> districts1 = new ArrayList<>();
                    // A city with a null child list gets an empty district list, so the third
                    // column still has one entry per city.
                    if (this.list.get(i).getChild().get(j).getChild() != null) {
                        for (int h = 0; h < this.list.get(i).getChild().get(j).getChild().size(); h++) {
                            districts1.add(this.list.get(i).getChild().get(j).getChild().get(h).getTitle());
                        }
                    }

                    districts.add(districts1);
                }
                options2Items.add(cities);
                options3Items.add(districts);

            }
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The indices point back into the same list this picker was built from.
                    ProvinceModel p = EditAddressActivity.this.list.get(options1);
                    CityModel c = p.getChild().get(option2);
                    // The district index is bounds-checked because a city may have no districts;
                    // in that case area and districtId become empty strings.
                    DistrictModel d = c.getChild() != null && options3 >= 0 && options3 < c.getChild().size() ? c.getChild().get(options3) : null;
                    province = p.getTitle();
                    city = c.getTitle();
                    area = d != null ? d.getTitle() : "";
                    provinceId = p.getLinkageid();
                    cityId = c.getLinkageid();
                    districtId = d != null ? d.getLinkageid() : "";
                    String address = province + " " + city + " " + area;
                    mTvAddress.setText(address);
                }
            }).setCancelColor(UIUtils.getColor(R.color.title_bar_bg))
                    .setSubmitColor(UIUtils.getColor(R.color.title_bar_bg)).setSubCalSize(15)
                    .setTextColorCenter(UIUtils.getColor(R.color.title_bar_bg)).setContentTextSize(14)
                    .isDialog(false).build();
            pvOptions.setPicker(options1Items, options2Items, options3Items);

            if(isShow)
                 pvOptions.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OptionsPickerView pvOptions;
    /**
     * Replaced by getList on each parse and read by the picker's select callback.
     */
    private List<ProvinceModel> list = new ArrayList<>();
    private String province;
    private String city;
    private String area;
    /**
     * The ids start as empty strings, while province, city and area start as null; the region
     * check in complate looks at province.
     */
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any region request still in flight for this activity, so its callback does not
        // run against the finished screen.
        OkHttpUtils.getInstance().cancelTag(this);

    }
}

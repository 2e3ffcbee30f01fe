/*
 * Edits one circle member's settings: display name, lock state, manager role and cloud-disk
 * visibility. The member arrives as a serialized MembersDetailBean under the bean argument.
 * OnActCreate copies it into the widgets and into the isLoking, isManager and isFileSee baselines.
 * saveInfo compares the switches against those baselines to decide which flags to send to
 * circle.updateEmployeeSetting. onCheckedChanged keeps the lock and manager switches consistent
 * and re-enables saving. The save callback then either adopts the new switch states as the
 * baseline or restores the whole form from the bean.
 */
package com.zalbero.qilv.fragment.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.suke.widget.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//圈子成员管理
public class WorkTeamMemberManageFragment extends BaseFragment implements SwitchButton.OnCheckedChangeListener {

    private SwitchButton lockSwitch, fileSwitch, managerSwitch;

    private Button btnSave;
    private LinearLayout is_manage, fileCanSee, lockLinear;
    private EditText edtName;

    /**
     * Member being edited; also the source used to reset the form after the server rejects a save.
     */
    private MembersDetailBean detailBean;
    /**
     * Switch states loaded from the bean or last accepted by the server. saveInfo sends role and
     * isViewclouddisk only when the matching switch differs from these.
     */
    private boolean isLoking, isFileSee, isManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_member, container, false);
        lockSwitch = (SwitchButton) view.findViewById(R.id.switch_tb);
        fileSwitch = (SwitchButton) view.findViewById(R.id.switch_cloundisk);
        managerSwitch = (SwitchButton) view.findViewById(R.id.activity_receive_message_tb);
        btnSave = (Button) view.findViewById(R.id.btn_save);
        edtName = (EditText) view.findViewById(R.id.edt_full_name);
        is_manage = (LinearLayout) view.findViewById(R.id.is_manage);
        fileCanSee = (LinearLayout) view.findViewById(R.id.is_file_manage);
        lockLinear = (LinearLayout) view.findViewById(R.id.member_liner_lock);


        // Clicks and switch changes are all routed to this fragment, and OnViewClick and
        // onCheckedChanged tell the widgets apart by id.
        edtName.setOnClickListener(this);
        lockSwitch.setOnCheckedChangeListener(this);
        fileSwitch.setOnCheckedChangeListener(this);
        managerSwitch.setOnCheckedChangeListener(this);

        btnSave.setOnClickListener(this);

        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // Requires an arguments bundle; a missing bean leaves the form blank and every baseline
        // false.
        detailBean = (MembersDetailBean) getArguments().getSerializable("bean");
        if (detailBean != null) {

            if (!TextUtils.isEmpty(detailBean.getFullName())) {
                edtName.setText(detailBean.getFullName());
            }

            // Flags arrive as strings, with 1 meaning on; any other value, including null, leaves
            // the switch and its baseline off.
            if (TextUtils.equals(detailBean.getLocking(),"1")) {
                lockSwitch.setChecked(true);
                isLoking = true;
            }


            if (TextUtils.equals(detailBean.getRole(),"1")) {
                managerSwitch.setChecked(true);
                isManager = true;
            }

            if (TextUtils.equals(detailBean.getIsViewclouddisk(),"1")) {
                fileSwitch.setChecked(true);
                isFileSee = true;
            }

            // When the member is the signed-in user, the lock, manager and cloud-disk rows are
            // hidden, leaving only the name editable.
            if (TextUtils.equals(detailBean.getMemberid(), MyApplication.getInstance().getBaseSharePreference().readUserId())) {
                is_manage.setVisibility(View.GONE);
                fileCanSee.setVisibility(View.GONE);
                lockLinear.setVisibility(View.GONE);
            }



        }


    }

    @Override
    public void OnViewClick(View v) {
        // Saving needs a non-empty name. The button stays disabled while the request runs, so a
        // second tap cannot send a duplicate update.
        if (v.getId() == R.id.btn_save) {
            if (!TextUtils.isEmpty(edtName.getText().toString())) {
                btnSave.setEnabled(false);
                saveInfo();
            } else {
                Toast.makeText(getActivity(),"请填写备注",Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.edt_full_name) {
            // Tapping the name field re-enables saving after a successful save has left the button
            // disabled.
            btnSave.setEnabled(true);

        }
    }



    /**
     * Builds the form from the signed-in user's ids, the circle id, the edited name, and the
     * target member's memberid and uuid. For example, with a manager baseline of false, turning
     * the manager switch on also forces lock off. The request then carries role=1 and locking=0,
     * and omits isViewclouddisk if that switch is unchanged.
     */
    private void saveInfo() {
        CustomProgress.show(getContext(), "更新中...", true, null);
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        map.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        map.put("fullName", edtName.getText().toString());
        map.put("employeeid", detailBean.getMemberid());
        map.put("employeeuuid", detailBean.getUuid());

        if (isManager != managerSwitch.isChecked()) {
            map.put("role", managerSwitch.isChecked() ? "1" : "0");
        }

        // Unlike role and isViewclouddisk, locking is sent on every save.
        map.put("locking", lockSwitch.isChecked() ? "1" : "0");

        if (isFileSee != fileSwitch.isChecked()) {
            map.put("isViewclouddisk", fileSwitch.isChecked() ? "1" : "0");

        }

        LogUtils.e("=============editinfo", map.toString());


        PostFormBuilder builder = (PostFormBuilder) OkHttpUtils.post().url("https://app.sample-api.example/api.php?m=circle.updateEmployeeSetting")
                .tag(this);
        builder.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the form keeps the user's edits and saving is allowed
                // again.
                CustomProgress.hideProgress();
                btnSave.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }

                // Stops here once the fragment is detached, because the rest touches views and
                // shows a toast.
                if (getActivity() == null || getContext() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    LogUtils.e("=============editinfo", response);
                    // The server's errmsg is shown for success and failure alike.
                    showToast(jsonObject.getString("errmsg"));
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // Success makes the current switch states the new baseline, so the next
                        // save only sends flags changed after this point.
                        isLoking = lockSwitch.isChecked();
                        isManager = managerSwitch.isChecked();
                        isFileSee = fileSwitch.isChecked();
                        JSONObject object = (JSONObject) jsonObject.get("rst");
                        // A returned role of 0 is stored as the circle type in shared preferences.
                        if (object != null && !TextUtils.isEmpty(object.getString("role")) && TextUtils.equals("0",object.getString("role"))) {
                            MyApplication.getInstance().getBaseSharePreference().saveCircleType("0");
                        }
                    }else {
                        // On rejection the form is reset to the bean's values, discarding the
                        // user's edits, and saving is allowed again.
                        btnSave.setEnabled(true);
                        if (detailBean != null) {

                            if (!TextUtils.isEmpty(detailBean.getFullName())) {
                                edtName.setText(detailBean.getFullName());
                            }

                            lockSwitch.setChecked(TextUtils.equals(detailBean.getLocking(),"1"));
                            isLoking = TextUtils.equals(detailBean.getLocking(),"1");

                            managerSwitch.setChecked(TextUtils.equals(detailBean.getRole(),"1"));
                            isManager = TextUtils.equals(detailBean.getRole(),"1");

                            fileSwitch.setChecked(TextUtils.equals(detailBean.getIsViewclouddisk(),"1"));
                            isFileSee = TextUtils.equals(detailBean.getIsViewclouddisk(),"1");

                            if (TextUtils.equals(detailBean.getMemberid(), MyApplication.getInstance().getBaseSharePreference().readUserId())) {
                                is_manage.setVisibility(View.GONE);
                                fileCanSee.setVisibility(View.GONE);
                                lockLinear.setVisibility(View.GONE);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }



    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Turning the manager role on clears the lock and disables the lock switch, so a manager
        // cannot be saved as locked. Turning it off only re-enables the lock switch and leaves it
        // unchecked.
        if (view.getId() == R.id.activity_receive_message_tb) {
            if (managerSwitch.isChecked()) {
                lockSwitch.setChecked(false);
                lockSwitch.setEnabled(false);

            }else{

                lockSwitch.setEnabled(true);
            }
        }
        // Any switch change enables saving, including the lock being cleared above.
        btnSave.setEnabled(true);

    }

    @Override
    protected void lazyLoad() {

    }
}

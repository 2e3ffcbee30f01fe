package com.zalbero.qilv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.common.LoginActivity;
import com.zalbero.qilv.activity.main.CompanyInquiryActivity;
import com.zalbero.qilv.activity.work.FileManageActivity;
import com.zalbero.qilv.activity.work.MyQuizActivity;
import com.zalbero.qilv.activity.work.WorkTeamManageActivity;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.work.WorkCountBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.SystemUtil;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvCompany;
    private TextView tvQuiz;
    private TextView tvPact;
    private TextView tvFile;
    private View redDotView;
    private TextView tvPactSh;
    private TextView tvBookSh;

    private static WorkFragment instance;

    public static WorkFragment getInstance() {
        if (instance == null) {
            synchronized (WorkFragment.class) {
                instance = new WorkFragment();
            }
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.quiz_list).setOnClickListener(this);
        view.findViewById(R.id.work_pact_manage).setOnClickListener(this);
        view.findViewById(R.id.work_team_manage).setOnClickListener(this);
        view.findViewById(R.id.work_book_manage).setOnClickListener(this);
        TextView teamManageTv = view.findViewById(R.id.work_team_manage);
        redDotView = view.findViewById(R.id.item_msg_red_dot);

        tvCompany = view.findViewById(R.id.tv_company);
        tvQuiz = view.findViewById(R.id.tv_quiz);
        tvPact = view.findViewById(R.id.tv_pact);
        tvFile = view.findViewById(R.id.tv_file);

        tvPactSh = view.findViewById(R.id.tv_pact_sh);
        tvBookSh = view.findViewById(R.id.tv_file_sh);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUserId())) {
            getworkInfo();
            getworkisRead();
        } else {
            redDotView.setVisibility(View.GONE);
            tvPact.setText("0");
            tvQuiz.setText("0");
            tvFile.setText("0");

            tvPactSh.setText("0");
            tvBookSh.setText("0");
            tvCompany.setText("工作台");
        }
    }

    @Override
    public void OnViewClick(View view) {
        if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUserId())) {
            startActivity(LoginActivity.class);
        } else {
            switch (view.getId()) {
                case R.id.work_pact_manage://合同管理
                    chuLiJump(3);
                    break;
                case R.id.work_book_manage://文件管理
                    chuLiJump(1);
                    break;
                case R.id.work_team_manage://团队管理
                    chuLiJump(0);
                    break;
                case R.id.quiz_list://我的咨询
                    chuLiJump(2);
                    break;
            }
        }
    }

    private void initData() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void lazyLoad() {

    }

    private void go2comp() {
        DialogUtil.showCustomDialog(getActivity(), "完善公司信息后可以使用", "是否完善公司信息", "去完善", "算了", new DialogUtil.MyCustomDialogListener() {
            @Override
            public void ok() {
                startActivity(CompanyInquiryActivity.class);
            }

            @Override
            public void no() {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUserId())) {
                getworkInfo();
                getworkisRead();
            } else {
                redDotView.setVisibility(View.GONE);
                tvPact.setText("0");
                tvQuiz.setText("0");
                tvFile.setText("0");
                tvPactSh.setText("0");
                tvBookSh.setText("0");
                tvCompany.setText("工作台");
            }
        }
    }

    private void getworkInfo() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        OkHttpUtils.post()
                .url("https://app.lawdesk.example/api.php?m=user.jobCount")
                .tag(this)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtils.e("==GZ", response.toString());
                            if ("0".equals(jsonObject.getString("errno"))) {
                                WorkCountBean bean = FastJsonUtils.parseObject(jsonObject.getString("rst"), WorkCountBean.class);
                                tvPact.setText(bean.getContractNum() + "");
                                tvQuiz.setText(bean.getConsultationNum() + "");
                                tvFile.setText(bean.getDocumentNum() + "");

                                tvPactSh.setText(bean.getContractVerify() + "");
                                tvBookSh.setText(bean.getDocumentVerify() + "");
                                tvCompany.setText(bean.getCircleName());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取未读红点状态
     */
    private void getworkisRead() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        OkHttpUtils.post()
                .url("https://app.lawdesk.example/api.php?m=user.isread")
                .tag(this)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("===red", response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        JSONObject jo = (JSONObject) jsonObject.get("rst");
                        String isreg = jo.getString("isreg");
                        if (TextUtils.equals("0", isreg)) {
                            redDotView.setVisibility(View.GONE);
                        } else {
                            redDotView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private boolean getPerfect() {
        String is = MyApplication.getInstance().getBaseSharePreference().readPerfectData();
        boolean i;
        if (is.equals("0")) {
            i = true;
        } else {
            i = false;
        }
        if (!TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readCircleId()) && !TextUtils.equals("0", MyApplication.getInstance().getBaseSharePreference().readCircleId())) {
            i = true;
        }
        boolean isSaving = i;
        return isSaving;
    }

    private void chuLiJump(int i) {
        if (getPerfect()) {
            if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readCircleId()) || TextUtils.equals("0", MyApplication.getInstance().getBaseSharePreference().readCircleId())) {
                DialogUtil.showCustomDialog(getContext(), "010-55501234", "在线专职律师为您解疑答惑", "呼叫", "取消", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        SystemUtil.callPhone(getContext(), "01055501234");
                    }

                    @Override
                    public void no() {

                    }
                });
            } else {
                if (i == 0) {
                    startActivity(WorkTeamManageActivity.class);
                } else if (i == 1) {
                    Intent intent = new Intent(getActivity(), FileManageActivity.class);
                    intent.putExtra("type", "20");
                    startActivity(intent);
                } else if (i == 2) {
                    startActivity(MyQuizActivity.class);
                } else if (i==3){
                    Intent intent = new Intent(getActivity(), FileManageActivity.class);
                    intent.putExtra("type", "10");
                    startActivity(intent);
                }
            }
        } else {
            go2comp();
        }
    }
}

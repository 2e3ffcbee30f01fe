/*
 * Shows a team's permission groups and lets the user flip each group's comment and publish flags.
 * initView reads teamid and utid from the intent, attaches the adapter and calls
 * getDataPermission. That method posts to the server and fills list, switching the VaryViewHelper2
 * between loading, data, empty and error views. The adapter reports taps through the three
 * onMyclickListener callbacks. topClick only flips a row's isOpen flag locally, while the two
 * switch callbacks flip a flag and send it through savePermissionInfo, using "ungrouped" keys for
 * the row whose groupid is "0".
 */
package com.zalbero.qilv.activity.circle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.AuthorityAdminAdapter;
import com.zalbero.qilv.activity.circle.bean.AuthorityAdminBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorityAdminActivity extends BaseActivity implements AuthorityAdminAdapter.onMyclickListener {
    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.listView)
    ListView listView;
    private AuthorityAdminAdapter adapter;
    private String teamid;
    private String utid;
    private VaryViewHelper2 helper;
    /**
     * Rows shown by the adapter; the callbacks index into it with the adapter's position, so it
     * must match what the adapter displays.
     */
    private List<AuthorityAdminBean> list = new ArrayList<AuthorityAdminBean>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_author_admin);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {
        // Binding needs the content view that onCreate set before calling super.
        ButterKnife.bind(this);
        titleBar.setTitle("设置分组权限");
        titleBar.leftBack(this);
        // Both ids come from the launching intent and are sent as form parameters with every load
        // and save request.
        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");

        // The helper wraps listView so loading, empty and error states can replace it on screen.
        helper = new VaryViewHelper2(listView);
        adapter = new AuthorityAdminAdapter(this);
        listView.setAdapter(adapter);
        getDataPermission();
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    /**
     * Flips isOpen between "1" and "0" without contacting the server. Every loaded bean starts
     * with isOpen "0", so the getter is not null here.
     */
    @Override
    public void topClick(int position) {
        if (list.get(position).getIsOpen().equals("1"))
            list.get(position).setIsOpen("0");
        else
            list.get(position).setIsOpen("1");
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing on an empty list. Any value other than "1", including null or empty, becomes
     * "1": "1" → "0", "" → "1".
     */
    @Override
    public void switchTopClick(int position) {
        if (list == null || list.size() < 1) return;
        String isComment = list.get(position).getIsComment();
        if (!TextUtils.isEmpty(isComment) && "1".equals(isComment)) {
            list.get(position).setIsComment("0");
        } else {
            list.get(position).setIsComment("1");
        }
        // Groupid "0" marks the ungrouped row and is saved under the ungroupedIsComment key. A row
        // with an empty groupid changes only on screen.
        String groupid = list.get(position).getGroupid();
        if (!TextUtils.isEmpty(groupid)) {
            if ("0".equals(groupid)) {
                savePermissionInfo("ungroupedIsComment", list.get(position).getIsComment(), "0");
            } else {
                savePermissionInfo("isComment", list.get(position).getIsComment(), list.get(position).getGroupid());
            }
        }
        // The row redraws at once with the new value; if the save fails, the local flag is not
        // reverted.
        adapter.notifyDataSetChanged();
    }

    /**
     * Same toggle and save rules as switchTopClick, applied to the publish flag and its
     * isPublishDynamic keys.
     */
    @Override
    public void switchBottomClick(int position) {
        if (list == null || list.size() < 1) return;
        String isPublishDynamic = list.get(position).getIsPublishDynamic();
        if (!TextUtils.isEmpty(isPublishDynamic) && "1".equals(isPublishDynamic)) {
            list.get(position).setIsPublishDynamic("0");
        } else {
            list.get(position).setIsPublishDynamic("1");
        }
        String groupid = list.get(position).getGroupid();
        if (!TextUtils.isEmpty(groupid)) {
            if ("0".equals(groupid)) {
                savePermissionInfo("ungroupedIsPublishDynamic", list.get(position).getIsPublishDynamic(), "0");
            } else {
                savePermissionInfo("isPublishDynamic", list.get(position).getIsPublishDynamic(), list.get(position).getGroupid());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the groups. Any network error, non-zero errno or malformed JSON shows an error view
     * whose tap calls this method again.
     */
    public void getDataPermission() {
        helper.showLoadingView();
        String url = "https://app.sample-host.example/api.php?m=circle.authorization";
        Map<String, String> map = new LinkedHashMap<>();
        map.put("teamid", teamid);
        map.put("utid", utid);
        PostFormBuilder builder = OkHttpUtils.post().url(url).params(map).tag(this);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDataPermission();
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("=========djkd", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A non-zero errno shows an error view whose tap reloads.
                    if (object.getString("errno").equals("0")) {
                        // rst holds a JSON string whose "group" field is the array of groups,
                        // parsed into beans with FastJsonUtils.
                        object = new JSONObject(object.getString("rst"));
                        List<AuthorityAdminBean> beanList = FastJsonUtils.getObjectsList(object.getString("group"), AuthorityAdminBean.class);
                        // A null or empty group list shows the empty view without clearing rows
                        // kept from an earlier load.
                        if (beanList != null && beanList.size() > 0) {
                            list.clear();
                            helper.showDataView();
                            for (AuthorityAdminBean bean : beanList) {
                                // Every row starts collapsed, which topClick relies on when it
                                // reads isOpen.
                                bean.setIsOpen("0");
                                list.add(bean);
                            }
                            adapter.setList(list);
                        } else {
                            helper.showEmptyView();
                        }
                    } else {
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDataPermission();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    helper.showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDataPermission();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends one flag change: key names the flag and val is "0" or "1". groupid is added only when
     * non-empty, and both callers always pass a non-empty one.
     */
    private void savePermissionInfo(String key, String val, String groupid) {
        String url = "https://app.sample-host.example/api.php?m=circle.updateAuthorization";
        Map<String, String> map = new LinkedHashMap<>();
        map.put("teamid", teamid);
        map.put("utid", utid);
        map.put("key", key);
        map.put("val", val);
        if (!TextUtils.isEmpty(groupid)) {
            map.put("groupid", groupid);
        }
        PostFormBuilder builder = OkHttpUtils.post().url(url).params(map).tag(this);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure while saving replaces the list with the error view. Its retry
                // reloads every group from the server, so the unsaved local change is replaced by
                // the server's values.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDataPermission();
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("=========djkd", "::" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // errno "0" shows a success toast; otherwise the server's errmsg is shown. A
                    // malformed reply is only logged, with no message to the user.
                    if ("0".equals(object.getString("errno"))) {
                        showToast("设置成功");
                    } else {
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // helper stays null until initView creates it, so it is released only when present.
        if (helper != null) {
            helper.releaseVaryView();
        }
    }
}

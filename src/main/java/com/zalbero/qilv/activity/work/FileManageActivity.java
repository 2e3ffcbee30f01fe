/*
 * Browses a server-side folder tree and lets the user create, rename, move, delete and collect its
 * entries. getData posts the current folder id and page to the list endpoint and fills two
 * adapters: one for sub-folders and one for files. It also records the parent id that the back key
 * and the title bar return to. Item clicks either descend into a folder, open an image viewer or
 * open a file detail screen. The "more" icon stores the target in classId, fileType and file, then
 * opens a bottom popup whose choices call creatFile, updataFile, delFile, collectFile or the move
 * screen. Each of those reloads the current folder when the server returns errno "0".
 */
package com.zalbero.qilv.activity.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.HistorySearchActivity;
import com.zalbero.qilv.adapter.work.PublishBookSelectAdapter;
import com.zalbero.qilv.adapter.work.WorkFileAdapter;
import com.zalbero.qilv.adapter.work.WorkFolderAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.bean.work.FileManageBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollListView;
import com.zalbero.qilv.view.NoScrollRecyclerView;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileManageActivity extends BaseActivity {
    /**
     * Listing category read from the intent: "10" gives the document title, anything else the
     * special-item title. It is sent as "type" to the list and create calls and passed on to the
     * move screen.
     */
    private String type;
    private PullToRefreshScrollView mPullScrollView;
    /**
     * Create or rename dialog, rebuilt on each showCreatFileDialog call; the create and rename
     * callbacks and onClick dismiss this same instance.
     */
    private Dialog dialog;
    private EditText fileNameEdit;
    /**
     * Chooses what the dialog's OK button does: true creates a folder under preid, false renames
     * the item in classId.
     */
    private Boolean isAdd;
    private WorkFolderAdapter adapter;
    private WorkFileAdapter adapter1;
    /**
     * One-based page of the current folder. Pull-up raises it, and an empty later page lowers it
     * again.
     */
    private int page=1;
    private VaryViewHelper helper;
    /**
     * Id of the folder being shown. Empty or null means the initial level, which is requested with
     * no fid parameter.
     */
    private String preid;
    /**
     * Parent id taken from the last list response. "-1" means there is no parent, so going back
     * closes the screen.
     */
    private String upPreid;
    /**
     * Id of the entry whose "more" menu was opened last; rename, move and delete act on it.
     */
    private String classId;
    /**
     * Kind of that entry: "1" for a folder row, "2" for a file row. It is sent as "type" to the
     * delete and rename calls.
     */
    private String fileType;
    /**
     * Optional member passed in as "bean". When present, its memberid is used for listing instead
     * of the logged-in user's id.
     */
    private MembersDetailBean detailBean;
    /**
     * Full bean of the file whose menu was opened. collectFile reads its id, uuid and releaseUid,
     * so it must be set before "收藏" is chosen.
     */
    private FileManageBean.FilesListBean file;
    /**
     * Keyword returned by the search screen. Once set, every later list request carries it,
     * because nothing shown here clears it.
     */
    private String searchkeyword;

    @Override
    public void addListener() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_file_manage);
        super.onCreate(savedInstanceState);
    }

    /**
     * Hardware back climbs one folder level instead of leaving, unless there is no parent to climb
     * to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // preid is updated before the check so that later reloads and creates target the
            // parent. For example, after leaving folder 12 whose parent is 5, preid becomes "5"
            // and getData("5") runs.
            preid=upPreid;
            if(TextUtils.equals("-1",upPreid)||preid==null){
                finish();
            }else {
                getData(upPreid);
            }
            // Returning true consumes the key, so the activity is finished only through the
            // explicit finish() above.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        type = getIntent().getStringExtra("type");
        detailBean = (MembersDetailBean) getIntent().getSerializableExtra("bean");
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        // Only the exact string "10" selects the document title; a missing extra gives null and
        // falls to the other title.
        if (TextUtils.equals("10",type)){
            titleBar.setTitle("文档管理");
        }else {
            titleBar.setTitle("专项管理");
        }
        titleBar.leftBack(this);
        // Title-bar back mirrors the hardware back key, but without its null check on upPreid.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preid=upPreid;
                if(TextUtils.equals("-1",upPreid)){
                    finish();
                }else {
                    getData(upPreid);
                }
            }
        });
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.file_pulltorefreshScrollView);
        helper = new VaryViewHelper(mPullScrollView);
        //允许上拉加载，与下拉刷新
        mPullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        //监听上拉与下拉
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down always restarts from the first page of the folder being shown,
                // replacing both lists.
                page=1;
                getData(preid);
                // The indicator is closed right after the request is queued, not when the response
                // arrives.
                mPullScrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is raised before getData runs. getData keeps it only because the view
                // is still refreshing at that moment, so the response is appended rather than
                // replacing the lists.
                page++;
                getData(preid);
                mPullScrollView.onRefreshComplete();

            }
        });
        List<FileManageBean.ClassListBean> list = new ArrayList<>();
        List<FileManageBean.FilesListBean> list1 = new ArrayList<>();
        NoScrollRecyclerView folderRecycler = (NoScrollRecyclerView) findViewById(R.id.work_folder_list);
        adapter = new WorkFolderAdapter(list);
        folderRecycler.setNestedScrollingEnabled(false);
        folderRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        folderRecycler.setAdapter(adapter);
        folderRecycler.setFocusable(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entering a folder makes its id current. getData then resets page to 1, because
                // no refresh is in progress.
                preid = FileManageActivity.this.adapter.getData().get(position).getId();
                getData(preid);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.work_img_more:
                        String[] strings = {"重命名", "移动", "删除"};
                        // The popup is shown before fileType and classId are set. This works
                        // because its actions only run after a later tap, by which time both
                        // fields hold this folder's values.
                        initMorePopwimdow(strings);
                        fileType = "1";
                        // file is left as it was, so "收藏" is not offered here: the folder menu has
                        // no collect entry.
                        classId = FileManageActivity.this.adapter.getData().get(position).getId();
                        break;
                }
            }
        });
        NoScrollRecyclerView fileRecycler = (NoScrollRecyclerView) findViewById(R.id.work_file_list);
        adapter1 = new WorkFileAdapter(list1);
        fileRecycler.setNestedScrollingEnabled(false);
        fileRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        fileRecycler.setAdapter(adapter1);
        fileRecycler.setFocusable(false);
        adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The fileUrl must be non-null for the extension check below.
                String fileUrl = adapter1.getData().get(position).getFileUrl();
                // The extension is the lowercased text after the last dot. For example,
                // "x/y/photo.JPG" gives "jpg". A URL with no dot yields the whole URL, which never
                // matches an image type.
                String format = fileUrl.substring(fileUrl.lastIndexOf(".") + 1).toLowerCase();
                if (format.equals("png") || format.equals("jpg") || format.equals("jpeg")) {
                    // BigImageActivity is given a JSON array of one object, {"image": url}, and
                    // starts at index 0, so only this single image is shown.
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("image", adapter1.getData().get(position).getFileUrl());
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BigImageActivity.startImagePagerActivity(FileManageActivity.this, array.toString(), 0);
                } else {
                    // Every non-image file opens the detail screen with its id, name, URL, collect
                    // state, publisher id and uuid as extras.
                    Intent intent = new Intent(FileManageActivity.this, FileDetailActivity.class);
                    intent.putExtra("id", adapter1.getData().get(position).getId());
                    intent.putExtra("fileName", adapter1.getData().get(position).getFileName());
                    intent.putExtra("fileUrl", adapter1.getData().get(position).getFileUrl());
                    intent.putExtra("iscollect", adapter1.getData().get(position).getIscollect());
                    intent.putExtra("memberid", adapter1.getData().get(position).getReleaseUid());
                    intent.putExtra("uuid", adapter1.getData().get(position).getUuid());
                    startActivity(intent);
                }
            }
        });
        adapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.work_img_more:
                        // File rows add "收藏" to the menu. Because collectFile reads the file
                        // field, file is stored here alongside classId.
                        String[] strings = {"重命名", "收藏", "移动", "删除"};
                        initMorePopwimdow(strings);
                        // "2" marks a file, so delete and rename send type 2 with this file's id.
                        fileType = "2";
                        classId = adapter1.getData().get(position).getId();
                        file = adapter1.getData().get(position);
                        break;
                }
            }
        });
        findViewById(R.id.et_searchKeyword).setOnClickListener(this);
        findViewById(R.id.work_file_add).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The first load sends an empty folder id, so no fid is posted and the initial level is
        // fetched.
        getData("");
    }

    /**
     * Loads one page of sub-folders and files for the given folder id and updates page, upPreid
     * and the two adapters from the response. The argument shadows the preid field, and callers
     * pass the field when reloading in place.
     */
    private void getData(String preid) {
        // Folder clicks, back navigation and reloads after an edit all arrive here without a
        // refresh in progress, so they always start again at page 1.
        if (!mPullScrollView.isRefreshing()) {// only a pull-up asks for a later page
            page = 1;
        }
        Map<String, String> params = new LinkedHashMap<>();
        // A member passed in through the intent takes precedence over the logged-in user as the
        // owner whose folders are listed.
        if(detailBean!=null){
            params.put("memberid", detailBean.getMemberid());
        }else {
            params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        }
        params.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        params.put("page", page + "");
        params.put("type", type);
        // An empty id omits fid entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(preid))
        params.put("fid", preid);
        // The keyword, once set, narrows every list request, including folder navigation.
        if(!TextUtils.isEmpty(searchkeyword))
        params.put("keyword", searchkeyword);
        LogUtils.e("====文件",params.toString());
        OkHttpUtils.post().url("https://api.example/api.php?m=netdisc.getList")
                .tag(this)
                .params(params)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

                // On a network failure the error view replaces the content, and its click handler
                // does nothing.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void onResponse(String s, int i) {
                // Hides a progress dialog if one is showing. Nothing shown here opens one, so this
                // covers a dialog shown elsewhere.
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    LogUtils.e("=============文件",s);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        if (jsonObject.has("rst")) {
                            FileManageBean object = FastJsonUtils.parseObject(jsonObject.getString("rst"), FileManageBean.class);
                            List<FileManageBean.ClassListBean> classList = object.getClassList();
                            List<FileManageBean.FilesListBean> filesList = object.getFilesList();
                            // A missing or empty preid in the response marks the top level with
                            // "-1". That makes the next back press finish the activity.
                            if (!TextUtils.isEmpty(object.getPreid())) {
                                upPreid = object.getPreid();
                            }else {
                                upPreid="-1";
                            }
                            // The first page replaces both lists. An empty or missing list is
                            // passed as null, which clears that adapter.
                            if (page == 1) {
                                if (classList != null && classList.size() > 0) {
                                    adapter.setNewData(classList);
                                } else {
                                    adapter.setNewData(null);
                                }
                                if (filesList != null && filesList.size() > 0) {
                                    adapter1.setNewData(filesList);
                                } else {
                                    adapter1.setNewData(null);
                                }
                            } else {
                                // Later pages append whichever lists came back non-empty. If only
                                // files came back, the folder list is left unchanged.
                                if ((classList != null && classList.size() > 0) || (filesList != null && filesList.size() > 0)) {
                                    if (classList != null && classList.size() > 0) {
                                        adapter.addData(classList);
                                    }
                                    if (filesList != null && filesList.size() > 0) {
                                        adapter1.addData(filesList);
                                    }
                                } else {
                                    // An empty later page steps page back, so the next pull-up
                                    // asks for the same page again. For example, page 3 returns
                                    // nothing: page goes back to 2, and the "no more data" toast
                                    // appears.
                                    page--;
                                    if(page == 0)
                                        helper.showEmptyView("空文件夹", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                page = 1;
                                                getData(FileManageActivity.this.preid);
                                            }
                                        });
                                    else
                                    showToast("没有更多数据了！");
                                }
                            }
                        }
                    }else if("-2".equals(jsonObject.getString("errno"))){
                        // errno "-2" shows the server message as an empty view whose click closes
                        // the screen. Setting upPreid to "-1" makes back also close it.
                        upPreid="-1";
                        helper.showEmptyView(jsonObject.getString("errmsg"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }else {
                        // Any other errno only shows the server's errmsg, and the lists keep their
                        // previous contents.
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Creates a folder named name inside the folder preid by posting to addClass, then reloads the
     * current folder on success.
     */
    private void creatFile(String name, String preid) {
        Map<String, String> params = new LinkedHashMap<>();
        // Unlike getData, this always uses the logged-in user's id, even when a member bean was
        // passed in.
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("page", page + "");
        params.put("type", type);
        params.put("name", name);
        if (!TextUtils.isEmpty(preid))
        params.put("classid", preid);
        OkHttpUtils.post().url("https://api.example/api.php?m=netdisc.addClass")
                .tag(this)
                .params(params)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void onResponse(String s, int i) {
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    LogUtils.e("=============文件",s);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // The dialog is closed only on success, so after a failed create the typed
                        // name stays for another try.
                        dialog.dismiss();
                        // A preid of "-1" is left by a back press at the top level. It is mapped
                        // to "" here, so that value is never sent as fid.
                        if (!TextUtils.equals("-1",FileManageActivity.this.preid)) {
                            getData(FileManageActivity.this.preid);
                        } else {
                            getData("");
                        }
                    }
                        // errmsg is shown whatever errno is, so the server's message appears after
                        // both success and failure.
                        showToast(jsonObject.getString("errmsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Deletes the entry id of kind type ("1" folder, "2" file) through the del endpoint, then
     * reloads the current folder on success.
     */
    private void delFile(String type, String id) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", type);
        params.put("id", id);
        OkHttpUtils.post().url("https://api.example/api.php?m=netdisc.del")
                .tag(this)
                .params(params)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void onResponse(String s, int i) {
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    LogUtils.e("=============文件",s);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // Same "-1" to "" mapping as in creatFile, so the reload asks for the
                        // initial level instead of a non-existent folder.
                        if (!TextUtils.equals("-1",FileManageActivity.this.preid)) {
                            getData(FileManageActivity.this.preid);
                        } else {
                            getData("");
                        }
                    }
                        showToast(jsonObject.getString("errmsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * Renames the entry recorded in classId and fileType to name. Both fields must have been set
     * by a "more" click before this runs.
     */
    private void updataFile(String name) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", classId);
        params.put("type", fileType);
        params.put("name", name);
        OkHttpUtils.post().url("https://api.example/api.php?m=netdisc.updateClass")
                .tag(this)
                .params(params)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void onResponse(String s, int i) {
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    LogUtils.e("=============文件",s);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // Closing the rename dialog only on success keeps it open with the typed
                        // name after a failed attempt.
                        dialog.dismiss();
                        if (!TextUtils.equals("-1",FileManageActivity.this.preid)) {
                            getData(FileManageActivity.this.preid);
                        } else {
                            getData("");
                        }
                    }
                        showToast(jsonObject.getString("errmsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Marks the file stored in file as collected for the current user by posting to the collect
     * endpoint on a separate host, then reloads the folder on success.
     */
    private void collectFile() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("dataid", file.getId());
        // The fixed values send no dynamic id, type "files" and status 1, alongside the
        // publisher's uuid and member id taken from the file bean.
        params.put("dynamicid", "0");
        params.put("type", "files");
        params.put("status", "1");
        params.put("push_uuid", file.getUuid());
        params.put("push_memberid", file.getReleaseUid());
        params.put("nickname", MyApplication.getInstance().getBaseSharePreference().readNickName());
        OkHttpUtils.post().url("https://api.service.example/api.php?m=dynamic.collect").tag(this).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("0".equals(jsonObject.getString("errno"))) {
                                // The reload keeps the current page state, so a successful collect
                                // refreshes the lists, including the file's collect state in its
                                // row.
                                getData(preid);
                            }
                            showToast(jsonObject.getString("errmsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds and shows the full-screen name dialog. Its OK, cancel and clear buttons all route to
     * this activity's onClick, and isCreat only decides whether the title is changed to rename.
     */
    public void showCreatFileDialog(Boolean isCreat) {
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_create_file, null);
        // A tap on the dialog's root view dismisses it, which together with cancel-on-outside lets
        // any tap around the form close it.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // For a rename the title text is replaced. For a create the layout's own title is kept.
        if (!isCreat) {
            TextView title=(TextView) dialogView.findViewById(R.id.creat_file_title);
            title.setText("重命名");
        }

        fileNameEdit = (EditText) dialogView.findViewById(R.id.work_file_name_creat);
        dialogView.findViewById(R.id.work_file_name_del).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_ok).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_no).setOnClickListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();

    }

    /**
     * Shows a bottom popup listing strings and runs the matching action on the entry in classId
     * and fileType. The window behind is dimmed while it is open and restored when it closes.
     */
    public void initMorePopwimdow(String[] strings) {
        View view = getLayoutInflater().inflate(R.layout.popwindow_publish_book, null);
        final PopupWindow selectBookTypeWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow可触摸
        selectBookTypeWindow.setTouchable(true);
        // 设置非PopupWindow区域可触摸
        selectBookTypeWindow.setOutsideTouchable(true);
        // 设置弹窗背景
        view.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        selectBookTypeWindow.setAnimationStyle(R.style.AnimBottom);
        NoScrollListView styleSelect = (NoScrollListView) view.findViewById(R.id.publish_book_style_select);
        Button close = (Button) view.findViewById(R.id.publish_book_sel_close);
        // 设置adapter
        PublishBookSelectAdapter publishBookSelectAdapter = new PublishBookSelectAdapter(strings, this);
        styleSelect.setAdapter(publishBookSelectAdapter);
        styleSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View ItemView, final int position, long id) {
                // The action is chosen by label text, so every label passed in must match one of
                // these cases exactly; any other label only closes the popup.
                switch (strings[position]) {
                    case "重命名":
                        selectBookTypeWindow.dismiss();
                        isAdd = false;
                        showCreatFileDialog(isAdd);
                        break;
                    case "删除":
                        selectBookTypeWindow.dismiss();
                        delFile(fileType, classId);
                        break;
                    // Collect does not dismiss first, but the dismiss after the switch closes the
                    // popup for this case too.
                    case "收藏":
                        collectFile();
                        break;
                    case "移动":
                        Intent intent = new Intent(FileManageActivity.this, FileMoveActivity.class);
                        intent.putExtra("id", classId);
                        intent.putExtra("fileType", fileType);
                        intent.putExtra("type", type);
                        // Request code 0. onActivityResult reloads the current folder when the
                        // move screen returns result code 2.
                        startActivityForResult(intent, 0);

                        break;
                }
                // Dismissing an already dismissed popup is harmless, so every choice ends with the
                // popup closed.
                selectBookTypeWindow.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBookTypeWindow.dismiss();
            }
        });
        // Every way of closing the popup, whether an item, the close button or an outside tap,
        // passes through here and restores full opacity.
        selectBookTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpaha(FileManageActivity.this, 1f);
            }
        });
        // 在弹窗外允许背景变暗
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        View v = parent.getChildAt(0);
        // The keyboard is hidden before the popup is anchored to the first child of the content
        // view at the bottom of the screen.
        hideInputMethod();
        selectBookTypeWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpaha(this, 0.5f);
    }

    /**
     * Sets the whole activity window's alpha. For example, 0.5f fades it to half while the popup
     * is up, and 1f restores it.
     */
    public void backgroundAlpaha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }


    /**
     * Handles results from the move screen (code 2) and the search screen (code 288) by their
     * result codes, not their request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            // After a move the current folder is reloaded, because the moved entry may have left
            // it.
            getData(preid);
        }
        if (resultCode == 288){
            // A search result stores the keyword and reloads from the initial level. The keyword
            // then applies to all later loads as well.
            searchkeyword = data.getStringExtra("searchkeyword");
            getData("");
        }
    }

    /**
     * Shared click handler for the search box, the add button and the buttons inside the name
     * dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_no:
                dialog.dismiss();
                break;
            case R.id.dialog_ok:
                // A blank name only shows a toast and leaves the dialog open; nothing is sent.
                if(!TextUtils.isEmpty(fileNameEdit.getText().toString())){
                    if (isAdd) {
                        //调用创建文件
                        creatFile(fileNameEdit.getText().toString(), preid);
                    }else{
                        //文件更名
                        updataFile(fileNameEdit.getText().toString());
                    }
                }else{
                    showToast("文件名不可为空");
                }
                break;
            case R.id.et_searchKeyword:
                Intent intent2 = new Intent(this, HistorySearchActivity.class);
                // Request code 1. The search screen's keyword comes back through onActivityResult
                // with result code 288.
                startActivityForResult(intent2, 1);
                break;
            case R.id.work_file_add:
                // The add button always opens the dialog in create mode, so OK creates a folder in
                // the current folder.
                isAdd = true;
                showCreatFileDialog(isAdd);
                break;
            case R.id.work_file_name_del:
                fileNameEdit.setText("");
                break;
        }
    }
}

/*
 * Browses the disk's folders one level at a time, starting from the top. folderId holds the folder
 * on screen, and a stack holds the folders above it, so a tap goes down a level and back goes up
 * one. Each listing comes from one request and passes through showFolders, which drops the folder
 * being moved. The OK button posts a move into whichever folder is on screen and returns
 * RESULT_MOVED on success.
 */
package com.zalbero.qilv.activity.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.work.WorkFileMoveAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.work.FileManageBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动文件: picks the folder of the network disk that a folder or file goes into, browsing the
 * folders from the top, and moves it there. Extras: id (the folder or file), fileType ("1" folder,
 * "2" file), type (the disk, "10" or "20"). Ends with result code 2 after a move.
 */
public class FileMoveActivity extends BaseActivity {

    /** Result code that tells FileManageActivity to reload. */
    public static final int RESULT_MOVED = 2;

    private String id;
    private String fileType;
    private String type;
    /** The folder shown, "" for the top of the disk. */
    private String folderId = "";
    /** The folders above the one shown, the nearest last. */
    private final Deque<String> parents = new ArrayDeque<>();
    private WorkFileMoveAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, since BaseActivity.onCreate runs initView, which looks up the
        // views, straight away.
        setContentView(R.layout.activity_work_file_move);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The extras are read in initView because it runs before initData. getData, started from
        // initData, needs type; showFolders and move need id and fileType.
        id = getIntent().getStringExtra("id");
        fileType = getIntent().getStringExtra("fileType");
        type = getIntent().getStringExtra("type");
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("移动到");
        // The title bar's back arrow goes through onBackPressed, so it also climbs one folder at a
        // time instead of closing the screen.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyView = (TextView) findViewById(R.id.file_move_empty);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.file_move_list);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and receives each listing through setNewData in showFolders.
        adapter = new WorkFileMoveAdapter(new ArrayList<FileManageBean.ClassListBean>());
        recycler.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void addListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Entering a folder first saves the one on screen on the stack. Example: from the
                // top (""), tapping A pushes "" and shows A; tapping B inside A pushes A and shows
                // B.
                parents.push(folderId);
                folderId = adapter.getData().get(position).getId();
                getData();
            }
        });
        findViewById(R.id.file_move_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.file_move_ok) {
            move();
        }
    }

    /** Goes up one folder; at the top it leaves without moving. */
    @Override
    public void onBackPressed() {
        // Continuing the example: back from B pops A, back again pops "" and returns to the top,
        // and a third back finds the stack empty and closes the screen with no result set.
        if (parents.isEmpty()) {
            super.onBackPressed();
        } else {
            folderId = parents.pop();
            getData();
        }
    }

    /** Lists the sub-folders of the folder shown, leaving out the folder being moved. */
    private void getData() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        // Each listing asks for page 1 only.
        params.put("page", "1");
        params.put("type", type);
        // The top of the disk is requested by leaving fid out, not by sending an empty value.
        if (!TextUtils.isEmpty(folderId)) {
            params.put("fid", folderId);
        }
        OkHttpUtils.post().url(BaseContent.NETDISC).tag(this).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // A refused listing shows the server message and an empty list, so the
                            // previous folder's rows do not linger under the new folder.
                            if (!"0".equals(json.getString("errno"))) {
                                showToast(json.getString("errmsg"));
                                showFolders(null);
                                return;
                            }
                            List<FileManageBean.ClassListBean> folders = null;
                            // Without "rst" the folder list stays null, which showFolders turns
                            // into an empty listing.
                            if (json.has("rst")) {
                                folders = FastJsonUtils.parseObject(json.getString("rst"), FileManageBean.class)
                                        .getClassList();
                            }
                            showFolders(folders);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showFolders(List<FileManageBean.ClassListBean> folders) {
        // The rows are copied into a fresh list, so the filtering below never changes the list
        // that the parsed bean holds.
        List<FileManageBean.ClassListBean> shown = new ArrayList<>();
        if (folders != null) {
            shown.addAll(folders);
        }
        // Only when a folder is being moved is it dropped from the listing, so it can be neither
        // picked nor opened as its own target.
        if ("1".equals(fileType)) {
            for (Iterator<FileManageBean.ClassListBean> it = shown.iterator(); it.hasNext(); ) {
                if (TextUtils.equals(id, it.next().getId())) {
                    it.remove();
                }
            }
        }
        adapter.setNewData(shown);
        // The empty text shows whenever the filtered list has no rows, including after a refused
        // listing.
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Moves the folder or file into the folder shown ("0" is the top). */
    private void move() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", id);
        params.put("type", fileType);
        // The folder on screen is the target. The top is sent as "0", since folderId holds ""
        // there.
        params.put("classid", TextUtils.isEmpty(folderId) ? "0" : folderId);
        CustomProgress.show(this, "移动中...", true, null);
        OkHttpUtils.post().url(BaseContent.MOVEFILE).tag(this).params(params).build()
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
                            showToast(json.getString("errmsg"));
                            if ("0".equals(json.getString("errno"))) {
                                // The result is set before finish so that the caller receives
                                // RESULT_MOVED. A refused move only shows the message and keeps
                                // the picker open.
                                setResult(RESULT_MOVED);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

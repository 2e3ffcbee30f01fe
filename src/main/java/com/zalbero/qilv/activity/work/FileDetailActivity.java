/*
 * Shows a document, given by URL, inside an embedded TbsReaderView, downloading it to the public
 * Downloads folder first when no file with that name is there yet; the user can also toggle a
 * collected flag on the server and share the link. initView reads the intent extras, takes
 * mFileName from the last path segment of the complete URL and calls startPreview. A download is
 * tracked by mRequestId: the handler polls its status until it succeeds (then displayFile runs) or
 * fails, while the ContentObserver only logs progress. iscollect holds the collected state;
 * getStore sends the opposite state and, on success, updates iscollect and calls initData again to
 * redraw the icon.
 */
package com.zalbero.qilv.activity.work;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资料展示页面
 */
public class FileDetailActivity extends BaseActivity implements TbsReaderView.ReaderCallback {
    private TbsReaderView mTbsReaderView;
    /**
     * Used as both the download destination name and the local lookup name, so a file downloaded
     * once is opened directly on later visits.
     */
    private String mFileName;
    private EaseTitleBar titleBar;
    private String id;
    /**
     * "1" means collected; any other value is drawn as not collected.
     */
    private String iscollect;
    private TextView likeIconText;
    private ImageView likeIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_file_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
        String fileName = getIntent().getStringExtra("fileName");
        fileUrl = getIntent().getStringExtra("fileUrl");
        memberid = getIntent().getStringExtra("memberid");
        uuid = getIntent().getStringExtra("uuid");
        iscollect = getIntent().getStringExtra("iscollect");

        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(fileName);
        titleBar.leftBack(this);

        mTbsReaderView = new TbsReaderView(this, this);
        RelativeLayout rlContent = (RelativeLayout) findViewById(R.id.file_detail);
        rlContent.addView(mTbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The file name is taken from the complete URL, the same one that startDownload fetches.
        String completeImageUrl = BaseContent.getCompleteImageUrl(fileUrl);
        mFileName = parseName(completeImageUrl);

        startPreview();
    }

    @Override
    public void addListener() {

    }

    /**
     * Picks between opening the cached copy and downloading first; after a download, displayFile
     * is reached through the handler's polling.
     */
    public void startPreview() {
        if (isLocalExist()) {
            displayFile();
        } else {
            startDownload();
        }
    }

    //打开本地文件
    private void displayFile() {
        Bundle bundle = new Bundle();
        // The reader view receives the local file path and the root of external storage as its
        // temporary folder.
        bundle.putString("filePath", getLocalFile().getPath());
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        // The file is opened only when preOpen accepts its extension.
        if (mTbsReaderView.preOpen(parseFormat(mFileName), false)) {
            mTbsReaderView.openFile(bundle);
        }
    }

    /**
     * Returns the text after the last dot, for example "report.pdf" gives "pdf"; a name without a
     * dot is returned whole, since lastIndexOf gives -1.
     */
    private String parseFormat(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Keeps the last URL path segment; when that segment is empty (a URL ending in "/"), the
     * current time in milliseconds is used as the name instead.
     */
    private String parseName(String url) {
        String fileName = null;
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(fileName)) {
                fileName = String.valueOf(System.currentTimeMillis());
            }
        }
        return fileName;
    }

    private boolean isLocalExist() {
        return getLocalFile().exists();
    }

    /**
     * Must match the destination set in startDownload, or a finished download would never be found
     * again.
     */
    private File getLocalFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mFileName);
    }

    private DownloadManager mDownloadManager;
    private long mRequestId;

    /**
     * Shows a progress dialog, registers the download observer, enqueues the download and
     * schedules the first status poll after 1200 ms.
     */
    private void startDownload() {
        CustomProgress.show(FileDetailActivity.this,"",false,null);
        mDownloadObserver = new DownloadObserver(new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mDownloadObserver);
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(BaseContent.getCompleteImageUrl(fileUrl)));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mFileName);
        request.allowScanningByMediaScanner();
        // No system notification is shown; progress is tracked only through the handler and the
        // observer.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        mRequestId = mDownloadManager.enqueue(request);
        handler.sendEmptyMessageDelayed(0, 1200);
    }

    private DownloadObserver mDownloadObserver;

    //设置下载监听
    private class DownloadObserver extends ContentObserver {

        private DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            LogUtils.e("downloadUpdate: ", "onChange(boolean selfChange, Uri uri)");
            queryDownloadStatus();
        }

    }

    //查询下载进度
    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mRequestId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int currentSize = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalSize = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));


                LogUtils.e("downloadUpdate: ", currentSize + " " + totalSize + " " + status);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending poll messages are removed so that handleMessage cannot call displayFile after
        // the activity is destroyed; the observer exists, and is unregistered, only if a download
        // was started.
        handler.removeCallbacksAndMessages(null);
        mTbsReaderView.onStop();
        if (mDownloadObserver != null) {
            getContentResolver().unregisterContentObserver(mDownloadObserver);
        }
    }

    /**
     * Poll loop for the current download: success hides the dialog and opens the file, failure
     * hides the dialog, and any other status checks again 1000 ms later.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage (Message msg){
            super.handleMessage(msg);
            int status = getDownloadStatus();
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                if (CustomProgress.dialogIshowing()) CustomProgress.hideProgress();
                displayFile();
                handler.removeMessages(0);
            } else if (status == DownloadManager.STATUS_FAILED) {
                if (CustomProgress.dialogIshowing()) CustomProgress.hideProgress();
                handler.removeMessages(0);
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Returns STATUS_FAILED when DownloadManager has no row for mRequestId, which also ends the
     * polling.
     */
    private int getDownloadStatus() {
        Cursor c = null;
        try {
            c = mDownloadManager.query(new DownloadManager.Query().setFilterById(mRequestId));
            if (c != null && c.moveToFirst()) {
                return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
            return DownloadManager.STATUS_FAILED;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {

    }

    /**
     * Binds the collect and share clicks and draws the icon and text for iscollect; getStore calls
     * this again after a successful toggle.
     */
    @Override
    public void initData() {
        findViewById(R.id.store_layout).setOnClickListener(this);
        findViewById(R.id.share_text).setOnClickListener(this);
        likeIconText = (TextView) findViewById(R.id.like_icon_text);
        likeIcon = (ImageView) findViewById(R.id.like_icon);
        //收藏
        if (iscollect.equals("1")) {//收藏状态
            likeIconText.setTextColor(UIUtils.getColor(R.color.color_F7dc3e));
            likeIcon.setImageResource(R.drawable.dynamic_stored);
        } else {
            likeIconText.setTextColor(UIUtils.getColor(R.color.mx_text_balck));
            likeIcon.setImageResource(R.drawable.dynamic_store);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_layout:
                // Sends the opposite of the current state: "0" to uncollect a collected file, "1"
                // otherwise.
                if (iscollect.equals("1")) {
                    getStore("0");
                } else {
                    getStore("1");
                }
                break;
            case R.id.share_text:
                // Shares the file name and the complete URL as plain text, separated by a newline,
                // with the intent limited to a single package.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setPackage("com.tencent.mm");
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("fileName") + "\n" + BaseContent.getCompleteImageUrl(fileUrl));
                startActivity(shareIntent);
                break;
        }
    }

    private String fileUrl, memberid, uuid;

    /**
     * Posts the new collected status for this file; push_uuid and push_memberid come from the
     * intent extras, while memberid and uuid come from stored preferences.
     */
    private void getStore(final String status) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("dataid", id);
        params.put("dynamicid", "0");
        params.put("type", "files");
        params.put("status", status);
        params.put("push_uuid", uuid);
        params.put("push_memberid", memberid);
        params.put("nickname", MyApplication.getInstance().getBaseSharePreference().readNickName());
        LogUtils.e("==收藏", params.toString());
        OkHttpUtils.post().url("https://api.service.example/api.php?m=dynamic.collect").tag(this).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The progress dialog is hidden here, although getStore never shows one
                        // itself.
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            LogUtils.e("================", response);
                            if ("0".equals(jsonObject.getString("errno"))) {
                                if (jsonObject.getString("errno").equals("0")) {
                                    // iscollect changes only after the server confirms with errno
                                    // "0", so the icon never shows an unconfirmed state; the
                                    // errmsg toast below is likewise shown only on success.
                                    if (status.equals("1")) {
                                        iscollect = "1";
                                    } else {
                                        iscollect = "0";
                                    }
                                    initData();// shows the new state
                                }
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

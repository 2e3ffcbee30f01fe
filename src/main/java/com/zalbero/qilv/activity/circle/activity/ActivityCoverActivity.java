/*
 * Screen for choosing a cover image from two tabs of image fragments, or from the camera or
 * gallery, with the chosen photo cropped and its file path returned to the caller. initData
 * creates one BaiduImageFragment and one RecommendImageFragment and puts them in two stacked
 * containers. It switches between them by visibility, while one shared pull-to-refresh scroll view
 * routes refresh gestures and remembers a scroll offset per tab. A header block moves between two
 * parents as the scroll passes a threshold, so it stays pinned. Camera shots are compressed before
 * cropping, picker images go straight to CropImage, and a successful crop ends the activity with
 * result code 8.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.fragment.BaiduImageFragment;
import com.zalbero.qilv.activity.circle.fragment.RecommendImageFragment;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.release.FileUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.utils.permissions.PermissionUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

public class ActivityCoverActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.activity_cover_pullToRefreshScrollView)
    PullToRefreshScrollView myPullToRefreshScrollView;
    @Bind(R.id.activity_cover_et)
    EditText et_search;
    @Bind(R.id.activity_cover_ll_tl)
    TabLayout mTabLayout;
    @Bind(R.id.activity_cover_fl_baidu)
    FrameLayout fl_baidu;
    @Bind(R.id.activity_cover_fl_recommend)
    FrameLayout fl_recommend;
    @Bind(R.id.activity_cover_ll_parent1)
    LinearLayout ll_parent1;
    @Bind(R.id.activity_cover_ll_parent2)
    LinearLayout ll_parent2;
    @Bind(R.id.activity_cover_ll_child)
    LinearLayout ll_child;
    @Bind(R.id.activity_cover_ll_search)
    LinearLayout ll_search;

    /**
     * Search term from the "search" extra. It prefills the search box and is handed to both
     * fragments in their arguments.
     */
    private String search;
    /**
     * Crop aspect ratio from the extras, 750 by 446 when they are absent. When either value is -1,
     * cropping is free-form.
     */
    private int width;
    private int height;

    /**
     * While true, selecting the second tab calls setData(true) on the recommend fragment and then
     * clears the flag, so that load happens on one selection only.
     */
    private boolean isShowFirst;

    /**
     * The number of titles sets how many fragments and tabs initData builds. Index 0 is always the
     * Baidu fragment and index 1 the recommend one, and every cast on fragments[0] and
     * fragments[1] depends on that order.
     */
    private String[] mTitles = new String[]{"网络搜图", "精选推荐图片"};

    private Fragment[] fragments = new Fragment[2];

    /**
     * Last scroll offset seen on each tab. The scroll listener writes it for whichever container
     * is visible, and it is restored when that tab is selected again.
     */
    private int baiduHeight = 0;
    private int recommendHeight = 0;

    /**
     * Full path of the file the camera is asked to write, set by TakePicture. The TAKE_PICTURE
     * result is only processed when this is non-empty.
     */
    private String photoPath;

    /**
     * Evaluated once when the activity object is built, giving the value passed to both fragments
     * as "path". onActivityResult reassigns it later.
     */
    private String mFilePath = FileUtils.SDPATH2 + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";

    /**
     * Request codes: PHOTO_ZOOM for the single-image picker, TAKE_PICTURE for the camera, and
     * Permission for the runtime camera permission request.
     */
    public static final int PHOTO_ZOOM = 0;
    public static final int TAKE_PICTURE = 1;
    public static final int Permission = 291;


    /**
     * 本地图片存储权限请求码
     */
    private int LocaPicsCode = 4097;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for whatever the base
        // class does during its own onCreate.
        setContentView(R.layout.activity_cover_activity);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);

        // Leaving by the title bar and by the back key both report result code -10001 to the
        // caller.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(-10001);
                finish();
            }
        });
        // Falls back to the default title when the "title" extra is missing or empty.
        titleBar.setTitle(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "添加封面图" : getIntent().getStringExtra("title"));

        search = getIntent().getStringExtra("search");

        width = getIntent().getIntExtra("width", 750);
        height = getIntent().getIntExtra("height", 446);

        // Shows the incoming term with the cursor at its end. A null term becomes an empty box.
        et_search.setText(TextUtils.isEmpty(search) ? "" : search);
        et_search.setSelection(et_search.length());

        initRefresh(myPullToRefreshScrollView);
        // BOTH allows pull-down and pull-up on the Baidu tab. Selecting the second tab narrows
        // this to PULL_FROM_START.
        myPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        // Every scroll hides the keyboard, re-evaluates the pinned header and records the offset
        // for the visible tab. For example, scrolling to 300 while the Baidu container is visible
        // sets baiduHeight to 300 and leaves recommendHeight unchanged.
        myPullToRefreshScrollView.setOnScrollListener(new PullToRefreshScrollView.OnPullScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                hideInputMethod();

                refreshHover(scrollY);

                if (fl_baidu.getVisibility() == View.VISIBLE) {
                    baiduHeight = scrollY;
                } else {
                    recommendHeight = scrollY;
                }
            }
        });

        // Pull-down reloads the visible fragment with setData(true). Pull-up reaches only the
        // Baidu fragment, with setData(false), because the recommend tab runs in PULL_FROM_START
        // mode. The spinner is stopped through onScrollFinish.
        myPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (fl_baidu.getVisibility() == View.VISIBLE) {
                    ((BaiduImageFragment) fragments[0]).setData(true);
                } else if (fl_recommend.getVisibility() == View.VISIBLE) {
                    ((RecommendImageFragment) fragments[1]).setData(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (fl_baidu.getVisibility() == View.VISIBLE) {
                    ((BaiduImageFragment) fragments[0]).setData(false);
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The null check is there because an editor action from the soft keyboard can
                // arrive without a key event. Action id 4 or an Enter key press starts the search,
                // and the term always goes to the Baidu fragment, whichever tab is shown.
                if (actionId == 4 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ((BaiduImageFragment) fragments[0]).onSetSearch(et_search.getText().toString());
                    hideInputMethod();
                    et_search.setSelection(et_search.length());

                    // Returning true consumes the action. Any other action returns false and keeps
                    // its default handling.
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Keeps the tab header visible. At or beyond 108dp of scroll, ll_child moves from ll_parent1
     * into ll_parent2, and below that it moves back. The getParent checks make each move happen
     * once per crossing, since adding a view that still has a parent throws. If the threshold
     * comes to 324 pixels, a scrollY of 400 pins the header and a scrollY of 200 restores it.
     */
    public void refreshHover(int scrollY) {
        if (scrollY >= UIUtils.dp2px(108)) {
            if (ll_child.getParent() != ll_parent2) {
                ll_parent1.removeView(ll_child);
                ll_parent2.addView(ll_child);
            }

            // The pinned search bar shows only on the Baidu tab. It is hidden on the recommend tab
            // and whenever the header is unpinned.
            if (fl_baidu.getVisibility() == View.VISIBLE) {
                ll_search.setVisibility(View.VISIBLE);
            } else if (fl_recommend.getVisibility() == View.VISIBLE) {
                ll_search.setVisibility(View.GONE);
            }
        } else {
            if (ll_child.getParent() != ll_parent1) {
                ll_parent2.removeView(ll_child);
                ll_parent1.addView(ll_child);
            }
            ll_search.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the search box text, turning null into an empty string. Unlike initView, it does
     * not move the cursor.
     */
    public void setText(String text) {
        et_search.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    @Override
    public void initData() {
        // Each fragment gets its own Bundle with the same path, search term and size. At this
        // point the path is still the value set at construction.
        for (int i = 0; i < mTitles.length; i++) {
            Fragment fragment;
            Bundle bundle = new Bundle();
            bundle.putString("path", mFilePath);
            bundle.putString("search", search);
            bundle.putInt("width", width);
            bundle.putInt("height", height);
            if (i == 0) {
                fragment = new BaiduImageFragment();
            } else {
                fragment = new RecommendImageFragment();
            }
            fragment.setArguments(bundle);
            fragments[i] = fragment;

            mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[i]));
        }

        // Both fragments are attached once, in a single transaction, into separate containers. Tab
        // changes only toggle container visibility, so neither fragment is replaced and each keeps
        // its loaded content.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.activity_cover_fl_baidu, fragments[0]);
        ft.replace(R.id.activity_cover_fl_recommend, fragments[1]);
        ft.commit();
        // The Baidu container starts visible, matching the first tab added.
        fl_baidu.setVisibility(View.VISIBLE);
        fl_recommend.setVisibility(View.GONE);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both containers are hidden first so that exactly one is visible after the
                // branch. The scroll and refresh listeners rely on that to tell the tabs apart.
                fl_baidu.setVisibility(View.GONE);
                fl_recommend.setVisibility(View.GONE);
                if (tab.getPosition() == 0) {
                    myPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    fl_baidu.setVisibility(View.VISIBLE);
                    // The scroll is restored 60 ms later, after the newly visible container has
                    // had a chance to lay out. ScrollView clamps scrollTo to its content size, so
                    // scrolling at once could land short of the saved offset.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    myPullToRefreshScrollView.getRefreshableView().scrollTo(0, baiduHeight);
                                    // The header is re-evaluated from the actual scroll position,
                                    // which can be less than the saved value when the content is
                                    // shorter.
                                    refreshHover(myPullToRefreshScrollView.getRefreshableView().getScrollY());
                                }
                            });
                        }
                    }, 60);
                } else if (tab.getPosition() == 1) {
                    // The recommend tab refreshes only from the top, which matches
                    // onPullUpToRefresh ignoring it.
                    myPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    fl_recommend.setVisibility(View.VISIBLE);
                    if (isShowFirst) {
                        ((RecommendImageFragment) fragments[1]).setData(true);
                        isShowFirst = false;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    myPullToRefreshScrollView.getRefreshableView().scrollTo(0, recommendHeight);
                                    refreshHover(myPullToRefreshScrollView.getRefreshableView().getScrollY());
                                }
                            });
                        }
                    }, 60);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void addListener() {

    }

    /**
     * Ends the pull-to-refresh spinner. The null check covers calls made after unbind has set the
     * view fields to null.
     */
    public void onScrollFinish() {
        if (myPullToRefreshScrollView != null) {
            myPullToRefreshScrollView.onRefreshComplete();
        }
    }

    /**
     * Acts only on the Baidu tab. It sets that tab's saved offset to the 108dp threshold and
     * scrolls there 50 ms later, so refreshHover sees scrollY equal to the threshold and pins the
     * header with the search bar showing. If the content is too short for that offset, the scroll
     * is clamped and the header stays unpinned.
     */
    public void onSetSearch() {
        if (fl_baidu.getVisibility() == View.VISIBLE) {
            baiduHeight = UIUtils.dp2px(108);
            myPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myPullToRefreshScrollView.getRefreshableView().scrollTo(0, baiduHeight);
                            refreshHover(myPullToRefreshScrollView.getRefreshableView().getScrollY());
                        }
                    });
                }
            }, 50);
        }
    }

    /**
     * All three click ids reach this method through the generated binder. The cancel item repeats
     * the keyboard search path, sending the current text to the Baidu fragment.
     */
    @OnClick({R.id.layout_take_photo, R.id.layout_photo, R.id.activity_cover_tv_cancel})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_take_photo:
                requestPermission();
                break;
            case R.id.layout_photo:
                // onSuccess opens the single-image picker for PHOTO_ZOOM. The same launch is
                // repeated in onRequestPermissionsResult when the LocaPicsCode answer arrives.
                PermissionUtils.requstAcivityStorage(ActivityCoverActivity.this, LocaPicsCode, new PermissionUtils.OnRequestCarmerCall() {
                    public void onSuccess() {
                        Intent intent = new Intent(ActivityCoverActivity.this, TestPicActivity.class);
                        //参数是告诉图片选择页面，本次只允许选取一张图片
                        intent.putExtra("isSingle", true);
                        startActivityForResult(intent, PHOTO_ZOOM);
                    }

                    public void onDilogCancal() {

                    }
                });
                break;
            case R.id.activity_cover_tv_cancel:
                ((BaiduImageFragment) fragments[0]).onSetSearch(et_search.getText().toString());
                hideInputMethod();
                et_search.setSelection(et_search.length());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop result hands back the file the cropper wrote (the output URI it was given), with
        // result code 8. This request code then falls into the switch below, and it matches
        // neither case only while it differs from PHOTO_ZOOM (0) and TAKE_PICTURE (1).
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // On success the cropped file's path goes back under "IMG_CODE" and the activity
            // closes. Other result codes leave the activity open.
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("IMG_CODE", result.getUri().getPath());
                setResult(8, intent);
                finish();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
        switch (requestCode) {
            case PHOTO_ZOOM:
                // A null intent skips cropping. Otherwise the chosen file's path is read from the
                // "uri" extra.
                if (null != data) {
                    String path = data.getExtras().getString("uri");
                    Uri uri = Uri.fromFile(new File(path));
                    // Each crop gets a fresh timestamped file in SDPATH2, with the directory
                    // created first.
                    mFilePath = FileUtils.SDPATH2;
                    File mFile2 = new File(mFilePath);
                    if (!mFile2.exists()) {
                        mFile2.mkdirs();
                    }
                    mFilePath = mFilePath + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    Uri destinationUri = Uri.fromFile(new File(mFilePath));
                    // A -1 in either dimension means free-form cropping. Otherwise the crop box
                    // keeps the width:height ratio, for example 750:446 with the default extras.
                    if (width != -1 && height != -1) {
                        CropImage.activity(uri)
                                .setAspectRatio(width, height)
                                .setOutputUri(destinationUri)
                                .setAllowFlipping(false)
                                .start(ActivityCoverActivity.this);
                    } else {
                        CropImage.activity(uri)
                                .setOutputUri(destinationUri)
                                .setAllowFlipping(false)
                                .start(ActivityCoverActivity.this);
                    }
                }
                break;
            case TAKE_PICTURE:
                // The camera writes to photoPath rather than returning the image, so the result
                // intent is not read here. The photo is compressed first, and only the compressed
                // file is cropped.
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(photoPath)) {
                    Luban.compress(this, new File(photoPath))
                            .putGear(Luban.THIRD_GEAR)
                            .launch(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用，显示 loading
                                    CustomProgress.show(ActivityCoverActivity.this, "加载中...", false, null);

                                    // onStart resets mFilePath to the bare directory, which
                                    // onSuccess then extends with a new timestamped name. Without
                                    // this reset, the name would be appended to the previous full
                                    // path.
                                    mFilePath = FileUtils.SDPATH2;
                                    File mFile = new File(mFilePath);
                                    if (!mFile.exists()) {
                                        mFile.mkdirs();
                                    }
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // 压缩成功后调用，返回压缩后的图片文件
                                    if (CustomProgress.dialogIshowing()) {
                                        // The progress dialog opened in onStart is closed on both
                                        // success and error, and only when it is still showing.
                                        CustomProgress.hideProgress();
                                    }
                                    Uri uri = Uri.fromFile(file);
                                    mFilePath = mFilePath + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                                    Uri destinationUri = Uri.fromFile(new File(mFilePath));
                                    // Same crop setup as the picker path, so this crop also comes
                                    // back through the CROP_IMAGE_ACTIVITY_REQUEST_CODE branch
                                    // above.
                                    if (width != -1 && height != -1) {
                                        CropImage.activity(uri)
                                                .setAspectRatio(width, height)
                                                .setOutputUri(destinationUri)
                                                .setAllowFlipping(false)
                                                .start(ActivityCoverActivity.this);
                                    } else {
                                        CropImage.activity(uri)
                                                .setOutputUri(destinationUri)
                                                .setAllowFlipping(false)
                                                .start(ActivityCoverActivity.this);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    if (CustomProgress.dialogIshowing()) {
                                        CustomProgress.hideProgress();
                                    }
                                    // On failure only a toast appears and no crop is started, so
                                    // the user stays on this screen.
                                    showToast("图片处理失败，请重试");
                                }
                            });
                }
                break;
        }
        // super runs for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestPermission() {
        // Below API 23 the camera permission is granted at install time, so the picture is taken
        // straight away.
        if (android.os.Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
            int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {//没有权限
                // 如果没有授予该权限，就去提示用户请求
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                } else {
                    // The answer arrives in onRequestPermissionsResult under request code
                    // Permission.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Permission);
                }
            } else {
                // With the camera permission already granted, no request is made and the camera
                // opens at once.
                TakePicture();
            }
        } else {
            TakePicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Permission) {
            // An empty grantResults, which happens when the request is interrupted, counts as a
            // denial and shows the settings hint.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意权限申请
                TakePicture();
            } else {
                showToast("尚未开启相机权限，请前往设置中设置");
            }
        }
        // LocaPicsCode is the code used when the storage request was made in onClick, so the two
        // places must keep the same value.
        if (requestCode == LocaPicsCode) {
            // PermissionUtils interprets the storage grants. On success, the single-image picker
            // opens with PHOTO_ZOOM, as in onClick.
            PermissionUtils.perMissionStorageResult(ActivityCoverActivity.this, 3, grantResults, new PermissionUtils.OnRequestCarmerCall() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(ActivityCoverActivity.this, TestPicActivity.class);
                    //参数是告诉图片选择页面，本次只允许选取一张图片
                    intent.putExtra("isSingle", true);
                    startActivityForResult(intent, PHOTO_ZOOM);
                }

                @Override
                public void onDilogCancal() {
                }
            });
        }
    }

    public void TakePicture() {
        // The directory path ends with a slash so that the timestamped file name can be appended
        // directly, giving a new file for each shot.
        photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/shuangchuang/";
        File file = new File(photoPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        photoPath = photoPath + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File mPhotoPath = new File(photoPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(mPhotoPath);
        } else {
            uri = FileProvider.getUriForFile(this, "com.zalbero.qilv.fileProvider", mPhotoPath);
        }
        // The camera writes the full image to this URI, which is why the TAKE_PICTURE result is
        // handled by reading photoPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Reports -10001 before finishing, as the title bar back button does.
        setResult(-10001);
        finish();
        super.onBackPressed();
    }
}

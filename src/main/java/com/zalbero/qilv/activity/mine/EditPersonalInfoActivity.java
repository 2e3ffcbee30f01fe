/*
 * Lets the user view and edit their business card: it loads the card from the server, fills the
 * form, lets them replace the avatar from the camera or a picked image, and posts the edited
 * fields back. An avatar change moves through a chain of activity results: permission check,
 * camera or picker, Luban compression for camera shots only, an oval crop into a fixed file, then
 * an upload when the user saves. Three path fields share this state: initImagePath holds the
 * avatar loaded from the server, imagePath the crop output file, and picturePath whichever of the
 * two will be saved. Network calls go through OkHttpUtils and report back through a progress
 * dialog and toasts.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.TestPicActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.PersonalDetailBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.FileUtils;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.ChooseDialogFragment;
import com.zalbero.qilv.utils.permissions.PermissionUtils;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑名片页面
 */
public class EditPersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mActivityPersonalInfoLinearLayoutPortrait;
    private LinearLayout mActivityPersonalInfoLinearLayoutName;
    private EditText mEdtPersonalInfoId;
    private EditText mEdtPersonalInfoName;
    private TextView mEdtPersonalInfoPhone;
    private EditText mEdtPersonalInfoPlace;
    private EditText mEdtPersonalInfoAddress;
    private EditText mEdtPersonalInfoEmail;
    private EditText mEdtPersonalInfoCompany;
    private Button mBtnPersonalInfoSave;
    private EaseTitleBar mTitleBar;
    private CircleImageView mImageHead;
    /**
     * Card returned by getData; it stays null when the request fails or the response cannot be
     * parsed.
     */
    private PersonalDetailBean mPersonalBean;
    /**
     * Holds the server avatar path after initInfo, then is replaced by the local crop output file
     * once a camera or gallery option is granted. It is the file the crop writes and the preview
     * reads.
     */
    private String imagePath;
    public static final int PHOTO_ZOOM = 0; // 缩放
    public static final int TAKE_PICTURE = 1; // 拍照
    public static final int PHOTO_RESULT = 2;// 结果
    /**
     * Camera output file, SDPATH2 plus "avatars.jpg". It is separate from imagePath so the raw
     * shot and the cropped result do not share one file.
     */
    private String photoPath;
    private Intent mIntent;
    private ChooseDialogFragment chooseDialogFragment;
    /**
     * Avatar path as loaded from the server; save compares picturePath against it to decide
     * whether an upload is needed.
     */
    private String initImagePath;
    /**
     * Avatar that save will submit. It starts equal to the loaded avatar and switches to imagePath
     * only after a crop result arrives.
     */
    private String picturePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so views are already inflated if the base class
        // runs initView, initData or addListener during its own onCreate.
        setContentView(R.layout.activity_edit_personal);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mImageHead = (CircleImageView) findViewById(R.id.activity_personal_info_circleImageView);
        mActivityPersonalInfoLinearLayoutPortrait = (LinearLayout) findViewById(R.id.activity_personal_info_linearLayout_portrait);
        mActivityPersonalInfoLinearLayoutName = (LinearLayout) findViewById(R.id.activity_personal_info_linearLayout_name);
        mEdtPersonalInfoPhone = (TextView) findViewById(R.id.edt_personal_info_phone);
        mEdtPersonalInfoCompany = (EditText) findViewById(R.id.edt_personal_info_company);
        mEdtPersonalInfoPlace = (EditText) findViewById(R.id.edt_personal_info_place);
        mEdtPersonalInfoAddress = (EditText) findViewById(R.id.edt_personal_info_address);
        mEdtPersonalInfoId = (EditText) findViewById(R.id.edt_personal_info_id);
        mEdtPersonalInfoEmail = (EditText) findViewById(R.id.edt_personal_info_email);
        mEdtPersonalInfoName = (EditText) findViewById(R.id.edt_personal_info_name);
        mBtnPersonalInfoSave = (Button) findViewById(R.id.btn_personal_info_save);
        // Only the save button is wired here; the portrait and name rows get this listener in
        // addListener.
        mBtnPersonalInfoSave.setOnClickListener(this);
    }


    @Override
    public void initData() {
        mTitleBar.setTitle("编辑名片");
        mTitleBar.leftBack(this);
        // Starts the card request first; the dialog setup below does not wait for it.
        getData();
        // Reuses a dialog fragment already registered under this tag, for example one restored by
        // the fragment manager, so that a second instance is not created. Either way the callback
        // is attached again below.
        chooseDialogFragment = (ChooseDialogFragment) getSupportFragmentManager().findFragmentByTag("ChooseDialogFragment");
        if (chooseDialogFragment == null) {
            chooseDialogFragment = new ChooseDialogFragment();
        }
        chooseDialogFragment.setDataCallback(new String[]{"拍照", "从手机相册选择",},
            new ChooseDialogFragment.ChooseDialogFragmentDataCallback() {
                @Override
                public void onClickOptions(int position) {
                    // Position 0 is the camera option and position 1 the album option, matching
                    // the order of the labels array.
                    switch (position) {
                        case 0:
                            // Request code 96 is matched again in onRequestPermissionsResult,
                            // which repeats this onSuccess body when the answer arrives from the
                            // system dialog instead.
                            PermissionUtils.requstActivityCaramer(EditPersonalInfoActivity.this, 96, new PermissionUtils.OnRequestCarmerCall() {
                                @Override
                                public void onSuccess() {
                                    imagePath = FileUtils.SDPATHCLIP;
                                    File file = new File(imagePath);
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    // Both branches fix the crop target to SDPATHCLIP plus
                                    // "avatars.jpg", so each new pick overwrites the previous
                                    // crop.
                                    imagePath = imagePath + "avatars.jpg";
                                    File file1 = new File(imagePath);
                                    if (!file1.exists()) {
                                        try {
                                            file1.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    TakePicture();//启动拍照
                                }

                                @Override
                                public void onDilogCancal() {

                                }
                            });
                            break;
                        case 1:
                            // Request code 97 is the storage counterpart of 96 and is matched the
                            // same way in onRequestPermissionsResult.
                            PermissionUtils.requstAcivityStorage(EditPersonalInfoActivity.this, 97, new PermissionUtils.OnRequestCarmerCall() {
                                @Override
                                public void onSuccess() {
                                    imagePath = FileUtils.SDPATHCLIP;
                                    File file = new File(imagePath);
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    imagePath = imagePath + "avatars.jpg";
                                    File file1 = new File(imagePath);
                                    if (!file1.exists()) {
                                        try {
                                            file1.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Intent intent = new Intent(EditPersonalInfoActivity.this, TestPicActivity.class);
                                    // Asks the picker for a single image; its reply comes back
                                    // under PHOTO_ZOOM and carries the chosen file path in the
                                    // "uri" extra.
                                    intent.putExtra("isSingle", true);
                                    startActivityForResult(intent, PHOTO_ZOOM);
                                }

                                @Override
                                public void onDilogCancal() {

                                }
                            });
                            break;
                    }
                }
            });
    }

    /**
     * Copies the card into the form. Each getter is run through TextUtils.isEmpty, so both null
     * and empty values appear as "".
     */
    private void initInfo(PersonalDetailBean lifeBean) {

        mEdtPersonalInfoAddress.setText(TextUtils.isEmpty(lifeBean.getAddress()) ? "" : lifeBean.getAddress());
        mEdtPersonalInfoCompany.setText(TextUtils.isEmpty(lifeBean.getCompanyName()) ? "" : lifeBean.getCompanyName());
        mEdtPersonalInfoName.setText(TextUtils.isEmpty(lifeBean.getFullname()) ? "" : lifeBean.getFullname());
        mEdtPersonalInfoPhone.setText(TextUtils.isEmpty(lifeBean.getMobile()) ? "" : lifeBean.getMobile());
        mEdtPersonalInfoPlace.setText(TextUtils.isEmpty(lifeBean.getJob()) ? "" : lifeBean.getJob());
        mEdtPersonalInfoEmail.setText(TextUtils.isEmpty(lifeBean.getEmail()) ? "" : lifeBean.getEmail());
        // The same avatar path goes into all three fields, so a save with no new crop takes the
        // no-upload branch and resends this path unchanged.
        imagePath = lifeBean.getAvatar();
        initImagePath = imagePath;
        picturePath = imagePath;
        // A card with no avatar shows the local placeholder; otherwise the relative path is turned
        // into a full URL and loaded, falling back to the same placeholder if the load fails.
        if (TextUtils.isEmpty(imagePath)) {
            mImageHead.setImageResource(R.drawable.no_info_head);
        } else {
            Glide.with(this).load(BaseContent.getCompleteImageUrl(imagePath))
                    .apply(GlideUtils.defOptions()
                            .placeholder(R.color.bacground_gray)
                            .error(R.drawable.no_info_head)
                            .dontAnimate()).into(mImageHead);//设置图片
        }
    }

    /**
     * Fetches the card for the user id and uuid stored in shared preferences. The request is
     * tagged with this activity, so onDestroy cancels it if it is still pending.
     */
    private void getData() {
        CustomProgress.show(EditPersonalInfoActivity.this, "请等待...", true, null);
        OkHttpUtils
                .post()
                .url("https://app.sample.example/api.php?m=visitingcard.detail")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only hides the progress dialog and leaves the form
                        // empty.
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        LogUtils.e("==========我的名片", response);
                        CustomProgress.hideProgress();
                        // Parsing and view updates are posted to the UI thread because initInfo
                        // writes into views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // errno is compared as the string "0"; any other value shows
                                    // the server's errmsg. A JSON error is printed and the form is
                                    // left as it was.
                                    if (TextUtils.equals(jsonObject.getString("errno"), "0")) {
                                        mPersonalBean = FastJsonUtils.parseObject(jsonObject.getString("rst"), PersonalDetailBean.class);
                                        if (null != mPersonalBean) {
                                            initInfo(mPersonalBean);
                                        }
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
     * 拍相机图片
     */
    public void TakePicture() {
        // Creates the SDPATH2 directory if needed and points the camera at SDPATH2 plus
        // "avatars.jpg"; onActivityResult reads that same file back through photoPath.
        photoPath = FileUtils.SDPATH2;
        File file = new File(photoPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        photoPath = photoPath + "avatars.jpg";
        File imagePathFile1 = new File(photoPath);
        //跳系统相机拍照
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT < 24 ? Uri.fromFile(imagePathFile1) :
            FileProvider.getUriForFile(this, "com.zalbero.qilv.fileProvider", imagePathFile1));
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * 提交头像
     *
     * @param filePath 本地文件路径
     */
    public void toService(String filePath) {
        // A missing file makes the method return at once, with no progress dialog and no message.
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        long length = file.length();
        CustomProgress.show(EditPersonalInfoActivity.this, "上传中...", true, null);
        // The upload goes out in the imgFile part, named after the text following the last slash.
        // For "/a/b/avatars.jpg" lastIndexOf gives 4, so the name is "avatars.jpg". A path with no
        // slash gives -1 + 1 = 0, and the whole path is used.
        OkHttpUtils.post()
                .url("https://app.sample.example/kindeditor/php/uploadApi.php?mode=2")
                .addFile("imgFile", filePath.substring(filePath.lastIndexOf("/") + 1), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("===============", e.getMessage());
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CustomProgress.hideProgress();
                        LogUtils.e("===============上传头像", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (TextUtils.equals(object.getString("errno"), "0")) {
                                // On success the returned relative URL is shown, stored as the
                                // saved avatar in preferences and sent through setData. Since
                                // setData finishes the activity on success, a good upload also
                                // ends the screen.
                                Glide.with(MyApplication.getInstance())
                                    .load(BaseContent.getCompleteImageUrl(object.getString("url")))
                                    .apply(GlideUtils.defOptions().placeholder(R.color.bacground_gray).error(R.drawable.icon_image).dontAnimate())
                                    .into(mImageHead);
                                MyApplication.getInstance().getBaseSharePreference().saveAvatar(object.getString("url"));
                                setData("avatar", object.getString("url"));
                            } else {
                                showToast(object.getString("errmsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 调用接口
     */
    public void setData(String key, String value) {
        // A LinkedHashMap keeps insertion order, so the caller's key comes first in the logged
        // parameters. A caller key equal to one of the fixed names below would be overwritten by
        // the form value.
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put(key, value);
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        // The phone number is shown in a read-only TextView and is not part of the submitted
        // fields.
        map.put("fullName", mEdtPersonalInfoName.getText().toString());
        map.put("job", mEdtPersonalInfoPlace.getText().toString());
        map.put("email", mEdtPersonalInfoEmail.getText().toString());
        map.put("address", mEdtPersonalInfoAddress.getText().toString());
        map.put("companyName", mEdtPersonalInfoCompany.getText().toString());
        LogUtils.e("===parm", map.toString());
        OkHttpUtils.post().url("https://app.sample.example/api.php?m=visitingcard.editInfo").tag(this).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("==========更改信息", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On errno "0" the name and company are also stored locally before the screen
                    // closes. errmsg is shown as a toast in both cases, so the toast appears even
                    // when the save succeeds.
                    if ("0".equals(jsonObject.getString("errno"))) {
                        MyApplication.getInstance().getBaseSharePreference().saveRealname(mEdtPersonalInfoName.getText().toString());
                        MyApplication.getInstance().getBaseSharePreference().saveCompanyName(mEdtPersonalInfoCompany.getText().toString());
                        finish();
                    }
                    showToast(jsonObject.getString("errmsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void addListener() {
        // The portrait row opens the camera/album dialog and the name row opens the rename screen;
        // the save button was wired in initView.
        mActivityPersonalInfoLinearLayoutPortrait.setOnClickListener(this);
        mActivityPersonalInfoLinearLayoutName.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //头像
            case R.id.activity_personal_info_linearLayout_portrait:
                chooseDialogFragment.show(getSupportFragmentManager(), "ChooseDialogFragment");
                break;
            case R.id.activity_personal_info_linearLayout_name:
                // The rename screen gets the title "姓名" and the current name. Its reply is
                // recognised in onActivityResult by result code 10000, not by this request code.
                startActivityForResult(new Intent(this, MyRenameActivity.class).putExtra("title", "姓名")
                        .putExtra("content", mEdtPersonalInfoName.getText().toString()), 10000);
                break;
            case R.id.btn_personal_info_save:
                // Saving requires some avatar. A new local crop (picturePath different from
                // initImagePath) is uploaded first and the card is saved from the upload callback.
                // Otherwise the card is saved at once with the unchanged avatar path.
                if (TextUtils.isEmpty(picturePath)) {
                    showToast("请上传头像");
                } else {
                    if (!picturePath.equals(initImagePath)) {
                        toService(picturePath);
                    } else {
                        setData("avatar", initImagePath);

                    }
                }
                break;
        }
    }

    /**
     * 修剪照片
     *
     * @param uri
     * @param fileUri
     */
    private void roundClip(Uri uri, Uri fileUri) {
        // An aspect ratio of 500:500 is 1:1, so the crop frame is square with an oval mask. The
        // result is written to fileUri and returned to onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(uri)
                .setAspectRatio(500, 500)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setOutputUri(fileUri)
                .setAllowFlipping(false)
                .start(this);
    }

    /**
     * Writes the bitmap as PNG; PNG is lossless, so Android ignores the quality value of 100. A
     * FileNotFoundException is only logged, while an IOException from createNewFile, flush or
     * close reaches the caller.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
        File f = new File(bitName);
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            LogUtils.i("错误", e.toString());
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop result is handled before the switch. A non-null result makes the cropped file
        // the avatar to save and shows it decoded straight from disk.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null) {
                picturePath = imagePath;
                mImageHead.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            }
        }
        // The rename screen's reply is recognised by result code alone, whatever request code it
        // came back under.
        if (resultCode == 10000) {
            mEdtPersonalInfoName.setText(data.getStringExtra("content"));
        }
        switch (requestCode) {
            case PHOTO_ZOOM://相册返回圈剪
                // The picker's answer is accepted only under result code 23. Its "uri" extra holds
                // a plain file path, which is wrapped into a file URI as the crop source, with
                // imagePath as the crop target.
                if (resultCode == 23) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        String imgPath = bundle.getString("uri");
                        File file = new File(imgPath);
                        Uri imagePathFile = Uri.fromFile(file);
                        Uri uri1 = Uri.fromFile(new File(imagePath));
                        roundClip(imagePathFile, uri1);
                        // The preview is filled from imagePath right after the crop is launched;
                        // it is refreshed again when the crop result arrives.
                        mImageHead.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                    }
                }
                break;
            case TAKE_PICTURE://相机返回圈剪
                // A camera shot is first compressed by Luban at level THIRD_GEAR. The compressed
                // file, not the raw photoPath file, becomes the crop source, and the crop again
                // writes into imagePath.
                if (resultCode == RESULT_OK) {
                    Luban.compress(this, new File(photoPath))
                            .putGear(Luban.THIRD_GEAR)//设置压缩档次
                            .launch(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    CustomProgress.show(EditPersonalInfoActivity.this, "加载中...", false, null);
                                    File file = new File(imagePath);
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                }

                                @Override
                                public void onSuccess(File filea) {
                                    // Success and error both hide the dialog shown in onStart, and
                                    // only if it is still showing. An error just ends the flow,
                                    // leaving the previous avatar in place.
                                    if (CustomProgress.dialogIshowing()) {
                                        CustomProgress.hideProgress();
                                    }
                                    Uri uri = Uri.fromFile(new File(imagePath));
                                    roundClip(Uri.fromFile(filea), uri);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (CustomProgress.dialogIshowing()) {
                                        CustomProgress.hideProgress();
                                    }
                                }
                            });
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles the answer to the permission requests raised from the chooser dialog. A granted
        // camera request (96) prepares the crop file and opens the camera, just as the direct path
        // in initData does.
        if (96 == (requestCode)) {
            PermissionUtils.perMissionCameraResult(EditPersonalInfoActivity.this, 2, grantResults, new PermissionUtils.OnRequestCarmerCall() {
                @Override
                public void onSuccess() {
                    imagePath = FileUtils.SDPATHCLIP;
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    imagePath = imagePath + "avatars.jpg";
                    File file1 = new File(imagePath);
                    if (!file1.exists()) {
                        try {
                            file1.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    TakePicture();//启动拍照
                }

                @Override
                public void onDilogCancal() {

                }
            });
        } else if (97 == (requestCode)) {
            // A granted storage request (97) prepares the same crop file and opens the picker, as
            // in initData.
            PermissionUtils.perMissionStorageResult(EditPersonalInfoActivity.this, 3, grantResults, new PermissionUtils.OnRequestCarmerCall() {
                @Override
                public void onSuccess() {
                    imagePath = FileUtils.SDPATHCLIP;
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    imagePath = imagePath + "avatars.jpg";
                    File file1 = new File(imagePath);
                    if (!file1.exists()) {
                        try {
                            file1.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent(EditPersonalInfoActivity.this, TestPicActivity.class);
                    intent.putExtra("isSingle", true);
                    startActivityForResult(intent, PHOTO_ZOOM);
                }

                @Override
                public void onDilogCancal() {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests built with tag(this), which are the card fetch and the card
        // save.
        OkHttpUtils.getInstance().cancelTag(this);
        FileUtils.deleteAllDir();
    }
}

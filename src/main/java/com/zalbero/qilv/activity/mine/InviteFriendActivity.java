/*
 * Shows an invitation screen whose QR code encodes a registration link ending with the current
 * user's id, which is read from the application's shared preferences. initView builds the title
 * bar, the share popup and the QR image, with the app logo passed to the QR builder. The QR share
 * button captures the whole window into a dialog that can save the capture to a file. The other
 * share button fills the share popup with the same link and shows it at the bottom of the screen.
 * The activity is its own click listener and its own share-result listener, so share outcomes come
 * back as toasts.
 */
package com.zalbero.qilv.activity.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.FileUtils;
import com.zalbero.qilv.utils.QRCodeUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.SharePopupWindow;

import java.util.HashMap;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    private EaseTitleBar titleBar;
    /**
     * Created in initView with this activity as the result listener, so onClick depends on
     * initView having run first.
     */
    private SharePopupWindow sharePopupWindow;
    /**
     * Root layout used only as the anchor view when showing the share popup.
     */
    private LinearLayout llRoot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_web);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("邀请好友");
        titleBar.leftBack(this);
        sharePopupWindow = new SharePopupWindow(this, this);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        ImageView inviteQrcode = (ImageView) findViewById(R.id.invite_qrcode);
        findViewById(R.id.share_qrcode).setOnClickListener(this);
        findViewById(R.id.share_wx).setOnClickListener(this);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);

        // Builds a 200 by 200 pixel QR code whose inviter parameter is the stored user id. The
        // same link is built again in onClick, so the two must change together.
        Bitmap qrCodeBitmap = QRCodeUtil.createQRBitmap("http://app.service-host.example/api.php?m=h5&type=5&inviter=" +
                MyApplication.getInstance().getBaseSharePreference().readUserId(), 200, 200, logo);
        inviteQrcode.setImageBitmap(qrCodeBitmap);
    }

    private void popShotSrceenDialog() {
        final AlertDialog dialog2 = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_cut_png, null);
        ImageView show_img = (ImageView) view.findViewById(R.id.show_cut_screen_img);
        //获取屏幕宽高, 全屏截屏
        Bitmap temBitmap = Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(),
                getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        // Captures the root of the decor view, so the dialog shows the screen as it looked at the
        // click, QR code included.
        View decorview = getWindow().getDecorView().getRootView();
        //设置是否可以进行绘图缓存
        decorview.setDrawingCacheEnabled(true);
        //强制构建绘图缓存
        decorview.buildDrawingCache();
        //返回这个缓存视图
        final Bitmap finalTemBitmap = decorview.getDrawingCache();

        show_img.setImageBitmap(finalTemBitmap);
        dialog2.setView(view);
        Window window = dialog2.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager windowManager = window.getWindowManager();
        //获取屏幕尺寸
        Display display = windowManager.getDefaultDisplay();
        // Cancel only dismisses the dialog; nothing is written to storage.
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        view.findViewById(R.id.share_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the captured bitmap under the name "invite". The success toast follows
                // the call without checking any result.
                FileUtils.saveBitmap(finalTemBitmap, "invite");
                showToast("保存图片成功");
                dialog2.dismiss();
            }
        });
        //调整dialog大小
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the height is set, to 80 percent of the display. For example, a 1920-pixel-high
        // display gives a 1536-pixel dialog, while the width keeps its default.
        lp.height = (int) (display.getHeight() * 0.8); //高度设置为屏幕的0.8
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        dialog2.show();
    }


    /**
     * These lifecycle overrides only delegate to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty because the views and click listeners are set up in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_qrcode:
                popShotSrceenDialog();
                break;
            case R.id.share_wx:
                // Arguments are the invite link, a title, a body text and an empty fourth value.
                sharePopupWindow.setShareData("http://app.service-host.example/api.php?m=h5&type=5&inviter=" +
                        MyApplication.getInstance().getBaseSharePreference().readUserId(), "邀您注册官方示例应用", "邀请您注册，一起来加入我们吧", "");
                sharePopupWindow.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                PopupUtils.popBackgroundTransparent(this, sharePopupWindow);
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // 微信分享不提示
        if (!platform.getDb().getPlatformNname().equals("Wechat")) {
            showToast("分享成功");
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("取消分享");
    }


}

/*
 * Bottom popup with share targets for QQ, Sina Weibo, WeChat friends and WeChat Moments, which
 * fills a ShareSDK ShareParams and sends it to the chosen platform. The constructor inflates the
 * layout, wires each target to onClick and dismisses the popup on a touch above pop_layout.
 * Callers set link, title, content and image through setShareData, and optionally setFlag and
 * setBitmap, before a target is tapped. onClick fills the single shared sp, attaches the caller's
 * PlatformActionListener for results and dismisses. shareFile sends a local file to WeChat through
 * the same sp.
 */
package com.zalbero.qilv.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalbero.qilv.R;
import com.mob.MobSDK;

public class SharePopupWindow extends PopupWindow implements
		View.OnClickListener {
	private Activity context;
	private PlatformActionListener platform;
	private View mMenuView;
	private RelativeLayout shape_qq, shape_wx, shape_wx_friend, shape_weibo;
	private LinearLayout linear;
	/**
	 * When true the link is shared unchanged; when false shareStr and a per-platform suffix are
	 * appended, e.g. "page?id=1" becomes "page?id=1&share=qq".
	 */
	private boolean flag = false;
	private String link, title, content, imglink, shareStr = "&share=";
	/**
	 * Set only by the five-argument setShareData and used as image data for WeChat Moments.
	 */
	private Bitmap thumb;
	/**
	 * Image data used for Weibo when imglink does not look like a network image.
	 */
	private Bitmap bitmap;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public SharePopupWindow(Activity context, PlatformActionListener platform) {
		super(context);
		this.context = context;
		this.platform = platform;
		// MobSDK is initialized here, before any ShareSDK platform is fetched in onClick or
		// shareFile.
		MobSDK.init(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_shape_dialog, null);
		shape_qq = (RelativeLayout) mMenuView.findViewById(R.id.shape_qq);
		shape_wx_friend = (RelativeLayout) mMenuView
				.findViewById(R.id.shape_wx_friend);
		shape_wx = (RelativeLayout) mMenuView.findViewById(R.id.shape_wx);
		shape_weibo = (RelativeLayout) mMenuView.findViewById(R.id.shape_weibo);
		// 设置按钮监听
		shape_qq.setOnClickListener(this);
		shape_wx_friend.setOnClickListener(this);
		shape_wx.setOnClickListener(this);
		shape_weibo.setOnClickListener(this);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The touch position is in mMenuView coordinates: an ACTION_UP above the top edge
				// of pop_layout, the transparent area, dismisses the popup. Returning true
				// consumes every touch on the root.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * One ShareParams is reused for every share from this window, so fields set by an earlier
	 * share stay in place unless they are overwritten.
	 */
	Platform.ShareParams sp = new Platform.ShareParams();

	/**
	 * @param link
	 *            分享链接地址
	 * @param title
	 *            标题
	 * @param content
	 *            显示内容
	 * @param imglink
	 *            分享图片路径
	 */
	public void setShareData(String link, String title, String content,
			String imglink) {
		this.link = link;
		this.title = title;
		this.content = content;
		this.imglink = imglink;
	}

	/**
	 * Same as the four-argument form but also stores thumb; the four-argument form leaves any
	 * earlier thumb in place.
	 */
	public void setShareData(String link, String title, String content,
			String imglink, Bitmap thumb) {
		this.link = link;
		this.title = title;
		this.content = content;
		this.imglink = imglink;
		this.thumb = thumb;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shape_qq:
				// QQ好友
				sp.setTitle(title);
				if (flag) {
					sp.setTitleUrl(link); // 标题的超链接
					sp.setSite(link);
					sp.setSiteUrl(link);
				} else {
					sp.setTitleUrl(link + shareStr + "qq"); // 标题的超链接
					sp.setSite(link + shareStr + "qq");
					sp.setSiteUrl(link + shareStr + "qq");
				}
				sp.setText(content);
				sp.setImageUrl(imglink);
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.setPlatformActionListener(platform); // 设置分享事件回调
				qq.share(sp);
				dismiss();
				break;
			case R.id.shape_weibo:
				// Unlike the other targets, Weibo gets the link inside the text. The image is the
				// URL when it looks like a network image, otherwise the bitmap from setBitmap.
				sp.setText(content + " " + link);
				sp.setTitle(title);
				if (flag) {
					sp.setUrl(link);
				} else {
					sp.setUrl(link + shareStr + "sina");
				}
				if (isHasNetImg(imglink)) {
					sp.setImageUrl(imglink);
				} else {
					sp.setImageData(bitmap);
				}
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				weibo.setPlatformActionListener(platform); // 设置分享事件回调
				weibo.share(sp);
				dismiss();
				break;
			case R.id.shape_wx:
				// 微信好友
				sp.setTitle(title);
				sp.setText(content);
				if (isHasNetImg(imglink)) {
					sp.setImageUrl(imglink);
				} else {
					// A non-network image falls back to the bundled logo resource.
					Bitmap bitmap = readLogo();
					sp.setImageData(bitmap);
				}
				if (flag) {
					sp.setUrl(link);
				} else {
					sp.setUrl(link + shareStr + "wx");
				}
				sp.setShareType(Platform.SHARE_WEBPAGE);
				Platform wx = ShareSDK.getPlatform(Wechat.NAME);
				wx.setPlatformActionListener(platform); // 设置分享事件回调
				wx.share(sp);
				dismiss();
				break;
			case R.id.shape_wx_friend:
				// 微信朋友圈
				sp.setText(content);
				sp.setTitle(title);
				if (isHasNetImg(imglink)) {
					sp.setImageUrl(imglink);
				} else {
					Bitmap bitmap = readLogo();
					sp.setImageData(bitmap);
				}
				if (flag) {
					sp.setUrl(link);
				} else {
					sp.setUrl(link + shareStr + "wx");
				}
				sp.setImageData(thumb);
				sp.setShareType(Platform.SHARE_WEBPAGE);
				Platform wx_friend = ShareSDK.getPlatform(WechatMoments.NAME);
				wx_friend.setPlatformActionListener(platform); // 设置分享事件回调
				wx_friend.share(sp);
				dismiss();
				break;

		}
	}

	/**
	 * 判断网络图片
	 * 
	 * @param imgUrl
	 *            图片的URL路径
	 * @return true 是网络图片
	 * @return flase 不是网络图片
	 */

	public static boolean isHasNetImg(String imgUrl) {
		// Null or empty gives false; otherwise .jpg, .png or .jpeg anywhere in the string counts,
		// e.g. "a.png?x=1" is true and "a.webp" is false. The check is case-sensitive, so ".PNG"
		// is false.
		if (TextUtils.isEmpty(imgUrl))
			return false;
		return imgUrl.contains(".jpg") || imgUrl.contains(".png")
				|| imgUrl.contains(".jpeg");
	}

	/**
	 * 读取内置图片
	 * 
	 * @return Bitmap
	 */
	private Bitmap readLogo() {
		Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
		return img;
	}

	/**
	 * 分享本地文件给微信好友
	 */
	public void shareFile(String path) {

		sp.setTitle("send File");
		sp.setFilePath(path);
		// The FILE share type makes WeChat send the file at path; the title is fixed and the popup
		// is not dismissed here.
		sp.setShareType(Platform.SHARE_FILE);
		Platform wx = ShareSDK.getPlatform(Wechat.NAME);
		wx.setPlatformActionListener(platform); // 设置分享事件回调
		wx.share(sp);
	}

}

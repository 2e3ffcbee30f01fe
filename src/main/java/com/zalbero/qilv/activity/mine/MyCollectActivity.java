/*
 * Shows the user's collected dynamics in a pull-to-refresh list, fetched page by page from the
 * dynamic list endpoint with act "collect", and lets the user like, comment on, share, pin, delete
 * or open each entry. initView finds the views and registers with EventBus, then initData builds
 * the adapter, wires the refresh and child-click listeners and loads the first page. The page
 * field is shared by the refresh listeners and getData, which steps it back when a page comes back
 * empty. Network callbacks change adapter items in place rather than reloading, except after a pin
 * change. Commenting and sharing are blocked by isAllInfo until a real name is stored.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ALiPlayerActivity;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.circle.adapter.MixDynamicAdapter;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.bean.FavsUsersBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.event.DynamicEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.BaseSelectPopupWindow;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.like.LikeButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏界面
 */
public class MyCollectActivity extends BaseActivity implements MixDynamicAdapter
		.onDynamicClickListener, PlatformActionListener {

	/**
	 * Holds the loaded DynamicDetailsBean rows; every action reads the ids it sends (dynamicid,
	 * circleid, utid, uuid, memberid) from the item at an adapter position.
	 */
	private MixDynamicAdapter adapter;
	private RecyclerView mRecyclerView;
	private PullToRefreshScrollView scrollView;
	private VaryViewHelper helper;
	/**
	 * One-based page number sent with each list request: reset to 1 on pull-down, incremented on
	 * pull-up, decremented by getData when the returned page is empty.
	 */
	private int page = 1;
	RelativeLayout pop_dynamic_comment;
	BaseSelectPopupWindow commentWindow;
	EditText et_comment;
	/**
	 * Set to "0" in initData; handed to the adapter and the detail screen, and only the value "1"
	 * gives the more menu a pin or unpin label.
	 */
	String role;
	private PopupWindow morePopupWindow;
	private Intent intent;
	private boolean refreshByActivity = false;
	private SharePopupWindow sharePopupWindow;
	/**
	 * Set to "1" in initData and only forwarded to the detail screen.
	 */
	String isComment;
	/**
	 * Pin flag of the item last opened through onTextClick.
	 */
	String is_top;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_dynamic);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void initView() {
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		EaseTitleBar title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
		title_bar.setTitle("我的收藏");
		title_bar.leftBack(this);
		mRecyclerView = (RecyclerView) findViewById(R.id.fresh_fragment_recyclerview);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView);

	}

	/**
	 * 判断是否填写了姓名
	 */
	private boolean isAllInfo() {
		// Returns false, after offering a dialog, when no real name is stored, so the comment and
		// share handlers stop before doing anything.
		String realname = MyApplication.getInstance().getBaseSharePreference().readRealname();
		if (TextUtils.isEmpty(realname)) {
			DialogUtil.showCustomDialog(this, "提示", "先完善自己的姓名吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
				@Override
				public void ok() {
				}

				// Only this callback acts: it opens the profile editor, while ok just lets the
				// dialog close.
				@Override
				public void no() {
					Intent intent = new Intent(MyCollectActivity.this, EditPersonalInfoActivity.class);
					startActivity(intent);
				}
			});
			return false;
		}
		return true;
	}


	@Override
	public void initData() {

		role = "0";
		isComment = "1";
		// Wraps the scroll view so getData can switch it between loading, data, error and empty
		// states.
		helper = new VaryViewHelper(scrollView);

		adapter = new MixDynamicAdapter();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The RecyclerView sits inside the pull-to-refresh ScrollView, so the outer view does the
		// scrolling.
		mRecyclerView.setNestedScrollingEnabled(false);
		adapter.setOnDynamicClickListener(this);
		adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		mRecyclerView.setAdapter(adapter);
		// BOTH enables pull-down to reload and pull-up to load the next page.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clearing the adapter first matters because getData only appends; without it page
				// 1 would be added under the old rows.
				page = 1;
				adapter.setNewData(null);
				getData(-1);
				if (scrollView.isRefreshing()) {
					// The refresh indicator closes as soon as the request is sent, not when it
					// returns; the CustomProgress dialog covers the wait.
					scrollView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Type -2 appends without the full loading view, so existing rows stay visible; if
				// the new page is empty getData steps page back.
				page++;
				getData(-2);
				if (scrollView.isRefreshing()) {
					scrollView.onRefreshComplete();
				}
			}
		});
		// First load, with type -1 so the loading view shows.
		getData(-1);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
				switch (view.getId()) {
					case R.id.item_dynamic_iv_more:   //更多
						isMore(position);
						break;
					case R.id.item_dynamic_iv_comment:
						// Commenting needs a stored real name.
						if (!isAllInfo()) {
							return;
						}
						dynamicComment(position);
						break;
					case R.id.item_dynamic_iv_share:
						if (!isAllInfo()) {
							return;
						}
						// Sharing needs a share object with a non-empty URL; either gap gives the
						// same toast.
						if (adapter.getItem(position).getShare() == null) {
							showToast("该动态暂不支持分享，试试其它的吧~");
						} else if (TextUtils.isEmpty(adapter.getItem(position).getShare().getShareUrl())) {
							showToast("该动态暂不支持分享，试试其它的吧~");
						} else {
							// A missing share image falls back to a fixed logo path, which
							// getCompleteImageUrl then turns into a full address.
							String shareImg = TextUtils.isEmpty(adapter.getItem(position).getShare().getShareImg())?
									"https://logo-host.example/images/logo.png" :adapter.getItem(position).getShare().getShareImg();
							String shareTit = adapter.getItem(position).getShare().getShareTit();
							String shareUrl = adapter.getItem(position).getShare().getShareUrl();
							String shareDesc = adapter.getItem(position).getShare().getShareDesc();
							String url = BaseContent.getCompleteImageUrl(shareImg);
							// sharePopupWindow is created at the end of initData, before any click
							// can arrive, so it exists here.
							sharePopupWindow.setShareData(shareUrl, shareTit, shareDesc, url);
							sharePopupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							PopupUtils.popBackgroundTransparent(MyCollectActivity.this, sharePopupWindow);
						}
						break;
					case R.id.item_dynamic_imageView_pic:     //点击图片
						// A first resource of type "2" is treated as a video and opens the player
						// with its video URL and cover; anything else goes to the image viewer.
						List<ResourceBean> list = adapter.getItem(position).getResource();
						if (TextUtils.equals(list.get(0).getT(), "2")) {
							Intent intent = new Intent(MyCollectActivity.this, ALiPlayerActivity.class);
							intent.putExtra("videoUrl","http://oss.travel-host.example/"+list.get(0).getUrl());
							intent.putExtra("imageUrl","http://oss.travel-host.example/static"+list.get(0).getImg());
							startActivity(intent);
						} else {
							// Collects only type "1" resources as {"image": ...} objects;
							// newPosition becomes the number of images seen before the resource
							// whose index equals position, and stays 0 when none matches.
							JSONArray jsonArray = new JSONArray();
							int newPosition = 0;
							int imgPosition = 0;
							for (int i = 0; i < list.size(); i++) {
								LogUtils.log("点击预览：" + list.size() + "======" + list.get(i).getImg() +
										":::" + list.get(i).getT());

								if (TextUtils.equals(list.get(i).getT(), "1")) {
									if (i == position) {
										newPosition = imgPosition;
									}
									imgPosition = imgPosition + 1;
									try {
										JSONObject jsonObject = new JSONObject();
										jsonObject.put("image", list.get(i).getImg());
										jsonArray.put(jsonObject);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
							BigImageActivity.startImagePagerActivity(MyCollectActivity.this, jsonArray
									.toString(), newPosition);

						}
						break;
				}
			}
		});
		sharePopupWindow = new SharePopupWindow(this, this);
	}

	/**
	 * Builds a three-option menu: the first label is 置顶 when role is "1" and istop is "0", 取消置顶
	 * when role is "1" otherwise, and empty for other roles; the second is 编辑 and the third 删除.
	 */
	private void isMore(final int position) {
		morePopupWindow = PopupUtils.getOpratingPopupWindow(MyCollectActivity.this, TextUtils.equals
						(role, "1") ? TextUtils.equals(adapter.getItem(position).getIstop(), "0") ? "置顶" : "取消置顶" : "", "编辑",
				"删除", new PopupUtils.OpratingPopupLisenter() {

					@Override
					public void onClickThird() {
						delete(position);
					}

					@Override
					public void onClickSecond() {

					}

					@Override
					public void onClickFirst() {
						// Sends the flipped pin flag: istop "0" sends "1", any other value sends
						// "0".
						setDataStick(position, adapter.getItem(position).getCircleid(), adapter
								.getItem(position).getUtid(), adapter.getItem(position).getIstop().equals
								("0") ? "1" : "0", adapter.getItem(position).getDynamicid());
					}

				});
		morePopupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
		PopupUtils.popBackgroundTransparent(MyCollectActivity.this, morePopupWindow);
	}

	/**
	 * 群动态置顶
	 *
	 * @param circleid
	 * @param utid
	 * @param isTop
	 */
	private void setDataStick(final int position, String circleid, String utid, final String isTop, String
			dynamicid) {
		// Posts the pin change; on errno "0" it clears every row and requests the current page
		// again with type -2, so no loading view appears. A non-JSON reply or one without errno is
		// only printed.
		OkHttpUtils.post()
				.url("https://app.travel-host.example/api.php?m=circle.dynamicTop")
				.tag(this)
				.params(Z_RequestParams.getDynamicStickParams(dynamicid, circleid, utid, isTop))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if ("0".equals(jsonObject.getString("errno"))) {
								adapter.getData().clear();
								adapter.notifyDataSetChanged();
								getData(-2);
							} else {
								showToast(jsonObject.getString("errmsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	//删除
	private void delete(final int position) {
		// The menu is closed before the confirmation dialog opens.
		morePopupWindow.dismiss();
		DialogUtil.showCustomDialog(this, "提示", "是否要删除该条动态", "确定",
				"取消",
				new DialogUtil.MyCustomDialogListener() {
					@Override
					public void ok() {
						// Only the confirm button (确定) sends the delete request.
						setDataDelete(position);
					}

					@Override
					public void no() {

					}
				});
	}

	/**
	 * Sends the item's utid, circleid and dynamicid; on errno "0" removes the row at the same
	 * position locally instead of reloading.
	 */
	private void setDataDelete(final int position) {
		OkHttpUtils.post()
				.url("https://app.travel-host.example/api.php?m=circle.delDynamic")
				.tag(this)
				.params(Z_RequestParams.getDynamicDelParams(adapter.getData().get(position).getUtid(),
						adapter.getData().get(position).getCircleid(), adapter.getItem(position)
								.getDynamicid()))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if ("0".equals(jsonObject.getString("errno"))) {
								adapter.remove(position);
							} else {
								showToast(jsonObject.getString("errmsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}


	//获取所有的数据
	private void getData(final int type) {
		// Type -1 (first load, pull-down, retry) shows the full loading view; any other type keeps
		// the list on screen. The progress dialog shows for every call.
		if (-1 == type) {
			helper.showLoadingView();
		}
		CustomProgress.show(this, "加载中...", true, null);
		OkHttpUtils.post()
				.url("https://app.travel-host.example/api.php?m=dynamic.getList")
				.tag(this)
				.addParams("memberid", MyApplication.getInstance().getBaseSharePreference()
						.readUserId())
				.addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
				.addParams("page", page + "")
				.addParams("act", "collect")
				.addParams("t", "dynamic")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// A failed request replaces the list with an error view whose retry
						// reloads with type -1 at the current page value.
						CustomProgress.hideProgress();
						helper.showErrorView(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getData(-1);
							}
						});
					}

					@Override
					public void onResponse(String response, int id) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							// The dialog is hidden only if still showing, since the refresh paths
							// may call getData again.
							if (CustomProgress.dialogIshowing()) {
								CustomProgress.hideProgress();
							}
							LogUtils.e("================", response);
							if ("0".equals(jsonObject.getString("errno"))) {
								// The "rst" field holds the array of dynamics for this page.
								List<DynamicDetailsBean> info = FastJsonUtils.getObjectsList
										(jsonObject.getString("rst"), DynamicDetailsBean.class);
								if (info != null && info.size() > 0) {
									helper.showDataView();
									// Rows are appended, and role_status is set after adding.
									adapter.addData(info);
									adapter.role_status = role;
								} else {
									// Empty page: undo the page step. Example: pull-up from page 2
									// requests 3; if empty, page returns to 2 and "没有更多数据了！"
									// shows. On page 1, page drops to 0, is reset to 1 and the
									// empty view with a retry appears.
									page--;
									if (page == 0) {
										page = 1;
										helper.showEmptyView("暂无数据", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												getData(-1);
											}
										});
									} else {
										showToast("没有更多数据了！");
									}
								}
							} else {
								// A nonzero errno only shows the server's errmsg.
								showToast(jsonObject.getString("errmsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 群动态评论
	 */
	private void dynamicComment(final int position) {
		// A new popup is built on every comment tap; focusable with INPUT_METHOD_NEEDED and
		// ADJUST_RESIZE so the input box sits above the soft keyboard.
		commentWindow = new BaseSelectPopupWindow(MyCollectActivity.this, R.layout
				.popup_dynamic_comment);
		commentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		commentWindow.setFocusable(true);
		commentWindow.setSoftInputMode(WindowManager.LayoutParams
				.SOFT_INPUT_ADJUST_RESIZE);
		commentWindow.setShowTitle(false);
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService
				(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard so it comes up together with the popup.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		pop_dynamic_comment = (RelativeLayout) commentWindow.getContentView().findViewById(R.id.pop_dynamic_comment);
		et_comment = (EditText) commentWindow.getContentView().findViewById(R.id.pop_dynamic_et_comment);
		// This view is the submit button.
		TextView tv_pop_dynamic_comment_send = (TextView) commentWindow.getContentView().findViewById(R.id
				.pop_dynamic_tv_comment_cancel);
		et_comment.setInputType(InputType.TYPE_CLASS_TEXT);
		et_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);


		et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME send action or a hardware Enter both submit; the event is consumed even
				// when the trimmed text is empty, in which case nothing is sent.
				if (actionId == EditorInfo.IME_ACTION_SEND ||
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
						setDataComment(position, adapter.getItem(position).getDynamicid(), adapter.getItem
								(position).getCircleid(), adapter.getItem(position).getUtid(), adapter
								.getItem(position).getUuid(), adapter.getItem(position).getMemberid());
					}
					return true;
				}
				return false;
			}
		});

		tv_pop_dynamic_comment_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//提交评论
				if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
					setDataComment(position, adapter.getItem(position).getDynamicid(), adapter.getItem
							(position).getCircleid(), adapter.getItem(position).getUtid(), adapter
							.getItem(position).getUuid(), adapter.getItem(position).getMemberid());
				}
			}
		});

		// Tapping the outer layout of the popup closes it without sending.
		pop_dynamic_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentWindow.dismiss();
			}
		});

		commentWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The comment text is read from et_comment when the request is built; on success the same text
	 * and the stored real name are appended to the item's comment list locally, the list is
	 * redrawn and the popup closed.
	 */
	private void setDataComment(final int position, String dynamic_id, String circle_id, String
			utid, String uuid, String memberid) {
		OkHttpUtils.post()
				.url("https://app.travel-host.example/api.php?m=circle.dynamicComment")
				.tag(this)
				.params(Z_RequestParams.getDynamicCommentParams(dynamic_id, circle_id, utid, et_comment
						.getText().toString(), uuid, memberid))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if ("0".equals(jsonObject.getString("errno"))) {
								CommentUsersBean commentUsersBean = new CommentUsersBean();
								commentUsersBean.setNickname(MyApplication.getInstance()
										.getBaseSharePreference().readRealname());
								commentUsersBean.setContent(et_comment.getText().toString());
								adapter.getItem(position).getCommentUsers().add(commentUsersBean);
								adapter.notifyDataSetChanged();
								commentWindow.dismiss();
							} else {
								showToast(jsonObject.getString("errmsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	public void addListener() {


	}

	@Override
	public void onClick(View v) {
	}


	@Subscribe
	public void mainThread(DynamicEvent dynamicEvent) {
	}


	//分享回调
	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		showToast("分享成功");
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		showToast("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int i) {
		showToast("取消分享");
	}


	//动态点赞
	@Override
	public void onPriseClick(final int position, boolean praised, final BaseViewHolder helper) {
		OkHttpUtils.post()
				.url("https://app.travel-host.example/api.php?m=dynamic.favour")
				.tag(this)
				.params(Z_RequestParams.getDynamicPraiseParams(adapter.getItem(position).getDynamicid(),
						adapter.getItem(position).getUuid(),
						praised ? "1" : "0",
						adapter.getItem(position).getMemberid(),
						adapter.getItem(position).getCircleid(),
						adapter.getItem(position).getUtid()))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if ("0".equals(jsonObject.getString("errno"))) {
								adapter.getItem(position).setIsFav(TextUtils.equals(adapter.getItem(position)
										.getIsFav(), "0") ? "1" : "0");
								if (TextUtils.equals(adapter.getItem(position).getIsFav(), "1")) {
									adapter.getItem(position).setFavourNum(Integer.parseInt(adapter.getItem
											(position).getFavourNum()) + 1 + "");
									FavsUsersBean favsUsersBean = new FavsUsersBean();
									favsUsersBean.setNickname(MyApplication.getInstance()
											.getBaseSharePreference().readRealname());

									// The likers list may be absent; it is created before adding.
									if (adapter.getItem(position).getFavsUsers() == null) {
										adapter.getItem(position).setFavsUsers(new ArrayList<FavsUsersBean>());
									}
									adapter.getItem(position).getFavsUsers().add(favsUsersBean);
								} else {
									adapter.getItem(position).setFavourNum(Integer.parseInt(adapter.getItem
											(position).getFavourNum()) - 1 + "");
									// Unliking removes the liker entry matching the stored real
									// name.
									adapter.getItem(position).removeFavsUser(MyApplication.getInstance().getBaseSharePreference().readRealname());
								}
								//更改点赞
								((LikeButton) helper.getView(R.id.item_dynamic_iv_praise)).setLiked(TextUtils.equals(adapter
										.getItem(position).getIsFav(), "1"));

								// The praise line shows only when the count is above 0 and at
								// least one liker is known, as the first liker's nickname plus " 等
								// 5个人觉得" for a count of 5.
								if (!TextUtils.isEmpty(adapter.getItem(position).getFavourNum())) {
									if (Integer.parseInt(adapter.getItem(position).getFavourNum()) > 0
											&& adapter.getItem(position).getFavsUsers().size() > 0) {
										helper.setVisible(R.id.item_dynamic_ll_praise, true);
										helper.setText(R.id.item_dynamic_tv_praisename, adapter.getItem
												(position).getFavsUsers().get(0).getNickname());
										helper.setText(R.id.item_dynamic_tv_praise, " 等 " + adapter
												.getItem(position).getFavourNum() + "个人觉得");
									} else {
										helper.setVisible(R.id.item_dynamic_ll_praise, false);
									}
								}
								// The outer block stays visible while any liker remains.
								helper.setVisible(R.id.item_dynamic_ll_view, adapter.getItem(position)
										.getFavsUsers().size() > 0 ? true : false);
							} else {
								showToast(jsonObject.getString("errmsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onPictureClick(final int position, final int picPosition) {
		// With more than nine resources, the ninth cell (index 8) opens the detail screen instead
		// of a preview, with the same extras as onTextClick.
		if (adapter.getItem(position).getResource().size() > 9 && picPosition == 8) {   //点击进入动态详情
			intent = new Intent(MyCollectActivity.this,
					DynamicDetailsActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("dynamicid", adapter.getItem(position)
					.getDynamicid());
			intent.putExtra("memberid", adapter.getItem(position)
					.getMemberid());
			intent.putExtra("utid", adapter.getItem(position).getUtid());
			intent.putExtra("role", role);
			intent.putExtra("isComment", isComment);
			intent.putExtra("share", adapter.getItem(position).getShare());
			startActivityForResult(intent, 1002);
		} else if (TextUtils.equals(adapter.getItem(position).getResource().get(picPosition).getT(),
				"2")) {
			Intent intent = new Intent(MyCollectActivity.this, ALiPlayerActivity.class);
			intent.putExtra("videoUrl", "http://oss.travel-host.example/" + adapter.getItem(position).getResource().get
					(picPosition).getUrl());
			intent.putExtra("imageUrl", "http://oss.travel-host.example/static" + adapter.getItem(position).getResource().get
					(picPosition).getImg());
			startActivity(intent);
		} else {
			// Example: resource types [1,2,1,1] with picPosition 2: index 0 counts as image 0,
			// index 1 is skipped, index 2 matches so newPosition is 1, index 3 is image 2; the
			// viewer gets three images and opens at the second.
			JSONArray jsonArray = new JSONArray();
			int newPosition = 0;
			int imgPosition = 0;
			for (int i = 0; i < adapter.getItem(position).getResource().size(); i++) {
				if (TextUtils.equals(adapter.getItem(position).getResource().get(i).getT(), "1")) {
					if (i == picPosition) {
						newPosition = imgPosition;
					}
					imgPosition = imgPosition + 1;
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("image", adapter.getItem(position).getResource().get(i).getImg());
						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			BigImageActivity.startImagePagerActivity(MyCollectActivity.this, jsonArray.toString(),
					newPosition);
		}
	}

	@Override
	public void onTextClick(int position) {
		// Saves the pin flag, then opens the detail screen for result with request code 1002.
		is_top = adapter.getItem(position).getIstop();
		intent = new Intent(MyCollectActivity.this, DynamicDetailsActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("dynamicid", adapter.getItem(position).getDynamicid());
		intent.putExtra("memberid", adapter.getItem(position).getMemberid());
		intent.putExtra("utid", adapter.getItem(position).getUtid());
		intent.putExtra("role", role);
		intent.putExtra("isComment", isComment);
		intent.putExtra("share", adapter.getItem(position).getShare());
		startActivityForResult(intent, 1002);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registration in initView; the helper's views are released
		// only if initData created it.
		EventBus.getDefault().unregister(this);
		if (helper != null) {
			helper.releaseVaryView();
		}
		LogUtils.e("----", "FreshFragment---onDestroy");
	}
}

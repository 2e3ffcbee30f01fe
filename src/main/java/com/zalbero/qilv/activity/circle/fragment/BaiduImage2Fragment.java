/*
 * Searches a remote image endpoint, shows the results in a two-column staggered grid that loads
 * more as it scrolls, and lets the user pick images. The fragment arguments read in OnActCreate
 * choose the mode. In single-pick mode the chosen image is downloaded on a worker thread, and the
 * handler then either opens a crop screen or returns the saved path to the activity. In multi-pick
 * mode an item toggles entries in static lists held by ActivityCover2Activity. getData is the one
 * fetch path for the first load, retries, new searches and load-more, and it sends page as the
 * result offset.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ActivityCover2Activity;
import com.zalbero.qilv.activity.circle.adapter.BaiduImageAdapter;
import com.zalbero.qilv.activity.circle.bean.BaiduImageBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.release.FileUtils;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.VaryViewHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduImage2Fragment extends BaseFragment {

    @Bind(R.id.fragment_baidu_image_rl)
    RelativeLayout rl_helper;
    /**
     * Switches rl_helper between the loading, empty, error and data views that getData drives.
     */
    private VaryViewHelper helper;

    @Bind(R.id.fragment_baidu_image_rv)
    RecyclerView mRecyclerView;

    @Bind(R.id.fragment_baidu_image_et)
    EditText et_search;

    private BaiduImageAdapter adapter;

    /**
     * The offset sent with each request. Load-more adds 30 to it, and an empty reply subtracts 1.
     */
    private int page = 0;
    private String search;

    private boolean isSingle;//是否单选

    /**
     * Both width and height default to -1 when the arguments omit them. A picked image goes to
     * cropping only when both are set.
     */
    private int width;//图片宽度   等于-1时完整发布
    private int height;//图片高度  等于-1时完整发布

    /**
     * size and count are read from the arguments, but the limit check on taps uses
     * ActivityCover2Activity's static size and count.
     */
    private int size;//最多允许选择多少张（非单选时）
    private int count;//已经选择了多少张（非单选时）

    /**
     * The file the crop screen writes its output to.
     */
    private String mFilePath;//文件路径

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_baidu_image, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        mFilePath = getArguments().getString("path");
        search = getArguments().getString("search");
        width = getArguments().getInt("width", -1);
        height = getArguments().getInt("height", -1);
        isSingle = getArguments().getBoolean("isSingle", true);
        size = getArguments().getInt("size", 9);
        count = getArguments().getInt("count", 0);

        et_search.setText(TextUtils.isEmpty(search) ? "" : search);
        // Puts the cursor after any prefilled search text.
        et_search.setSelection(et_search.length());
        helper = new VaryViewHelper(rl_helper);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setNestedScrollingEnabled(false);

        adapter = new BaiduImageAdapter(getActivity());
        adapter.setIsSingle(isSingle);
        // Stable ids let the RecyclerView keep item views matched to their data across
        // notifyDataSetChanged calls.
        adapter.setHasStableIds(true);
        adapter.setLoadMoreView(getLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: the first load sends offset 0, and the next two load-more requests send
                // offsets 30 and 60.
                page += 30;
                // Type -2 skips the full-screen loading view, so the items already loaded stay
                // visible.
                getData(-2);
            }

        }, mRecyclerView);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 4dp above each cell and 2dp on each side to space the grid.
                outRect.top = UIUtils.dp2px(4);
                outRect.left = UIUtils.dp2px(2);
                outRect.right = UIUtils.dp2px(2);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (isSingle) {
                    // getImagePathFromCache blocks on Glide's future, so it runs off the UI
                    // thread. Its result, or null, is posted to handler with what = 0.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 0;
                            // Requests the download at the item's own reported width and height.
                            String path = getImagePathFromCache(BaiduImage2Fragment.this.adapter.getData().get(position).getMiddleURL(),
                                    BaiduImage2Fragment.this.adapter.getData().get(position).getWidth(),
                                    BaiduImage2Fragment.this.adapter.getData().get(position).getHeight());
                            message.obj = path;
                            handler.sendMessage(message);
                        }
                    }).start();
                } else {
                    if (BaiduImage2Fragment.this.adapter.getItem(position).isSelected()) {
                        BaiduImage2Fragment.this.adapter.getItem(position).setSelected(false);
                        int index = -1;
                        // Finds the entry by its complete URL. The same index is then removed from
                        // all three lists, which keeps list, widthList and heightList parallel.
                        for (int i = 0; i < ActivityCover2Activity.list.size(); i++) {
                            if (TextUtils.equals(BaseContent.getCompleteImageUrl(BaiduImage2Fragment.this.adapter.getData().get(position).getMiddleURL()), ActivityCover2Activity.list.get(i))) {
                                index = i;
                                break;
                            }
                        }

                        ActivityCover2Activity.list.remove(index);
                        ActivityCover2Activity.widthList.remove(index);
                        ActivityCover2Activity.heightList.remove(index);
                    } else {
                        // Example: with size 9, count 3 and six picks already in list, 6 + 3 >= 9
                        // blocks a seventh pick and shows the limit toast.
                        if ((ActivityCover2Activity.list.size() + ActivityCover2Activity.count) >= ActivityCover2Activity.size) {
                            showToast("最多选择" + ActivityCover2Activity.size + "张图片！");
                        } else {
                            BaiduImage2Fragment.this.adapter.getItem(position).setSelected(true);
                            // The URL, width and height are appended together, so index i refers
                            // to the same image in all three lists.
                            ActivityCover2Activity.list.add(BaseContent.getCompleteImageUrl(BaiduImage2Fragment.this.adapter.getData().get(position).getMiddleURL()));
                            ActivityCover2Activity.widthList.add(BaiduImage2Fragment.this.adapter.getData().get(position).getWidth());
                            ActivityCover2Activity.heightList.add(BaiduImage2Fragment.this.adapter.getData().get(position).getHeight());
                        }
                    }
                    // A full refresh redraws the check state of the item that was tapped.
                    BaiduImage2Fragment.this.adapter.notifyDataSetChanged();
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for IME actions, so it is checked before its key code is read.
                // Both the send action and the Enter key start a search.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onSetSearch(et_search.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // The first load uses type -1, which covers the grid with the loading view.
        getData(-1);
    }

    /**
     * Clears every item's selected flag first, then marks an item whose middle URL equals an entry
     * in the shared list. The inner loop stops at the first match for each entry.
     */
    public void notifyData() {
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setSelected(false);
            }
            for (int i = 0; i < ActivityCover2Activity.list.size(); i++) {
                for (int j = 0; j < adapter.getData().size(); j++) {
                    if (TextUtils.equals(ActivityCover2Activity.list.get(i), adapter.getData().get(j).getMiddleURL())) {
                        adapter.getData().get(j).setSelected(true);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is null when the download or decode failed.
            if (msg.what == 0 && msg.obj != null && getActivity() != null) {
                Uri source = Uri.fromFile(new File((String) msg.obj));
                // Creates the SDPATH2 directory if it is absent before the crop output Uri is
                // built.
                File file = new File(FileUtils.SDPATH2);
                if (!file.exists()) {
                    file.mkdirs();
                }
                Uri out = Uri.fromFile(new File(mFilePath));

                // 指定了宽高时先裁剪，否则直接返回完整图片
                if (width != -1 && height != -1) {
                    // The crop frame is locked to width:height, so with width 16 and height 9 the
                    // user crops a 16:9 area, written to mFilePath.
                    CropImage.activity(source).setAspectRatio(width, height).setOutputUri(out).setAllowFlipping(false).start(getActivity());
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("IMG_CODE", (String) msg.obj);
                    // Without a crop size, the activity finishes with result code 8 and puts the
                    // saved image path in the IMG_CODE extra.
                    getActivity().setResult(8, intent);
                    getActivity().finish();
                }
            }
        }
    };

    /**
     * 根据Glide获取图片路径
     */
    private String getImagePathFromCache(String url, int width, int height) {
        // Downloads the image through Glide's cache, decodes the cached file, and saves the bitmap
        // under a timestamp name through FileUtils. It returns the resulting path, or null if the
        // download or file read fails.
        FutureTarget<File> future = Glide.with(getContext())
                .load(url)
                .downloadOnly(width, height);

        String cacheFilePath = null;
        try {
            // future.get() blocks until Glide has downloaded the file, which is why this method is
            // called only from the worker thread.
            cacheFilePath = future.get().getAbsolutePath();

            //将绝对路径转换成Bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(cacheFilePath));

            // The current time in milliseconds is used as the file name, so picks made at
            // different moments get different files.
            String fileName = System.currentTimeMillis() + "";
            FileUtils.saveBitmap(bitmap, fileName);

            // The returned path is built from SDPATH, the name and ".JPEG", so it relies on
            // saveBitmap writing to that same place.
            return FileUtils.SDPATH + fileName + ".JPEG";

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Reached on an interrupted, failed or unreadable download. The handler ignores a null
        // path.
        return null;
    }

    /**
     * Restarts the search from the current text: it hides the keyboard, resets the offset to 0,
     * and clears the old results so the new ones are not appended after them.
     */
    public void onSetSearch(String str) {
        hideKeyboard();
        et_search.setText(str);
        et_search.setSelection(et_search.length());
        page = 0;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getData(-1);
    }

    @Override
    @OnClick(R.id.fragment_baidu_image_tv_cancel)
    public void OnViewClick(View v) {
        // Only the cancel view is wired to this method, and a tap on it reruns the search with the
        // field's text.
        if (v.getId() == R.id.fragment_baidu_image_tv_cancel) {
            onSetSearch(et_search.getText().toString());
        }
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Fetches one page for the current search text at offset page. Type -1 shows the loading view
     * first, and type -2 is used for load-more.
     */
    private void getData(final int type) {
        if (-1 == type) {
            helper.showLoadingView();
        }
        OkHttpUtils.get()
                .url("http://image.baidu.com/search/acjson")
                .params(Z_RequestParams.getBaiduImageParams(TextUtils.isEmpty(et_search.getText().toString()) ? null : et_search.getText().toString(), String.valueOf(page)))
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error view's retry calls getData(-1) at the current offset rather
                        // than resetting page.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(-1);
                            }
                        });
                        // Re-enables load-more so the user can scroll to request the page again.
                        adapter.setEnableLoadMore(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("================", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // The image list is parsed from the reply's "data" field into
                            // BaiduImageBean objects.
                            List<BaiduImageBean> list = FastJsonUtils.getObjectsList(object.getString("data"), BaiduImageBean.class);
                            if (list != null && list.size() > 0) {
                                helper.showDataView();
                                // The last parsed element is dropped before the rest is appended,
                                // so a reply holding one element adds nothing to the grid.
                                list.remove(list.size() - 1);

                                adapter.addData(list);
                                adapter.loadMoreComplete();
                            } else {
                                // Example: an empty first page turns 0 into -1 and shows the empty
                                // view with a reset-and-retry action. An empty reply at offset 30
                                // gives 29, and load-more is ended without the end view.
                                page--;
                                if (page == -1) {
                                    helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            page = 0;
                                            getData(-1);
                                        }
                                    });
                                } else {
                                    adapter.loadMoreEnd(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed as JSON is treated like a network
                            // error, with the same retry and load-more handling.
                            helper.showErrorView(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getData(-1);
                                }
                            });
                            adapter.setEnableLoadMore(true);
                        }

                    }
                });
    }
}

/*
 * Lists recommended cover images from the thumbs endpoint in a two-column grid and lets the user
 * pick them in one of two modes chosen by the isSingle argument. In single mode, a tap downloads
 * the image on a worker thread through Glide and saves it as a local JPEG. The path goes to a
 * main-thread handler, which either returns it to the host activity as a result or opens the
 * cropper with the requested aspect ratio. In multi mode, a tap toggles the item and adds or
 * removes its URL and size in the static lists of ActivityCover2Activity. notifyData reads those
 * lists to redo the selection marks.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ActivityCover2Activity;
import com.zalbero.qilv.activity.circle.adapter.RecommendImageAdapter;
import com.zalbero.qilv.activity.circle.bean.BacImageBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseFragment;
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

public class RecommendImage2Fragment extends BaseFragment {

    @Bind(R.id.fragment_baidu_image_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.fragment_baidu_image_ll)
    LinearLayout ll_helper;

    /**
     * The file the cropper writes its output to.
     */
    private String mFilePath;
    private RecommendImageAdapter adapter;
    /**
     * Crop aspect ratio taken from the arguments. A value of -1 in either one means the image is
     * returned without cropping.
     */
    private int width, height;

    private VaryViewHelper helper;
    /**
     * Defaults to true when the argument is missing, which gives single-pick mode.
     */
    private boolean isSingle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.fragment_recommend_image, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

        mFilePath = getArguments().getString("path");
        width = getArguments().getInt("width", -1);
        height = getArguments().getInt("height", -1);
        isSingle = getArguments().getBoolean("isSingle",true);
        // The helper swaps ll_helper for loading, empty and error views.
        helper = new VaryViewHelper(ll_helper);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new RecommendImageAdapter(getActivity());
        adapter.setIsSingle(isSingle);
        // Stable ids are set before setAdapter, because RecyclerView does not allow this change
        // once the adapter has observers.
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);

        // 增加item之间的空隙大小
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets 4dp on top and 2dp on each side, so cells in the two columns sit
                // 4dp apart.
                outRect.top = UIUtils.dp2px(4);
                outRect.left = UIUtils.dp2px(2);
                outRect.right = UIUtils.dp2px(2);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (isSingle) {
                    // Glide's blocking get in getImagePathFromCache must not run on the main
                    // thread, so the download runs on a new thread and the result returns through
                    // handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 0;
                            // If the download fails, the path is null, and the handler skips it.
                            msg.obj = getImagePathFromCache(BaseContent.getCompleteImageUrl(((BacImageBean)RecommendImage2Fragment.this.adapter.getData().get(position)).getImg()), 750, 446);
                            handler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    // In multi mode, an unselected item is added only while free slots remain.
                    if (!((BacImageBean) RecommendImage2Fragment.this.adapter.getItem(position)).isSelected()) {
                        // list.size() plus count is compared with size. For example, with size 9,
                        // count 3 and 6 picks, 9 >= 9 holds, so a seventh pick is refused with a
                        // toast.
                        if (ActivityCover2Activity.list.size()+ActivityCover2Activity.count >= ActivityCover2Activity.size) {
                            showToast("最多选择" + ActivityCover2Activity.size + "张图片！");
                        } else {
                            ((BacImageBean) RecommendImage2Fragment.this.adapter.getItem(position)).setSelected(true);
                            ActivityCover2Activity.list.add(BaseContent.getCompleteImageUrl(RecommendImage2Fragment.this.adapter.getData().get(position).getImg()));
                            // Every recommended image is recorded as 750 by 446, the same size
                            // used for the single-mode download.
                            ActivityCover2Activity.widthList.add(750);
                            ActivityCover2Activity.heightList.add(446);
                        }
                    } else {
                        ((BacImageBean) RecommendImage2Fragment.this.adapter.getItem(position)).setSelected(false);
                        // The entry is found by its full URL, so if two items share a URL, the
                        // first match is removed.
                        int index = ActivityCover2Activity.list.indexOf(BaseContent.getCompleteImageUrl(RecommendImage2Fragment.this.adapter.getData().get(position).getImg()));
                        // The three lists stay aligned by index.
                        ActivityCover2Activity.list.remove(index);
                        ActivityCover2Activity.widthList.remove(index);
                        ActivityCover2Activity.heightList.remove(index);
                    }
                    // Redraws every row so the selection marks match the shared lists.
                    RecommendImage2Fragment.this.adapter.notifyDataSetChanged();
                }

            }
        });

        getData(-1);
    }

    /**
     * 按已选图片列表同步选中状态
     */
    public void notifyData() {
        // adapter is null until OnActCreate runs, and then there is nothing to sync.
        if (adapter != null) {
            // Every mark is cleared first, so items dropped from the shared list elsewhere lose
            // their mark.
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setSelected(false);
            }
            // The break means each selected URL marks only the first item with that full URL.
            for (int i = 0; i < ActivityCover2Activity.list.size(); i++) {
                for (int j = 0; j < adapter.getData().size(); j++) {
                    if (TextUtils.equals(ActivityCover2Activity.list.get(i),
                            BaseContent.getCompleteImageUrl(adapter.getData().get(j).getImg()))) {
                        adapter.getData().get(j).setSelected(true);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Created on the thread that constructs the fragment, so handleMessage runs on that thread's
     * looper. It carries the worker thread's download result back to that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts only on the download message with a non-null path while the fragment is
            // attached; getActivity() returns null once the fragment is detached.
            if (msg.what == 0 && msg.obj != null && getActivity() != null) {
                // 裁剪图片
                Uri sourceUri = Uri.fromFile(new File((String) msg.obj));
                // Makes sure the SDPATH2 directory exists before the cropper or the result is
                // used.
                File file = new File(FileUtils.SDPATH2);
                if (!file.exists()) {
                    file.mkdirs();
                }
                Uri destUri = Uri.fromFile(new File(mFilePath));
                // Either dimension at -1, the default when the argument is missing, skips
                // cropping.
                if (width == -1 || height == -1) {
                    // 无需裁剪封面图
                    Intent intent = new Intent();
                    intent.putExtra("IMG_CODE", (String) msg.obj);
                    LogUtils.e("=============不需要裁剪本地图片路径", (String) msg.obj);
                    // The host activity receives result code 8 with the local path under IMG_CODE,
                    // and is then closed.
                    getActivity().setResult(8, intent);
                    getActivity().finish();
                } else {
                    // The cropper keeps the width:height ratio, disallows flipping and writes to
                    // mFilePath. It is started from getActivity(), so its result goes to the host
                    // activity rather than to this fragment.
                    CropImage.activity(sourceUri).setAspectRatio(width, height).setOutputUri(destUri).setAllowFlipping(false).start(getActivity());
                }
            }
        }
    };

    /**
     * 从Glide缓存中获取图片
     */
    private String getImagePathFromCache(final String imageUrl, int width, int height) {
        // target.get() below blocks until Glide has the file in its cache or the load fails, so
        // callers must be off the main thread.
        FutureTarget<File> target = Glide
                .with(getContext())
                .load(imageUrl)
                .downloadOnly(width, height);
        try {
            String cacheFilePath = target.get().getAbsolutePath();
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(cacheFilePath));
            String imgName = System.currentTimeMillis() + "";
            // The cache file is decoded and saved again through FileUtils under a millisecond time
            // name, and the path of that copy is returned instead of Glide's cache path.
            FileUtils.saveBitmap(bitmap, imgName);
            return FileUtils.SDPATH + imgName + ".JPEG";
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Any of the three caught failures ends here with null.
        return null;
    }

    /**
     * Only -1 shows the loading view, and every call in this fragment passes -1.
     */
    private void getData(final int type) {
        if (-1 == type) {
            helper.showLoadingView();
        }
        // Unlike the question list, this reply is not checked for errno. A non-empty rst array
        // fills the grid, and an empty one shows the empty view with a retry.
        OkHttpUtils.get().url("https://app.example/api.php?m=get.thumbs").tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData(-1);
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("================", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    List<BacImageBean> objectsList = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), BacImageBean.class);
                    if (objectsList != null && objectsList.size() > 0) {
                        helper.showDataView();
                        adapter.addData(objectsList);
                    } else {
                        helper.showEmptyView("暂无精选图片推荐", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData(-1);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A body without rst, or with invalid JSON, is only printed, and the current
                    // view stays in place.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void OnViewClick(View view) {

    }

    /**
     * No click handling and no lazy loading here; the grid loads from OnActCreate.
     */
    @Override
    protected void lazyLoad() {

    }
}

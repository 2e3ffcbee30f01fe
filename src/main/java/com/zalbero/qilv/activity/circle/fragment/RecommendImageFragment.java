/*
 * Shows recommended images in a two-column staggered grid and returns the one the user taps.
 * OnActCreate reads the output path and target size from the arguments, sets up the list and
 * starts the first fetch. getData loads the image list over HTTP and switches between the loading,
 * data, empty and error views. A tap either hands the full image URL straight back to the
 * activity, or for a non-default size downloads the image on a worker thread and passes its cache
 * path through handler to the image cropper. setData lets the host activity trigger a refresh,
 * after which every response or error calls that activity's onScrollFinish.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ActivityCoverActivity;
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
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 圈子推荐图片选择框
 */

public class RecommendImageFragment extends BaseFragment {
    @Bind(R.id.fragment_baidu_image_ll)
    LinearLayout ll_helper;
    @Bind(R.id.fragment_baidu_image_rv)
    RecyclerView mRecyclerView;

    private VaryViewHelper helper;
    private RecommendImageAdapter adapter;
    /**
     * Output file for the cropped image, from the "path" argument; it is only used when the
     * cropper starts.
     */
    private String mFilePath;
    /**
     * Crop size from the arguments: the defaults 750 x 446 mean the URL is returned without
     * cropping, and -1 in either one means free-form cropping.
     */
    private int width, height;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_image, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // carrying these keys.
        mFilePath = getArguments().getString("path");
        width = getArguments().getInt("width", 750);
        height = getArguments().getInt("height", 446);

        helper = new VaryViewHelper(ll_helper);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new RecommendImageAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        // Each item gets 4dp on top and 2dp on each side, so neighbouring columns end up 4dp
        // apart.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = UIUtils.dp2px(4);
                outRect.left = UIUtils.dp2px(2);
                outRect.right = UIUtils.dp2px(2);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // With the default size, for example when no width or height argument was given,
                // no crop is needed: the complete URL goes back under IMG_CODE with result code 8
                // and the activity closes.
                if (width == 750 && height == 446){
                    Intent intent = new Intent();
                    intent.putExtra("IMG_CODE", BaseContent.getCompleteImageUrl(((BacImageBean) RecommendImageFragment.this.adapter.getData().get(position)).getImg()));
                    getActivity().setResult(8, intent);
                    getActivity().finish();
                }else {
                    // The download blocks until Glide finishes, so it runs off the main thread,
                    // and the cropper is started from handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 0;
                            // The download is always sized 750 x 446, whatever width and height
                            // hold; those only set the crop aspect ratio later.
                            msg.obj = getImagePathFromCache(BaseContent.getCompleteImageUrl(((BacImageBean) RecommendImageFragment.this.adapter.getData().get(position)).getImg()), 750, 446);
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            }
        });

        getData(-1);
    }

    /**
     * Blocks the calling thread on the FutureTarget until Glide has the file in its cache, then
     * returns its absolute path, or null if the wait is interrupted or the load fails.
     */
    private String getImagePathFromCache(String url, int width, int height) {
        FutureTarget<File> file = Glide.with(getContext())
                .load(url)
                .downloadOnly(width, height);
        try {
            File cacheFile = file.get();
            String path = cacheFile.getAbsolutePath();
            return path;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the fragment; what 0 carries the cached file path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is null when the image download failed
            if (msg.what == 0 && msg.obj != null && getActivity() != null) {
                Uri source = Uri.fromFile(new File((String) msg.obj));
                File target = new File(FileUtils.SDPATH2);
                if (!target.exists()) {
                    target.mkdirs();
                }
                Uri destination = Uri.fromFile(new File(mFilePath));
                // -1 in either dimension starts the cropper with no fixed ratio; otherwise, for
                // example, 400 x 400 locks it to 1:1. The crop result is delivered to the
                // activity, not to this fragment.
                if (width == -1 || height == -1) {
                    CropImage.activity(source)
                            .setOutputUri(destination)
                            .setAllowFlipping(false)
                            .start(getActivity());
                }else {
                    CropImage.activity(source)
                            .setAspectRatio(width,height )
                            .setOutputUri(destination)
                            .setAllowFlipping(false)
                            .start(getActivity());
                }


            }
        }
    };

    /**
     * Set by setData and never cleared. Once true, every response or error also calls the host's
     * onScrollFinish, which needs the host to be an ActivityCoverActivity.
     */
    private boolean refreshByActivity = false;

    /**
     * Refresh entry point for the host activity. With clear set to true the list is emptied first;
     * with false the new results are appended after the current ones, because onResponse uses
     * addData.
     */
    public void setData(boolean clear) {
        refreshByActivity = true;
        if (clear) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        getData(-2);
    }

    /**
     * A type of -1 is a first load or a user retry and shows the loading view; any other value,
     * such as -2 from setData, fetches without it.
     */
    private void getData(int type) {
        if (-1 == type) {
            helper.showLoadingView();
        }
        OkHttpUtils.get()
                .url("https://app.travel-app.example/api.php?m=get.thumbs")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any request failure replaces the content with an error view, and tapping
                        // it retries as a first load.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(-1);
                            }
                        });
                        if (refreshByActivity) {
                            ((ActivityCoverActivity) getActivity()).onScrollFinish();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("================", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The list is read as a JSON array string under the key rst. A missing
                            // key or a malformed body throws JSONException, which is only printed,
                            // so the views stay as they were.
                            String imgArray = jsonObject.getString("rst");
                            List<BacImageBean> beanList = FastJsonUtils.getObjectsList(imgArray, BacImageBean.class);
                            // A null or empty list shows the empty view with a retry; otherwise
                            // the items are appended to whatever the adapter already holds.
                            if (beanList != null && beanList.size() > 0) {
                                helper.showDataView();
                                adapter.addData(beanList);
                            } else {
                                helper.showEmptyView("暂无精选图片推荐", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getData(-1);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // Reached after both the success and the parse-failure paths, so a refresh
                        // started by setData always ends with the activity's onScrollFinish.
                        if (refreshByActivity) {
                            ((ActivityCoverActivity) getActivity()).onScrollFinish();
                        }
                    }
                });
    }

    @Override
    public void OnViewClick(View view) {

    }


    @Override
    protected void lazyLoad() {

    }
}

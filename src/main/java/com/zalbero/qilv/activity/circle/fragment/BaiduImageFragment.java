/*
 * Runs an image search, shows the results in a two-column staggered grid and lets the user pick
 * one. A pick either returns the image URL to the host activity, or downloads the image and opens
 * a cropper that writes to a given path. Arguments read in OnActCreate set the output path, the
 * first query and the crop ratio. The search box, the cancel view and the host's setData all end
 * in getData, which pages by offsets of 30 and appends each batch to the adapter. Item taps
 * download on a worker thread and pass the cached file path to handler, which starts the crop. The
 * host must be an ActivityCoverActivity, because text changes, search completion and scroll
 * completion are reported to it through a cast.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ActivityCoverActivity;
import com.zalbero.qilv.activity.circle.adapter.BaiduImageAdapter;
import com.zalbero.qilv.activity.circle.bean.BaiduImageBean;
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
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduImageFragment extends BaseFragment {

    /**
     * Result offset sent with each request, not a page number: it moves up by 30 for each batch
     * and moves back by 30 when a batch comes back empty.
     */
    private int page = 0;

    @Bind(R.id.fragment_baidu_image_ll)
    LinearLayout ll_helper;
    @Bind(R.id.fragment_baidu_image_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.fragment_baidu_image_et)
    EditText et_search;

    private BaiduImageAdapter adapter;

    /**
     * Switches ll_helper between the loading, error, empty and data states.
     */
    private VaryViewHelper helper;
    /**
     * Initial query from the arguments; it only prefills et_search, and later requests read the
     * text box directly.
     */
    private String search;

    /**
     * Set by onSetSearch so that the next response tells the host activity the search finished; it
     * is cleared once that happens.
     */
    private boolean flag;
    /**
     * Destination file for the cropped image, passed to the cropper as its output URI.
     */
    private String mFilePath;
    /**
     * Crop aspect ratio from the arguments, 750 by 446 by default. A -1 in either value allows a
     * free crop; -2 in both skips the download and crop and returns the image URL instead.
     */
    private int width;
    private int height;
    /**
     * Created without a Looper argument, so it runs on the thread that constructs the fragment. It
     * receives the downloaded file path from the worker thread in onItemClick and starts the crop
     * there; getActivity() is checked because the fragment may have detached during the download.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is null if the download failed.
            if (msg.what == 0 && msg.obj != null && getActivity() != null) {
                Uri imageUri = Uri.fromFile(new File((String) msg.obj));
                // Makes sure the FileUtils.SDPATH2 directory exists before the cropper runs.
                File fileTemp = new File(FileUtils.SDPATH2);
                if (!fileTemp.exists()) {
                    fileTemp.mkdirs();
                }
                Uri mOutputUri = Uri.fromFile(new File(mFilePath));
                // A -1 in either dimension means no fixed ratio; otherwise the cropper is locked
                // to width:height, for example the default 750:446.
                if (width == -1 || height == -1) {
                    CropImage.activity(imageUri)
                            .setOutputUri(mOutputUri)
                            .setAllowFlipping(false)
                            .start(getActivity());
                } else {
                    CropImage.activity(imageUri)
                            .setAspectRatio(width, height)
                            .setOutputUri(mOutputUri)
                            .setAllowFlipping(false)
                            .start(getActivity());
                }

            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baidu_image, null);
        // Binding has to happen here, before OnActCreate uses et_search, ll_helper and
        // mRecyclerView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

        // getArguments() must be non-null; the path, query and ratio all come from it.
        mFilePath = getArguments().getString("path");
        search = getArguments().getString("search");
        width = getArguments().getInt("width", 750);
        height = getArguments().getInt("height", 446);
        et_search.setText(TextUtils.isEmpty(search) ? "" : search);
        // Places the cursor after the prefilled query.
        et_search.setSelection(et_search.length());
        helper = new VaryViewHelper(ll_helper);

        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // With nested scrolling off, the list does not pass scroll deltas to a nested-scrolling
        // parent; paging comes from the host through setData.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new BaiduImageAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        // Gives each cell 4dp above and 2dp on each side, so cells in neighbouring columns end up
        // 4dp apart.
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
                // Both values must be -2 for URL-return mode. The middle-size URL goes back under
                // the extra "path" with result code 123, and the activity closes without any
                // download.
                if (width == -2 && height == -2) {
                    Intent intent = new Intent();
                    intent.putExtra("path", ((BaiduImageBean) BaiduImageFragment.this.adapter.getData().get(position)).getMiddleURL());
                    getActivity().setResult(123, intent);
                    getActivity().finish();
                } else {

                    // getImagePathFromCache blocks on Glide's future, so it runs on a new thread
                    // and posts its result to handler instead of touching views.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 0;
                            // The item's own width and height are passed to Glide as the download
                            // size.
                            msg.obj = getImagePathFromCache(((BaiduImageBean) BaiduImageFragment.this.adapter.getData().get(position)).getMiddleURL(),
                                    ((BaiduImageBean) BaiduImageFragment.this.adapter.getData().get(position)).getWidth(),
                                    ((BaiduImageBean) BaiduImageFragment.this.adapter.getData().get(position)).getHeight());
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit is copied to the host activity, not only submitted queries.
            @Override
            public void afterTextChanged(Editable s) {
                ((ActivityCoverActivity) getActivity()).setText(s.toString());
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or a hardware Enter key runs the search. Returning
                // true consumes the event; any other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onSetSearch(et_search.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // First load starts at offset 0 and shows the loading view.
        getData(-1);
    }

    /**
     * 获取glide的磁盘缓存，为本地地址
     *
     * @param url
     * @return
     */
    private String getImagePathFromCache(String url, int width, int height) {
        // downloadOnly resolves to the file in Glide's disk cache, and future.get() waits for it,
        // so this must not run on the main thread. Returns the file's absolute path, or null if
        // the wait is interrupted or the load fails.
        FutureTarget<File> future = Glide.with(getContext())
                .load(url)
                .downloadOnly(width, height);
        try {
            File cacheFile = future.get();
            String path = cacheFile.getAbsolutePath();
            return path;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts a fresh search for words. It hides the keyboard and writes words back into the box,
     * because getData reads the query from there. It then resets the offset to 0, empties the list
     * and sets flag so the host is told when results arrive.
     */
    public void onSetSearch(String words) {
        hideKeyboard();
        et_search.setText(words);
        et_search.setSelection(et_search.length());
        page = 0;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        flag = true;
        getData(-1);
    }

    @OnClick(R.id.fragment_baidu_image_tv_cancel)
    @Override
    public void OnViewClick(View v) {
        // The only id handled is the tv_cancel view, which reruns the search with whatever is
        // currently in the box.
        switch (v.getId()) {
            case R.id.fragment_baidu_image_tv_cancel:
                onSetSearch(et_search.getText().toString());
                break;
        }
    }

    /**
     * Set by the first setData call and never cleared here. From then on, every response or error
     * also calls the host's onScrollFinish.
     */
    private boolean refreshByActivity = false;

    /**
     * Called by the host to refresh or load more. Refresh clears the list and restarts at offset
     * 0; load-more moves the offset up by 30 (0, 30, 60...). Both load with show = -2, so no
     * loading view covers the list.
     */
    public void setData(boolean isRefresh) {
        refreshByActivity = true;
        if (isRefresh) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            page = 0;
        } else {
            page = page + 30;
        }
        getData(-2);
    }

    /**
     * show == -1 covers the list with the loading view; any other value fetches without it. An
     * empty search box sends a null query, and page is sent as a string offset.
     */
    private void getData(final int show) {
        if (-1 == show) {
            helper.showLoadingView();
        }
        OkHttpUtils.get()
                .url("http://image.baidu.com/search/acjson")
                .tag(this)
                .params(Z_RequestParams.getBaiduImageParams(TextUtils.isEmpty(et_search.getText().toString()) ? null : et_search.getText().toString(), String.valueOf(page)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // On failure, the error view offers a retry that reloads the current
                        // offset with the loading view. flag stays set, so the next successful
                        // response still notifies the host.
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
                            List<BaiduImageBean> data = FastJsonUtils.getObjectsList(jsonObject.getString("data"), BaiduImageBean.class);
                            if (null != data && data.size() > 0) {
                                helper.showDataView();
                                // The last entry of every non-empty batch is removed before the
                                // rest is appended.
                                data.remove(data.size() - 1);
                                adapter.addData(data);
                            } else {
                                // On an empty batch the offset goes back by one batch; -1 means
                                // the very first load from 0 came back empty, so the empty view
                                // shows, otherwise a no-more-data toast.
                                page = Math.max(page - 30, -1);
                                if (page == -1) {
                                    helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Retry restarts from offset 0 with the loading
                                                    // view.
                                                    page = 0;
                                                    getData(-1);
                                                }
                                            }
                                    );
                                } else {
                                    showToast("没有更多数据了！");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response that is not JSON, or has no data field, shows the error
                            // view; flag and refreshByActivity are still handled below.
                            helper.showErrorView(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getData(-1);
                                }
                            });
                        }
                        // Runs after a filled, empty or unparseable response alike, so the host
                        // learns the search finished even when nothing was found.
                        if (flag) {
                            ((ActivityCoverActivity) getActivity()).onSetSearch();
                            flag = false;
                        }
                        if (refreshByActivity) {
                            ((ActivityCoverActivity) getActivity()).onScrollFinish();
                        }


                    }
                });
    }

    @Override
    protected void lazyLoad() {

    }
}

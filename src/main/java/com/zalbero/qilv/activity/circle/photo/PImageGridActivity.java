/*
 * Shows the images of one album in a three-column grid and hands one of them back to the caller in
 * compressed form. initView binds the views and sets the title from the "album" extra. It then
 * builds a PmageGridAdapter over the serialized "dataList" extra, with this activity as the
 * adapter's click listener. When a tapped item's file exists, Luban compresses it while a progress
 * dialog shows, and on success the compressed file's absolute path is returned under "uri" with
 * result code 23. Cancel also finishes with code 23 but attaches no data, and back finishes
 * without setting a result.
 */
package com.zalbero.qilv.activity.circle.photo;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.photo.ImageItem;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

public class PImageGridActivity extends BaseActivity implements PmageGridAdapter.OnItemClickListener {


    @Bind(R.id.activity_image_grid_textView_title)
    TextView title;
    @Bind(R.id.activity_image_grid_linearLayout_back)
    RelativeLayout rl_back;

    @Bind(R.id.activity_image_grid_textView_cancel)
    TextView cancel;

    @Bind(R.id.activity_pimage_grid_rv)
    RecyclerView mRecyclerView;

    PmageGridAdapter adapter;
    List<ImageItem> dataList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_pimage_recyleview);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Binding must come first, because the title, the listeners and the grid below all use the
        // bound fields, which are null until then.
        ButterKnife.bind(this);
        title.setText(getIntent().getExtras().getString("album"));
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel uses the same code 23 as a successful pick but attaches no Intent, so the
                // caller can tell the two apart only by the missing "uri" extra.
                setResult(23);
                finish();
            }
        });
        // Adapter positions index into this same list, so onItemClick can look an item up directly
        // by the position it receives.
        dataList = (List<ImageItem>) getIntent().getSerializableExtra("dataList");
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PmageGridAdapter(dataList);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets 4dp on its left and bottom. Only a cell whose 1-based index is a
                // multiple of 3 also gets a right gap; for example, positions 2, 5 and 8 close
                // their rows.
                outRect.left = UIUtils.dp2px(4);
                outRect.bottom = UIUtils.dp2px(4);
                // last column also gets a right margin
                if ((parent.getChildPosition(view) + 1) % 3 == 0) {
                    outRect.right = UIUtils.dp2px(4);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void onItemClick(int position) {
        // The original path is checked on disk before any work starts, because the adapter only
        // knows whether the image failed to load.
        final File file = new File(dataList.get(position).getImagePath());
        if (file.exists()) {
            // Compression reports back through the listener. The progress dialog opens in onStart
            // and is hidden in onSuccess or onError.
            Luban.compress(this, file)
                    .putGear(Luban.THIRD_GEAR)
                    .launch(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            CustomProgress.show(PImageGridActivity.this, "加载中...", true, null);
                        }

                        @Override
                        public void onSuccess(File file) {
                            if (CustomProgress.dialogIshowing()) {
                                CustomProgress.hideProgress();
                            }
                            Intent it = new Intent();
                            // The returned path is the compressed output's path, not the original
                            // image's.
                            it.putExtra("uri", file.getAbsolutePath());
                            setResult(23, it);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (CustomProgress.dialogIshowing()) {
                                CustomProgress.hideProgress();
                                // The failure toast is shown inside the check for a visible
                                // dialog. The activity stays open afterwards, so another image can
                                // be picked.
                                showToast("获取图片失败");
                            }
                        }
                    });
        } else {
            // A file that no longer exists is reported here without starting compression.
            Toast.makeText(this, "找不到该文件！", Toast.LENGTH_SHORT).show();
        }

    }

}

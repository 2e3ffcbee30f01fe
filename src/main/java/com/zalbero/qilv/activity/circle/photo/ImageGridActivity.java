/*
 * Lets the user pick up to a set number of photos from one album in a three-column grid, and
 * returns the chosen paths as a JSON array under the extra drr. The incoming drr list is both the
 * starting selection and the running selection that onItemClick edits. The back area and the
 * system back button return it unchanged with result 25, and cancel returns 24 with no data. The
 * done button compresses each local path on a worker thread, one after another through goToZoom
 * and zoomNext, before mHandler returns result 24 with the new paths.
 */
package com.zalbero.qilv.activity.circle.photo;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.photo.ImageItem;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.CustomProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;

public class ImageGridActivity extends BaseActivity implements ImageGridAdapter.OnItemClickListener {



    @Bind(R.id.activity_image_grid_linearLayout_back)
    RelativeLayout back;
    @Bind(R.id.activity_image_grid_textView_title)
    TextView title;
    @Bind(R.id.activity_image_grid_textView_cancel)
    TextView cancel;
    @Bind(R.id.activity_image_grid_rv)
    RecyclerView mRecyclerView;

    private List<ImageItem> dataList;
    private AlbumHelper helper;
    /**
     * Maximum number of selected images, taken from the size extra, 9 by default.
     */
    private int size;
    /**
     * Selected image paths in the order they were picked. initView replaces this list with the one
     * parsed from the drr extra, and compression rewrites its entries in place.
     */
    private List<String> drr = new ArrayList<>();
    private ImageGridAdapter adapter;
    private Button bt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_recyclerview);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        size = getIntent().getIntExtra("size",9);
        // The drr extra must parse to a list, because the back, done and selection handlers call
        // drr.size() directly.
        drr = FastJsonUtils.getObjectsList(getIntent().getStringExtra("drr"), String.class);
        title.setText(getIntent().getExtras().getString("album"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jsonArray = new JSONArray();
                for(int i = 0; i < drr.size(); i++){
                    jsonArray.put(drr.get(i));
                }
                Intent intent = new Intent();
                intent.putExtra("drr",jsonArray.toString());
                setResult(25,intent);
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(24);
                finish();
            }
        });
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        // The album's ImageItem entries arrive as a Serializable extra. The adapter is given both
        // this list and drr, and changes made here appear after notifyDataSetChanged.
        dataList = (List<ImageItem>) getIntent().getSerializableExtra("dataList");
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        adapter = new ImageGridAdapter(dataList,drr);
        adapter.openLoadAnimation(1);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // Every cell gets 4dp on its left and bottom. Only the third column, where (position + 1)
        // % 3 == 0 (for example position 2 or 5), also gets 4dp on the right, so the grid has a
        // margin on both edges.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = UIUtils.dp2px(4);
                outRect.bottom = UIUtils.dp2px(4);
                if ((parent.getChildPosition(view) + 1) % 3 == 0) {
                    outRect.right = UIUtils.dp2px(4);
                }
            }
        });
        // Marks every album item whose path equals a path in drr as selected, so earlier picks
        // show when the album is reopened. For example, a drr with two paths from this album
        // checks those two cells, and the button reads 完成(2).
        for (int i = 0; i < dataList.size(); i++) {
            if (drr != null && drr.size() > 0) {
                for (int j = 0; j < drr.size(); j++) {
                    if (dataList.get(i).getImagePath().equals(drr.get(j))) {
                        dataList.get(i).setSelected(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        bt = (Button) findViewById(R.id.bt);
        bt.setText("完成("+drr.size()+")");
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                CustomProgress.show(ImageGridActivity.this,"加载中...",false,null);
                // Compression runs on a new thread, and the progress dialog stays up until
                // mHandler receives 240.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        goToZoom();
                    }
                }).start();
            }
        });
    }

    /**
     * Index of the drr entry being compressed; it starts at 0 and only zoomNext advances it.
     */
    private int pos = 0;
    private void goToZoom(){
        // With nothing selected, the handler is told to finish at once and returns an empty array.
        if (drr.isEmpty()) {
            mHandler.sendEmptyMessage(240);
            return;
        }
        if(drr.get(pos).contains("url:")){//带 url: 的跳过，不压缩
            zoomNext();
        }else {
            // Each local file is compressed within a 1080 x 1920 bound and the 500 size limit. The
            // next image starts only from the callback, so images are processed strictly one at a
            // time.
            Luban.compress(this, new File(drr.get(pos)))
                    .setMaxSize(500)
                    .setMaxHeight(1920)
                    .setMaxWidth(1080)
                    .putGear(4)
                    .launch(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Replaces the path at the same index, so drr keeps its order with the
                            // compressed files in place of the originals.
                            drr.set(pos,file.getAbsolutePath());
                            zoomNext();
                        }

                        // A failed compression keeps the original path and moves on like a
                        // success, so the progress dialog still closes.
                        @Override
                        public void onError(Throwable e) {
                            zoomNext();
                        }
                    });
        }
    }

    /** Moves on to the next image, or posts message 240 after the last one. */
    private void zoomNext() {
        // For example, with three paths, pos 0 and 1 advance to the next image and pos 2 sends
        // 240.
        if (pos == drr.size() - 1){
            mHandler.sendEmptyMessage(240);
        }else {
            pos++;
            goToZoom();
        }
    }

    private List<File> list = new ArrayList<>();
    /**
     * Runs on the looper of the thread that creates the activity, so the result and finish happen
     * there even though goToZoom starts on a worker thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 240){
                Intent intent = new Intent();
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < drr.size(); i++){
                    jsonArray.put(drr.get(i));
                }
                intent.putExtra("drr",jsonArray.toString());
                // Same code 24 as cancel, but here with the drr extra attached; the progress
                // dialog is hidden before finish.
                setResult(24,intent);
                if (CustomProgress.dialogIshowing()){
                    CustomProgress.hideProgress();
                }
                finish();
            }

        }
    };




    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(int position) {
        // While below the size limit, a tap toggles the item; at or over the limit, only
        // deselecting works. For example, with size 9 and nine picked, tapping a checked cell
        // drops the count to eight, and tapping an unchecked one shows the limit toast.
        ImageItem item = dataList.get(position);
        String path = dataList.get(position).imagePath;
        if (drr.size() < size) {
            if (!item.isSelected) {
                // A path is added only if the file still exists on disk; otherwise a toast says it
                // cannot be found.
                if (new File(path).exists()) {
                    dataList.get(position).setSelected(true);
                    drr.add(path);
                    bt.setText("完成("+drr.size()+")");
                }else {
                    Toast.makeText(this, "找不到该文件！", Toast.LENGTH_SHORT).show();
                }
            } else if (item.isSelected) {
                dataList.get(position).setSelected(false);
                // Removes by value, so the first equal path in drr is dropped.
                drr.remove(path);
                bt.setText("完成("+drr.size()+")");
            }

        } else if(drr.size() >= size){
            if (item.isSelected){
                item.isSelected = !item.isSelected;
                dataList.get(position).setSelected(false);
                drr.remove(path);
                bt.setText("完成("+drr.size()+")");
            }else {
                Toast.makeText(this, "最多选择" + size + "张图片", Toast.LENGTH_SHORT).show();
            }
        }

        // Redraws the whole grid so the selection marks match dataList.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {
        // The result must be set before finishing: finish() hands back the result set so far.
        JSONArray jsonArray = new JSONArray();
        for(int i = 0; i < drr.size(); i++){
            jsonArray.put(drr.get(i));
        }
        Intent intent = new Intent();
        intent.putExtra("drr",jsonArray.toString());
        // Same result as the back area in initView: code 25 with the uncompressed paths.
        setResult(25,intent);
        finish();
    }
}

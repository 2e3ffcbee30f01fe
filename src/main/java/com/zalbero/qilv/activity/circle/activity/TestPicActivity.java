/*
 * Lists the device's photo albums from AlbumHelper and opens an image picker for the album the
 * user taps. The "isSingle" extra picks the picker: PImageGridActivity for a single image (request
 * 21) or ImageGridActivity for several (request 22). The multi-pick picker also gets the current
 * "drr" string and the "size" limit. When a picker returns result 23 or 24, its data is passed on
 * to this screen's caller and the screen closes. Result 25 only updates drrString for the next
 * album opened.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.ImageBucketAdapter;
import com.zalbero.qilv.activity.circle.bean.photo.ImageBucket;
import com.zalbero.qilv.activity.circle.photo.AlbumHelper;
import com.zalbero.qilv.activity.circle.photo.ImageGridActivity;
import com.zalbero.qilv.activity.circle.photo.PImageGridActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

public class TestPicActivity extends BaseActivity {

    AlbumHelper helper;
    List<ImageBucket> dataList;
    ImageBucketAdapter adapter;
    /**
     * Public and static, so it can be read without an instance; it is replaced with a new decode
     * of add_pic each time initView runs.
     */
    public static Bitmap bimap;
    private String drrString;
    private int size;
    private boolean isSingle;
    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.activity_image_bucket_rv)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_buckets);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The bound fields stay null until this call, so it must run before titleBar or
        // mRecyclerView is used.
        ButterKnife.bind(this);

        titleBar.setTitle("选择相册");
        titleBar.setRightText("取消");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        // The caller must start this screen with extras; "isSingle" defaults to false when it is
        // absent.
        isSingle = getIntent().getExtras().getBoolean("isSingle");
        dataList = helper.getImagesBucketList(true);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.add_pic);
        drrString = getIntent().getStringExtra("drr");
        // Maximum number of images passed to the multi-pick picker; 9 is used when the caller
        // gives none.
        size = getIntent().getIntExtra("size", 9);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ImageBucketAdapter(dataList);
        adapter.openLoadAnimation(1);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 单选与多选跳转到不同的图片选择界面
                if (isSingle) {
                    Intent intent = new Intent(TestPicActivity.this,
                            PImageGridActivity.class);
                    // Bucket name and image list go into the intent as Serializable, so the list
                    // object must really implement Serializable for these casts to succeed.
                    intent.putExtra("album", (Serializable) dataList.get(position).bucketName);
                    intent.putExtra("dataList", (Serializable) dataList.get(position).imageList);
                    startActivityForResult(intent, 21);
                } else {
                    Intent intent = new Intent(TestPicActivity.this, ImageGridActivity.class);
                    intent.putExtra("album", (Serializable) dataList.get(position).bucketName);
                    intent.putExtra("dataList", (Serializable) dataList.get(position).imageList);
                    intent.putExtra("drr", drrString);
                    intent.putExtra("size", size);
                    startActivityForResult(intent, 22);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Single-pick result 23 is passed on and ends this screen. Any other result keeps the
            // album list open so the user can pick another album.
            case 21:
                if (resultCode == 23) {
                    if (data != null) {
                        setResult(23, data);
                    }
                    finish();
                }
                break;
            case 22:
                if (resultCode == 24) {
                    if (data != null) {
                        setResult(24, data);
                    }
                    finish();
                } else if (resultCode == 25) {
                    drrString = data.getStringExtra("drr");
                }
                break;
        }
    }



    /**
     * Empty: all setup happens in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }
}

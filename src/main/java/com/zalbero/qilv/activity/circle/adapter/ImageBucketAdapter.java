/*
 * Lists photo albums, each row showing the album name with its image count, such as "Camera(12)",
 * and the first image as a cropped cover.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.photo.ImageBucket;
import com.zalbero.qilv.base.MyApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ImageBucketAdapter extends BaseQuickAdapter<ImageBucket, BaseViewHolder> {

    public ImageBucketAdapter(List<ImageBucket> list) {
        super(R.layout.item_image_buckets, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBucket item) {
        // Hidden only on the first row, so dividers separate rows rather than top the list.
        helper.setVisible(R.id.item_image_bucket_linearLayout_dividerLine, helper.getAdapterPosition() != 0)
                .setText(R.id.item_image_bucket_tv, item.bucketName + "(" + item.count + ")")
                .addOnClickListener(R.id.item_image_bucket_ll);

        // Every bucket needs at least one image, since the cover is always entry 0; loading
        // through the application object ties the request to no screen's lifecycle.
        Glide.with(MyApplication.getInstance()).load(item.imageList.get(0).getImagePath()).apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.drawable.default_pic)).into(((ImageView) helper.getView(R.id.item_image_bucket_iv)));
    }
}

/*
 * Binds each child item to a card whose name and description share the item's text color. When the
 * item has an image path, the picture is fetched as a bitmap and set as the card's background. The
 * fetch runs asynchronously through Glide with the application context and full disk caching. The
 * callback writes to the layout captured from the holder at bind time.
 */
package com.zalbero.qilv.adapter.work;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.main.FlvgwBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MainFlGwAdapter extends BaseQuickAdapter<FlvgwBean.FLGWChildBean, BaseViewHolder> {

    public MainFlGwAdapter(List<FlvgwBean.FLGWChildBean> data) {
        super(R.layout.item_main_flgw, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,FlvgwBean.FLGWChildBean item) {
        helper.setText(R.id.flgw_txt1,item.getName());
        helper.setText(R.id.flgw_txt2,item.getDescription());
        // getColor() must return a string Color.parseColor accepts, such as "#RRGGBB"; a null or
        // malformed value throws and the row fails to bind.
        helper.setTextColor(R.id.flgw_txt1, Color.parseColor(item.getColor())).setTextColor(R.id.flgw_txt2, Color.parseColor(item.getColor()));
        LinearLayout relativeLayout = helper.getView(R.id.flgw_relative);

        String img = item.getImg();
        // With no image path no request is made, and the card keeps whatever background it already
        // had.
        if(!TextUtils.isEmpty(img)) {

            Glide.with(MyApplication.context).asBitmap().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).load("http://oss.files.example/static" + img).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BitmapDrawable drawable = new BitmapDrawable(resource);
                    relativeLayout.setBackground(drawable);
                }
            });
        }

    }
}

/*
 * ConvenientBanner calls createView to build a page view and UpdateUI to fill it with one page's
 * URL. The imageView field links the two calls, so each holder instance serves a single page view.
 */
package com.zalbero.qilv.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.zalbero.qilv.R;
import com.zalbero.qilv.utils.GlideUtils;

/**
 * One banner page: an image filling the page, loaded from its URL with Glide.
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to the page's bounds, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // default_pic shows while the image loads, and again if the load fails.
        Glide.with(context).load(data)
                .apply(GlideUtils.defOptions().placeholder(R.drawable.default_pic).error(R.drawable.default_pic))
                .into(imageView);
    }
}

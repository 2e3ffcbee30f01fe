/*
 * Pages through caller-supplied ImageViews, loading into each the picture whose path comes from
 * the ShowImagesBean at the same position. The page count comes from the view list alone, so
 * imagesList needs at least as many entries. Taps are passed on as page positions through
 * OnHelpCallback.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbero.qilv.activity.circle.bean.ShowImagesBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助的适配器
 */
public class HelperDialogAdapter extends PagerAdapter {


    private List<ImageView> list = new ArrayList<>();
    private List<ShowImagesBean> imagesList = new ArrayList<>();
    private OnHelpCallback callback;

    public void setList(List<ImageView> list, List<ShowImagesBean> imagesList) {
        this.list = list;
        this.imagesList = imagesList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView view = list.get(position);
        // The views are the caller's own objects and come back whenever a page is recreated, so
        // destroyItem must detach each one before it is added again.
        container.addView(view);
        Glide.with(container.getContext()).load( "http://images.example/static"+imagesList.get(position).getUrl()).into(view);
        // Attached only if a callback is already set, so a callback set later reaches only pages
        // created after it.
        if (callback != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position);
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setCallback(OnHelpCallback callback) {
        this.callback = callback;
    }

    public interface OnHelpCallback {
        void onItemClick(int position);
    }
}

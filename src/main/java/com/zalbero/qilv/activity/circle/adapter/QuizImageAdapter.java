/*
 * Feeds a list of quiz resources into an adapter view: setData swaps in a new list and refreshes,
 * getCount treats a missing list as empty, and getView binds each ResourceBean to a recycled row
 * by loading its image and toggling a video marker.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.base.BaseContent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class QuizImageAdapter extends BaseAdapter {
    /**
     * Held as given, not copied; it stays null until setData is called, and getCount reports that
     * as zero rows.
     */
    private List<ResourceBean> list;

    public void setData(List<ResourceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row brings its ViewHolder back as the view's tag, so findViewById runs only
        // once for each inflated row.
        ViewHolder h = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_image, null);
            h = new ViewHolder();
            h.iv_pic = convertView.findViewById(R.id.item_quiz_image_iv);
            h.iv_video = convertView.findViewById(R.id.item_quiz_image_iv_video);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // The image path goes through BaseContent.getCompleteImageUrl before loading, and is shown
        // center-cropped with a placeholder while it loads.
        Glide.with(parent.getContext()).load(BaseContent.getCompleteImageUrl(list.get(position).getImg())).apply(new RequestOptions().placeholder(R.drawable.icon_empty).centerCrop().dontAnimate()).into(h.iv_pic);

        // The marker shows only when the item's type string is exactly "2"; any other value, null
        // included, hides it, so a recycled row does not keep the marker.
        h.iv_video.setVisibility(TextUtils.equals(list.get(position).getT(), "2") ? View.VISIBLE : View.GONE);

        return convertView;
    }

    class ViewHolder {
        ImageView iv_pic, iv_video;
    }
}

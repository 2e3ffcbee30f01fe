/*
 * Feeds a grid of thumbnails for an answer's attached resources. setData replaces the list and
 * refreshes. getView reuses row views through a holder filled by findViewById, loads each image
 * with Glide, and shows the video overlay only for resources whose type is "2".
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

public class QuizCommentImageAdapter extends BaseAdapter {
    /**
     * Null until setData is called; getCount reports 0 then.
     */
    private List<ResourceBean> list;

    public void setData(List<ResourceBean> data) {
        list = data;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_comment_image, null);
            holder = new ViewHolder();
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.item_quiz_comment_image_iv);
            holder.iv_video = (ImageView) convertView.findViewById(R.id.item_quiz_comment_image_iv_video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // icon_empty serves as both placeholder and error image, so a failed or missing image
        // still leaves a filled cell.
        Glide.with(parent.getContext()).load(BaseContent.getCompleteImageUrl(list.get(position).getImg())).apply(new RequestOptions().placeholder(R.drawable.icon_empty).error(R.drawable.icon_empty).centerCrop().dontAnimate()).into(holder.iv_pic);
        // TextUtils.equals tolerates a null type, which hides the overlay. Setting GONE as well as
        // VISIBLE keeps a recycled cell from showing the previous item's overlay.
        holder.iv_video.setVisibility(TextUtils.equals(list.get(position).getT(), "2") ? View.VISIBLE : View.GONE);

        return convertView;
    }

    class ViewHolder {
        ImageView iv_pic;
        ImageView iv_video;
    }
}

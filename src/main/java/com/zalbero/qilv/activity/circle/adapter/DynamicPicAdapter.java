/*
 * Shows up to nine pictures of an album in a grid adapter. Each image is loaded through Glide at a
 * square size, and video entries get a marker. setData replaces the list and refreshes the grid.
 * When the constructor flag is set and the album holds more than nine items, the ninth cell shows
 * a "+N" overlay for the rest.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class DynamicPicAdapter extends BaseAdapter {

    private List<ResourceBean> album;
    private boolean isOverNine=false;//是否有超过9个是否显示未完待续
    public DynamicPicAdapter(boolean isOverNine) {
        this.isOverNine=isOverNine;
    }

    public void setData(List<ResourceBean> album) {
        this.album = album;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The cell count is capped at nine. For example, 12 items give 9 cells, and a null album
        // gives 0.
        return album == null ? 0 : album.size() > 9 ? 9 : album.size();
    }

    @Override
    public Object getItem(int position) {
        return album.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_picture, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // dp2px(89) is passed as both width and height strings, so every cell asks for the same
        // square size. centerCrop fills that square.
        Glide.with(parent.getContext())
                .load(BaseContent.getOssImgParams(album.get(position).getImg(), UIUtils.dp2px(89) + "", UIUtils.dp2px(89) + ""))
                .apply(GlideUtils.defOptions()
                        .placeholder(R.drawable.logo_discover)
                        .error(R.drawable.logo_error)
                        .centerCrop()
                        .dontAnimate()
                ).into(holder.imageView);

        // Type "2" marks a video. The else branch hides the marker so a reused cell does not keep
        // it.
        if (TextUtils.equals(album.get(position).getT(), "2")) {
            holder.iv_vedio.setVisibility(View.VISIBLE);
        } else {
            holder.iv_vedio.setVisibility(View.GONE);
        }
        //显示未完待续
        if(isOverNine&&album!=null&&album.size()>9&&position==8){
            holder.tv_num.setText("+"+(album.size()-position));
            holder.tv_num.setVisibility(View.VISIBLE);
        }else {
            holder.tv_num.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.item_dynamic_pic_iv)
        ImageView imageView;
        @Bind(R.id.item_dynamic_pic_iv_vedio)
        ImageView iv_vedio;
        @Bind(R.id.item_dynamic_pic_tv_num)
        TextView tv_num;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

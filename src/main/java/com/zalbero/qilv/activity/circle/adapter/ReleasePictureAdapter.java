/*
 * Backs the picture grid of a publish screen. setData supplies the picture paths and a maximum
 * count, and getView shows one cell for each picture plus a trailing add cell. setData must run
 * before any getView, because it creates the inflater. Paths that start with "url:" are loaded
 * from a fixed static host; other paths are passed to Glide as they stand.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.MyApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布图片适配器
 */
public class ReleasePictureAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<String> drr = new ArrayList<>();
    /**
     * The maximum number of pictures; the add cell hides once drr holds this many.
     */
    private int size;
    RequestOptions options = new RequestOptions();

    public void setData(Context context, List<String> drr, int size) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.drr = drr;
        this.size = size;
        // Center crop with a default placeholder, shared by every cell's Glide request.
        options.centerCrop().placeholder(R.drawable.default_pic).dontAnimate();
        notifyDataSetChanged();
    }

    public int getCount() {
        // One extra position is added for the add cell, so 3 pictures give 4 cells.
        return drr.size() + 1;
    }

    public Object getItem(int arg0) {
        // Returns null for every position, so callers work with positions only.
        return null;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image.setVisibility(View.VISIBLE);
        if (position == drr.size()) {
            Glide.with(MyApplication.getInstance()).load(R.drawable.add_pic).apply(options).into(holder.image);
            // When the picture count reaches the limit, the add cell is hidden. Every cell is made
            // visible first, so a recycled cell does not keep a hidden state.
            if (position == size) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            // A "url:" prefix marks a server path: the four prefix characters are dropped and the
            // rest is appended to the static host, so "url:/a.jpg" becomes the host plus "/a.jpg".
            if("url:".equals(drr.get(position).substring(0, 4))){
                Glide.with(MyApplication.getInstance()).load("http://oss.app.example/static"+drr.get(position).substring(4)).apply(options).into(holder.image);
            }else{
                Glide.with(MyApplication.getInstance()).load(drr.get(position)).apply(options).into(holder.image);
            }

        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
    }
}

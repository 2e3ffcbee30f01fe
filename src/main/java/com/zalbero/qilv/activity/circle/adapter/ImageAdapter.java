/*
 * Feeds a list of ResourceBean images to an AdapterView, one full-width image per row. Each row's
 * height follows the width and height written in the image's file name, and a small overlay image
 * is shown when the item's type is "2". Row views are reused through a ViewHolder kept as the
 * view's tag.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.base.BaseContent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private List<ResourceBean> list = new ArrayList<>();
    private Context context;
    private int screenWidth;

    public ImageAdapter(Context context, int screenWidth) {
        this.context = context;
        this.screenWidth = screenWidth;
    }

    /**
     * The raw list is stored by reference and its elements are read as ResourceBean; getCount
     * treats null as empty.
     */
    public void setList(List list) {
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

    /**
     * Shared field reassigned on every getView call; it only holds the holder of the row being
     * built.
     */
    private ViewHolder holder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_image_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // TextUtils.equals treats a null type as unequal, so such items hide the overlay.
        if(TextUtils.equals(list.get(position).getT(),"2")) {
            holder.smallImage.setVisibility(View.VISIBLE);
        }else {
            holder.smallImage.setVisibility(View.GONE);
        }
        // Size is read from the file name as "..._WxH.ext". For example "a_300x600.jpg" at
        // screenWidth 1080 gives height 1080*600/300 = 2160. Names in any other form fall back
        // to a square.
        if(list.get(position).getImg()!=null&&list.get(position).getImg().matches(".*_\\d{1,9}x\\d{1,9}\\.[^._x]*")){
            String widthStr = list.get(position).getImg().substring(list.get(position).getImg().lastIndexOf("_") + 1, list.get(position).getImg().lastIndexOf("x"));
            String heightStr = list.get(position).getImg().substring(list.get(position).getImg().lastIndexOf("x") + 1, list.get(position).getImg().lastIndexOf("."));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bigImage.getLayoutParams();
            params.width = screenWidth;
            // A zero width, as in "a_0x600.jpg", would divide by zero, so that case falls back to
            // a square.
            if(Integer.parseInt(widthStr)!=0){
                params.height = screenWidth * Integer.parseInt(heightStr) / Integer.parseInt(widthStr);
            }else{
                params.height = screenWidth;
            }
            holder.bigImage.setLayoutParams(params);
        }else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bigImage.getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth;
            holder.bigImage.setLayoutParams(params);
        }
        Glide.with(context).load(BaseContent.getCompleteImageUrl(list.get(position).getImg())).apply(new RequestOptions().placeholder(R.drawable.default_pic)).into(holder.bigImage);
        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the matching ViewBinder class.
     */
    class ViewHolder {
        @Bind(R.id.small_image)
        ImageView smallImage;
        @Bind(R.id.big_image)
        ImageView bigImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

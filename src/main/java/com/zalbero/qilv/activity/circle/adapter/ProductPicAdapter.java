/*
 * Feeds a list of product pictures from ProductBriefBean items; setData replaces the list and
 * refreshes. getView reuses row views through a holder bound by ButterKnife and sizes each image
 * to a fixed 331dp width, with a height derived from its URL. It then loads the image with Glide
 * and shows the divider under every row but the last.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ProductBriefBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ProductPicAdapter extends BaseAdapter {
    /**
     * Null until setData is called; getCount then reports 0, but getItem and getView read it
     * directly.
     */
    private List<ProductBriefBean> album;

    public void setData(List<ProductBriefBean> data) {
        album = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return album == null ? 0 : album.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // The image's layout params are cast to LinearLayout.LayoutParams below, so in this
            // layout the image must sit inside a LinearLayout.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_productbrief_pic_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The height follows a WIDTHxHEIGHT pair taken from the URL, between the last "_" and the
        // extension. Without such a pair a fixed 154dp height is used.
        if (album.get(position).getUrl()!=null&&album.get(position).getUrl().matches(".*_\\d+x\\d+\\.[^./x_]*")){
            // The regex keeps '.', 'x' and '_' out of the extension and the digits, so each
            // lastIndexOf lands on a delimiter of the pair: in "box_640x480.jpg" the last '_', 'x'
            // and '.' frame "640" and "480".
            String width= album.get(position).getUrl().substring(album.get(position).getUrl().lastIndexOf("_")+1,album.get(position).getUrl().lastIndexOf("x"));
            String height= album.get(position).getUrl().substring(album.get(position).getUrl().lastIndexOf("x")+1,album.get(position).getUrl().lastIndexOf("."));
            LinearLayout.LayoutParams params = ( LinearLayout.LayoutParams ) viewHolder.imageView.getLayoutParams();
            params.width = UIUtils.dp2px(331);
            // For "..._640x480.jpg", width is 640 and height is 480, so params.height is
            // dp2px(331) * 480 / 640. Multiplying before dividing keeps integer truncation to a
            // single step. Both parts must parse as integers, and the width part must be non-zero.
            params.height = UIUtils.dp2px(331) * Integer.parseInt(height) / Integer.parseInt(width);
            viewHolder.imageView.setLayoutParams(params);
        }else {
            // Both branches write the width and the height, so a recycled row never keeps the size
            // computed for an earlier item.
            LinearLayout.LayoutParams params = ( LinearLayout.LayoutParams ) viewHolder.imageView.getLayoutParams();
            params.width = UIUtils.dp2px(331);
            params.height = UIUtils.dp2px(154);
            viewHolder.imageView.setLayoutParams(params);
        }

        // getCompleteImageUrl receives the whole raw URL, size suffix included; centerCrop fills
        // the box set above.
        Glide.with(parent.getContext()).load(BaseContent.getCompleteImageUrl(album.get(position).getUrl())).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.default_pic).centerCrop()).into(viewHolder.imageView);
        // Every row except the last shows its divider; with 3 pictures, rows 0 and 1 show it and
        // row 2 hides it.
        if ( position!=album.size() - 1 )
            viewHolder.v_divider.setVisibility(View.VISIBLE);
        else
            viewHolder.v_divider.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.item_productbrief_pic_img)
        ImageView imageView;
        @Bind(R.id.item_pic_view)
        View v_divider;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

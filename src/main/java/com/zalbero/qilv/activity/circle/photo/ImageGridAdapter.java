/*
 * Binds image items into grid cells, each loaded with Glide as a centre-cropped thumbnail, and
 * marks selected items with their 1-based position in an ordered list of paths. A failed load
 * flags the item as in error. A later tap on that cell shows a short toast, while a tap on any
 * other cell reports the cell's adapter position to the registered listener. The path list is kept
 * as passed in, so its order at bind time decides the numbers shown.
 */
package com.zalbero.qilv.activity.circle.photo;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.photo.ImageItem;
import com.zalbero.qilv.base.MyApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ImageGridAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {

    /**
     * Shared by every load in this adapter and configured once in the constructor: centre crop, a
     * placeholder while loading, and no fade animation.
     */
    RequestOptions options = new RequestOptions();
    /**
     * Ordered image paths used to number selected cells; index 0 is shown as "1".
     */
    private List<String> drr;
    private OnItemClickListener mOnItemClickListener;

    public ImageGridAdapter(List<ImageItem> data, List<String> drr) {
        super(R.layout.item_image_recyleview, data);
        options.centerCrop().placeholder(R.drawable.default_pic).dontAnimate();
        this.drr = drr;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ImageItem item) {
        if (item.isSelected) {
            // show the 1-based selection order of this image
            for (int i = 0; i < drr.size(); i++) {
                // Example: with drr holding [a, b, c] and this item's path b, the match at i = 1
                // shows "2". Paths are compared with equals, so the strings must match exactly.
                if (item.getImagePath().equals(drr.get(i))) {
                    helper.setText(R.id.item_image_grid_isselected, "" + (i + 1))
                            .setBackgroundRes(R.id.item_image_grid_isselected, R.drawable.selected_num2)
                            .setBackgroundRes(R.id.item_image_grid_text, R.drawable.bgd_relatly_line);
                }
            }
        } else {
            // An unselected cell clears the number and backgrounds, so a recycled view does not
            // keep the marking of an item it showed before.
            helper.setText(R.id.item_image_grid_isselected, "")
                    .setBackgroundRes(R.id.item_image_grid_isselected, R.drawable.selected_num)
                    .setBackgroundColor(R.id.item_image_grid_text, Color.TRANSPARENT);
        }
        // Glide is given the application instance rather than the activity, so these loads are not
        // tied to an activity's lifecycle.
        Glide.with(MyApplication.getInstance()).load(item.imagePath).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                // The failure is recorded on the item itself so the click handler below can refuse
                // it. Returning false leaves Glide's normal failure handling of the target in
                // place.
                item.setError(true);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                return false;
            }
        }).into((ImageView) helper.getView(R.id.item_image_grid_iv));
        // The listener is set again on every bind and captures the current item.
        // getAdapterPosition is read only when the tap happens, so it gives the cell's position at
        // that time.
        helper.setOnClickListener(R.id.item_image_grid_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isError()) {
                    mOnItemClickListener.onItemClick(helper.getAdapterPosition());
                } else {
                    Toast.makeText(mContext, "文件失效！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 设置Item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /**
     * Receives the adapter position of a tapped cell whose image has not failed to load.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

/*
 * Binds image items into grid cells for a single pick. Each cell loads its image with Glide as a
 * centre-cropped thumbnail, hides the selection-number view, and reports taps by adapter position
 * to the registered listener. A failed load flags the item as in error, and a later tap on that
 * cell shows a short toast instead of calling the listener. It uses the same item layout as
 * ImageGridAdapter but keeps no list of selected paths.
 */
package com.zalbero.qilv.activity.circle.photo;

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

public class PmageGridAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {

    /**
     * Configured once in the constructor and applied to every load: centre crop, a placeholder,
     * and no animation.
     */
    RequestOptions options = new RequestOptions();
    private OnItemClickListener mOnItemClickListener;

    public PmageGridAdapter(List<ImageItem> data) {
        super(R.layout.item_image_recyleview, data);
        options.centerCrop().placeholder(R.drawable.default_pic).dontAnimate();
    }

    @Override
    protected void convert(BaseViewHolder helper, final ImageItem item) {
        // The application instance is used, so loads are not tied to an activity. A failed load
        // marks the item so its click is refused, and returning false keeps Glide's default
        // failure handling.
        Glide.with(MyApplication.getInstance()).load(item.imagePath).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                item.setError(true);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                return false;
            }
        }).into((ImageView) helper.getView(R.id.item_image_grid_iv));
        // The selection-number view in the shared layout is hidden on every bind, because this
        // grid shows no selection order.
        helper.setVisible(R.id.item_image_grid_isselected, false)
                .setOnClickListener(R.id.item_image_grid_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!item.isError()) {
                            // The position is read when the tap happens, so it matches the cell's
                            // current place in the data list.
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
     * Receives the adapter position of a tapped cell whose image loaded without error.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

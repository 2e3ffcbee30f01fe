/*
 * Shows a list of circles in a RecyclerView. Each row shows a logo loaded through Glide and the
 * team name. setList swaps in new data and the showCreate flag, then redraws every row. When
 * showCreate is true, the last list element is not shown as data; it becomes a create tile with a
 * default icon and a fixed label. Row clicks go to the optional OnClickCallBack with the row's
 * bound position.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.MyCircleBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyCirclesAdapter extends RecyclerView.Adapter<MyCirclesAdapter.MyCircleViewHoler> {
    private List<MyCircleBean> list;
    private Context context;
    /**
     * When true, the last element of list is only a placeholder for the create tile, so its logo
     * and name are never read.
     */
    private boolean showCreate = true;


    public void setList(List<MyCircleBean> list, boolean showCreate) {
        this.list = list;
        this.showCreate = showCreate;
        // The size is logged before the refresh, so setList needs a non-null list.
        LogUtils.e("aaa", list.size() + "");
        notifyDataSetChanged();
    }


    public MyCirclesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyCircleViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mycircle, null);
        MyCircleViewHoler holer = new MyCircleViewHoler(view);
        return holer;
    }

    @Override
    public void onBindViewHolder(MyCircleViewHoler holer, final int position) {
        // The divider is chosen by the holder's layout position, while the content is chosen by
        // the bound position. Only the row at layout position 0 shows the divider.
        int layoutPosition = holer.getLayoutPosition();
        if (list == null) return;
        if (layoutPosition == 0) {
            holer.divider.setVisibility(View.VISIBLE);
        } else {
            holer.divider.setVisibility(View.GONE);
        }
        if (showCreate) {
            // Example: with 4 elements and showCreate set, positions 0 to 2 show their logo and
            // name, and position 3 shows the create tile.
            if (position == list.size() - 1) {
                holer.iv_thumb_default.setVisibility(View.VISIBLE);
                holer.iv_thumb_rl.setVisibility(View.GONE);
                holer.name.setText("新建小商圈");
            } else {
                holer.iv_thumb_default.setVisibility(View.GONE);
                holer.iv_thumb_rl.setVisibility(View.VISIBLE);
                Glide.with(context).load(BaseContent.getCompleteImageUrl(list.get(position).getLogoUrl()))
                        .apply(GlideUtils.defOptions()
                                .placeholder(R.drawable.logo_discover).dontAnimate().centerCrop())
                        .into(holer.thumb);
                holer.name.setText(list.get(position).getTeamName());
            }
        } else {
            holer.iv_thumb_default.setVisibility(View.GONE);
            holer.iv_thumb_rl.setVisibility(View.VISIBLE);
            Glide.with(context).load(BaseContent.getCompleteImageUrl(list.get(position).getLogoUrl()))
                    .apply(GlideUtils.defOptions()
                            .placeholder(R.drawable.logo_discover).dontAnimate().centerCrop())
                    .into(holer.thumb);
            holer.name.setText(list.get(position).getTeamName());
        }
        // The listener is attached only if a callback is set when the row is bound. A callback set
        // later reaches only rows bound after that. The position passed is the one captured at
        // bind time.
        if (callBack != null) {
            holer.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no row is bound before setList.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's child views once, so binding does not repeat the view lookups.
     */
    class MyCircleViewHoler extends RecyclerView.ViewHolder {
        private View divider;
        private TextView name;
        private ImageView thumb, iv_thumb_default;
        RelativeLayout iv_thumb_rl;

        public MyCircleViewHoler(View view) {
            super(view);
            divider = view.findViewById(R.id.view_divider);
            name = (TextView) view.findViewById(R.id.tv_name);
            thumb = (ImageView) view.findViewById(R.id.iv_thumb);
            iv_thumb_default = (ImageView) view.findViewById(R.id.iv_thumb_default);
            iv_thumb_rl = (RelativeLayout) view.findViewById(R.id.iv_thumb_rl);
        }
    }

    /**
     * Optional receiver for row clicks, read at bind time.
     */
    private OnClickCallBack callBack;

    public interface OnClickCallBack {
        void onItemClick(int position);
    }

    public void setOnClickCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }
}

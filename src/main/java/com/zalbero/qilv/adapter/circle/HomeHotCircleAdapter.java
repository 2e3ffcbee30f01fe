/*
 * Binds a list of CircleListBean entries to RecyclerView rows inflated from item_hotcircles,
 * showing a logo, a surface image, the team name and the intro for each row. setList replaces the
 * backing list and redraws every row, and getItemCount reads that same list, so the row count
 * follows the last list passed in. Images load through Glide from URLs completed by
 * BaseContent.getCompleteImageUrl. Row clicks go to the OnClickCallBack registered through
 * setOnClickCallBack, which gets the bound position.
 */
package com.zalbero.qilv.adapter.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.utils.GlideUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class HomeHotCircleAdapter extends RecyclerView.Adapter<HomeHotCircleAdapter.HotCircleViewHoler> {
    private Context context;
    private List<CircleListBean> list;
    private OnClickCallBack callBack;

    /**
     * Keeps the caller's list by reference rather than copying it, so later edits to that list
     * show only after another notify; passing null makes getItemCount report zero rows.
     */
    public void setList(List<CircleListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public HomeHotCircleAdapter(Context context) {
        list = new ArrayList<>();
        this.context = context;
    }

    @Override
    public HotCircleViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item layout's own root layout params are not
        // resolved against the RecyclerView parent.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_hotcircles, null);
        HotCircleViewHoler hotViewHolder = new HotCircleViewHoler(convertView);
        return hotViewHolder;
    }

    @Override
    public void onBindViewHolder(HotCircleViewHoler holder, final int position) {
        // Glide's memory cache is cleared whenever the bound position is a multiple of four; for
        // example, binding position 8 clears it because 8 % 4 == 0, while position 9 does not.
        if (list != null) {
            //回收内存
            if (position % 4 == 0) {
                //回收内存
                Glide.get(context).clearMemory();
            }
            String logoUrl = list.get(position).getLogoUrl();
            // A null or empty logo URL falls back to the logo_discover drawable, so a recycled row
            // does not keep the previous item's logo.
            if (!TextUtils.isEmpty(logoUrl)) {
                Glide.with(context)
                        .load(BaseContent.getCompleteImageUrl(logoUrl))
                        .apply(GlideUtils.defOptions().placeholder(R.drawable.logo_discover).dontAnimate())
                        .into(holder.imageView);
            } else {
                Glide.with(context).load(R.drawable.logo_discover).into(holder.imageView);
            }
            // The surface image has no empty-URL branch; logo_discover shows while it loads and
            // logo_error shows if the load fails.
            Glide.with(context)
                    .load(BaseContent.getCompleteImageUrl(list.get(position).getSurfaceImg()))
                    .apply(GlideUtils.defOptions().placeholder(R.drawable.logo_discover).error(R.drawable.logo_error))
                    .into(holder.imgSurface);

            holder.name.setText(list.get(position).getTeamName());
            holder.indro.setText(list.get(position).getIntro());
            // The listener captures the position passed to this bind. Rows bound before
            // setOnClickCallBack is called get no listener until they are bound again.
            if (callBack != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.onItemClick(position);
                    }
                });

            }

        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnClickCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;

    }

    /**
     * Row clicks call only onItemClick; implementers must still provide onAddClick.
     */
    public interface OnClickCallBack {
        void onItemClick(int position);

        void onAddClick(int position);
    }

    /**
     * Looks up the row's child views once per inflated view, so each bind reuses them instead of
     * searching the view tree again.
     */
    class HotCircleViewHoler extends RecyclerView.ViewHolder {
        private TextView name, indro;
        private ImageView imageView, imgSurface;
        private View divider;

        public HotCircleViewHoler(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view_divider_hotcircle);
            name = itemView.findViewById(R.id.tv_name);
            indro = itemView.findViewById(R.id.tv_indroduce);
            imageView = itemView.findViewById(R.id.iv_thumb);
            imgSurface = itemView.findViewById(R.id.img_surface);
        }
    }
}

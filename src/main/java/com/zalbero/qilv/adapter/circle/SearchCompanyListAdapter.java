/*
 * Shows company search results as RecyclerView rows inflated from item_search_company_list,
 * filling each with a logo, the team name, an industry label and an address taken from
 * CircleListBean. setList swaps the backing list and refreshes every row, and getItemCount follows
 * the same list, returning zero when it is null. Logos load through Glide from URLs completed by
 * BaseContent.getCompleteImageUrl. Row clicks report the bound position to the OnClickCallBack set
 * through setOnClickCallBack.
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

public class SearchCompanyListAdapter extends RecyclerView.Adapter<SearchCompanyListAdapter.HotCircleViewHoler> {
    private Context context;
    private List<CircleListBean> list;
    private OnClickCallBack callBack;

    /**
     * Stores the given list itself, not a copy, and redraws all rows; a null list yields zero
     * rows.
     */
    public void setList(List<CircleListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public SearchCompanyListAdapter(Context context) {
        list = new ArrayList<>();
        this.context = context;
    }

    @Override
    public HotCircleViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root here leaves the item layout's root layout params unresolved against the
        // parent.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_company_list, null);
        HotCircleViewHoler hotViewHolder = new HotCircleViewHoler(convertView);
        return hotViewHolder;
    }

    @Override
    public void onBindViewHolder(HotCircleViewHoler holder, final int position) {
        // Every fourth position (0, 4, 8, ...) clears Glide's memory cache before that row's logo
        // loads; position 12 clears it because 12 % 4 == 0.
        if (list != null) {
            //回收内存
            if (position % 4 == 0) {
                //回收内存
                Glide.get(context).clearMemory();
            }
            // An empty or null logo URL loads logo_discover directly, which replaces whatever
            // image a recycled row held. A non-empty URL that fails to load shows logo_error.
            String logoUrl = list.get(position).getLogoUrl();
            if (!TextUtils.isEmpty(logoUrl)) {
                Glide.with(context)
                        .load(BaseContent.getCompleteImageUrl(logoUrl))
                        .apply(GlideUtils.defOptions().placeholder(R.drawable.logo_discover).error(R.drawable.logo_error))
                        .into(holder.imageView);
            } else {
                Glide.with(context).load(R.drawable.logo_discover).into(holder.imageView);
            }

            holder.name.setText(list.get(position).getTeamName());
            // The indro view shows the industry text here, not an intro.
            holder.indro.setText(list.get(position).getIndustry_wenzi());
            holder.address.setText(list.get(position).getAddress());
            // The click listener binds the position of this bind call and is attached only if a
            // callback is already registered.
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

    public interface OnClickCallBack {
        void onItemClick(int position);

        void onAddClick(int position);
    }

    /**
     * The holder reuses the name and indro field names, but here they point at the title and
     * followers-tag views.
     */
    class HotCircleViewHoler extends RecyclerView.ViewHolder {
        private TextView name, indro,address;
        private ImageView imageView;

        public HotCircleViewHoler(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_title);
            indro = itemView.findViewById(R.id.tv_followers_tag);
            address = itemView.findViewById(R.id.tv_company);
            imageView = itemView.findViewById(R.id.iv_thumb);
        }
    }
}

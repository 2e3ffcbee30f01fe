/*
 * Lists the user's circles so one can be picked as the main circle. setList swaps in the data and
 * redraws. onBindViewHolder fills each row with the name, the logo and either the main tag or the
 * change tag. A tap on the change tag sends that row's team id and type to the callback set by
 * setOnClickCallBack. The callback field is read only when a tap happens, so it can be set before
 * or after the data arrives.
 */
package com.zalbero.qilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.mine.PersonalCircleBean;
import com.zalbero.qilv.utils.GlideUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ChangeMainCircleAdapter extends RecyclerView.Adapter<ChangeMainCircleAdapter.HotActViewHolder> {
    private Context context;
    private ChangeMainCircleAdapter.OnClickCallBack callBack;
    /**
     * Starts empty, and setList may replace it with null, which getItemCount and onBindViewHolder
     * both treat as no rows.
     */
    private List<PersonalCircleBean> list;

    public ChangeMainCircleAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself, not a copy, and then rebinds every visible row.
     */
    public void setList(List<PersonalCircleBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ChangeMainCircleAdapter.HotActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root layout params are not taken from the
        // RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_change_main_circle, null);
        return new ChangeMainCircleAdapter.HotActViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChangeMainCircleAdapter.HotActViewHolder holder, final int position) {
        if (list != null) {
            // A null team name shows as an empty string.
            holder.name.setText(list.get(position).getTeamName() == null ? "" : list.get(position).getTeamName());
            // "0" marks a circle that is not the main one. It hides the main tag and shows the
            // change tag. Any other value shows the main tag and hides the change tag.
            if (list.get(position).getMain_team().equals("0")) {
                holder.tag.setVisibility(View.GONE);
                holder.changeTag.setVisibility(View.VISIBLE);
            } else {
                holder.tag.setVisibility(View.VISIBLE);
                holder.changeTag.setVisibility(View.GONE);
            }
            // The load is tied to the application instance, not to this adapter's context. It
            // shows a gray color while loading and icon_image on failure, and dontAnimate skips
            // the fade when rows are recycled.
            Glide.with(MyApplication.getInstance()).load(BaseContent.getCompleteImageUrl(list.get(position).getLogoUrl())).apply(GlideUtils.defOptions().placeholder(R.color.bacground_gray).error(R.drawable.icon_image).dontAnimate())
                    .into(holder.imageView);
            // The listener is set again on every bind, so a recycled view reports the position it
            // was last bound to.
            holder.changeTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBack != null) {
                        callBack.onHotActItemClick(list.get(position).getTeamid(), list.get(position).getType());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public void setOnClickCallBack(ChangeMainCircleAdapter.OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    // RecyclerView的点击事件
    public interface OnClickCallBack {
        /**
         * Receives the team id and type of the circle whose change tag was tapped.
         */
        void onHotActItemClick(String teamId, String type);
    }

    /**
     * Looks up the four views once per inflated row, so binding does not search the view tree
     * again.
     */
    class HotActViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tag, changeTag;
        private TextView name;
        public HotActViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img_change_circle_logo);
            tag = view.findViewById(R.id.tv_main_circle);
            changeTag = view.findViewById(R.id.tv_change_circle);
            name = view.findViewById(R.id.personal_circle_name);
        }
    }
}

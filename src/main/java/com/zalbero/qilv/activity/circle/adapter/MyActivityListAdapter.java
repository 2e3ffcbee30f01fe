/*
 * Plain RecyclerView adapter that lists MyActivityListBean items in item_myactivitylist rows: a
 * thumbnail, title, colored status tag, issuer, formatted time, enroll and read counts, and an
 * edit icon. The list comes from a constructor or from setList. setList also configures the shared
 * Glide RequestOptions and redraws every row. Row taps reach the OnitemClick callback with the row
 * position.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.MyActivityListBean;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class MyActivityListAdapter extends RecyclerView.Adapter<MyActivityListAdapter.ViewHolder> {

    private Context context;
    private List<MyActivityListBean> list;
    private OnitemClick callback;
    /**
     * Shared by all rows. It gets the center crop, 12-pixel rounded corners and placeholder only
     * inside setList, so rows bound before any setList call load with default options.
     */
    RequestOptions options = new RequestOptions();


    public MyActivityListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    public MyActivityListAdapter(Context context, List<MyActivityListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the given list reference itself and redraws every row; each call adds the same
     * settings to the shared options object again.
     */
    public void setList(List<MyActivityListBean> list) {
        this.list = list;
        options.centerCrop().optionalTransform(new RoundedCorners(12))
                .placeholder(R.drawable.default_pic)
                .dontAnimate();
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_* attributes from the XML are
        // not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_myactivitylist, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The layout position, not the position argument, is read here, and the click listener
        // captures it, so a tap reports the position the row had when it was bound.
        int ops = holder.getLayoutPosition();
        Glide.with(context).load("http://oss.media-host.example/static" + list.get(ops).getThumb()).apply(options).into(holder.icon);
        holder.title.setText(list.get(ops).getTitle());
        // A type of "1" gives a blue "发布" tag, and anything else gives a green "报名" tag; a null
        // type throws.
        if (list.get(ops).getType().equals("1")) {
            holder.status.setText("发布");
            holder.status.setTextColor(Color.parseColor("#4ea9ea"));
            holder.status.setBackgroundResource(R.drawable.shape_singletag_blue);
        } else {
            holder.status.setTextColor(Color.parseColor("#16c294"));
            holder.status.setText("报名");
            holder.status.setBackgroundResource(R.drawable.shape_singletag_green);
        }
        // The edit icon shows when the stored uuid equals the item's uuid or the stored team role
        // is "1"; readUuId() must not return null.
        if (MyApplication.getInstance().getBaseSharePreference().readUuId().equals(list.get(ops).getUuid()) || MyApplication.getInstance().getBaseSharePreference().readTeamrole().equals("1")) {
            holder.bianji.setVisibility(View.VISIBLE);
        } else {
            holder.bianji.setVisibility(View.GONE);
        }
        holder.left.setVisibility(View.GONE);
        holder.time.setText(StringUtils.timeStamp2Date(list.get(ops).getInputtime(), null));
        holder.nums.setText("报名 " + list.get(ops).getEnrollNum());
        holder.name.setText(list.get(ops).getIssuer() + "  发布");
        holder.read.setText("浏览 " + list.get(ops).getReadNum());
        // Only rows bound after setOnitemClick get a listener, so the callback should be set
        // before the list is shown.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.itemClick(ops);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView left;
        private ImageView icon;
        private ImageView bianji;
        private TextView status;
        private TextView title;
        private TextView name;
        private TextView time;
        private TextView nums;
        private TextView read;

        public ViewHolder(View itemView) {
            super(itemView);
            left = itemView.findViewById(R.id.left_icon);
            icon = itemView.findViewById(R.id.img_icon_actitem);
            bianji = itemView.findViewById(R.id.bianji);
            status = itemView.findViewById(R.id.textView_status);
            title = itemView.findViewById(R.id.actitem_title_tv);
            name = itemView.findViewById(R.id.who_name);
            time = itemView.findViewById(R.id.actitem_time_tv);
            nums = itemView.findViewById(R.id.actitem_nums_tv);
            read = itemView.findViewById(R.id.read_number);
        }

    }

    public void setOnitemClick(OnitemClick callback) {
        this.callback = callback;
    }

    public interface OnitemClick {
        void itemClick(int position);
    }


}

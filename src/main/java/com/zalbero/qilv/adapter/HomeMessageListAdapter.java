/*
 * Lists the home news ads as rows with a title, a picture and a publish time. setList swaps in a
 * raw list whose items are cast to BannerBean when they are bound. A tap anywhere on a row sends
 * that row's position to the callback set by setOnClickCallBack, and the caller looks the item up
 * in its own list.
 */
package com.zalbero.qilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.bean.main.BannerBean;
import com.zalbero.qilv.utils.StringUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's news ads (BannerBean rows of data.ad): each row shows its title, picture and time.
 */
public class HomeMessageListAdapter extends RecyclerView.Adapter<HomeMessageListAdapter.MessageListViewHolder> {
    private Context context;
    private HomeMessageListAdapter.OnClickCallBack callBack;
    /**
     * The list is untyped, so every element must be a BannerBean, or the cast in onBindViewHolder
     * throws ClassCastException.
     */
    private List list;

    public HomeMessageListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself and rebinds every visible row.
     */
    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public HomeMessageListAdapter.MessageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root layout params are not taken from the
        // RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_home_message_list, null);
        return new HomeMessageListAdapter.MessageListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeMessageListAdapter.MessageListViewHolder holder, final int position) {
        // The item is cast here, so the item type is only checked when a row is bound.
        BannerBean ad = (BannerBean) list.get(position);
        holder.title.setText(ad.getTitle());
        holder.time.setText(StringUtils.timeStamp2Date(ad.getInputtime(), null));
        // The image path is turned into a full URL before loading, and the load is tied to this
        // adapter's context.
        Glide.with(context).load(BaseContent.getCompleteImageUrl(ad.getImgurl())).into(holder.imageView);
        // The listener is set again on every bind, so a recycled row reports the position it was
        // last bound to.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onHotActItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public void setOnClickCallBack(HomeMessageListAdapter.OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    // RecyclerView的点击事件
    public interface OnClickCallBack {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onHotActItemClick(int pos);
    }

    /**
     * Holds the row's views.
     */
    class MessageListViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot;
        private ImageView imageView;
        private TextView title, content, time, num;
        /**
         * Each view is looked up once when the row is inflated.
         */
        public MessageListViewHolder(View view) {
            super(view);
            llRoot = view.findViewById(R.id.ll_root_message_list);
            imageView = view.findViewById(R.id.img_thumb);
            title = view.findViewById(R.id.tv_message_list_title);
            content = view.findViewById(R.id.tv_message_list_content);
            time = view.findViewById(R.id.tv_message_list_time);
            num = view.findViewById(R.id.tv_message_list_num);
        }
    }
}

package com.zalbero.qilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The item count follows the list size. Binding only wires the row click, so rows show layout
 * defaults regardless of list content.
 */
public class HomeMessageListAdapter extends RecyclerView.Adapter<HomeMessageListAdapter.MessageListViewHolder> {
    private Context context;
    private HomeMessageListAdapter.OnClickCallBack callBack;
    private List list;

    public HomeMessageListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * The list is untyped. Only its size is used by this adapter.
     */
    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public HomeMessageListAdapter.MessageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_home_message_list, null);
        return new HomeMessageListAdapter.MessageListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeMessageListAdapter.MessageListViewHolder holder, final int position) {
        // The listener is set again on every bind with the bound position. The callback gets that
        // index, not the adapter's current position.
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
        return list == null ? 0 : list.size();
    }

    public void setOnClickCallBack(HomeMessageListAdapter.OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    // RecyclerView的点击事件
    public interface OnClickCallBack {
        void onHotActItemClick(int pos);
    }

    /**
     * Holds the row's views. Only llRoot is used while binding.
     */
    class MessageListViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot;
        private ImageView imageView;
        private TextView title, content, time, num;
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

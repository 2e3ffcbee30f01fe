/*
 * Turns OrderBuyBean items into RecyclerView rows inflated from item_order_buy, with the row count
 * taken from the list given to the constructor. Clicks on a row report its bound position to the
 * OnClickCallBack set through setOnClickCallBack.
 */
package com.zalbero.qilv.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.mine.OrderBuyBean;

import java.util.List;

public class OrderBuyAdapter extends RecyclerView.Adapter<OrderBuyAdapter.ViewHoler> {
    private Context mContext;
    private List<OrderBuyBean> list;
    private OnClickCallBack callBack;


    /**
     * Holds the caller's list by reference with no setter, so new rows appear only if the caller
     * changes that same list and notifies the adapter.
     */
    public OrderBuyAdapter(Context mContext, List<OrderBuyBean> list) {
        this.mContext = mContext;
        this.list = list;
    }


    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root leaves the row's root layout params unresolved against the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_buy, null);
        return new ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(ViewHoler holder, final int position) {


        // A listener is attached only when a callback exists at bind time, and it reports the
        // position captured in this call.
        if (callBack != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onItemClick(position);
                }
            });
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
    }

    /**
     * The holder keeps no child views; each row shows item_order_buy as it was inflated.
     */
    public class ViewHoler extends RecyclerView.ViewHolder {

        public ViewHoler(View itemView) {
            super(itemView);
        }
    }
}

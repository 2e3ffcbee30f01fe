/*
 * Supplies RecyclerView rows inflated from item_demand_list_, one for each element of an untyped
 * list set through setList. The holder finds a thumbnail, a title, a time and a company view in
 * each row.
 */
package com.zalbero.qilv.adapter.governmentjob;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;

import java.util.ArrayList;
import java.util.List;

public class DemandListAdapter extends RecyclerView.Adapter<DemandListAdapter.HotActViewHolder> {
    private Context context;
    private List list;


    /**
     * Takes a raw List by reference and redraws all rows; only its size is read, and a null list
     * gives zero rows.
     */
    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public DemandListAdapter(Context context) {
        this.context = context;
        list = new ArrayList();
    }

    @Override
    public HotActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate uses the parent's context with a null root, so the row's root layout params
        // are not resolved against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_demand_list_, null);
        HotActViewHolder hotActViewHolder = new HotActViewHolder(view);
        return hotActViewHolder;
    }

    @Override
    public void onBindViewHolder(HotActViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Looks up the row's child views once when the row is inflated, so recycled rows keep the same
     * references.
     */
    class HotActViewHolder extends RecyclerView.ViewHolder {
        private TextView title, time, company;
        private ImageView imageView;

        public HotActViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_thumb);
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
            company = itemView.findViewById(R.id.tv_company);

        }
    }
}

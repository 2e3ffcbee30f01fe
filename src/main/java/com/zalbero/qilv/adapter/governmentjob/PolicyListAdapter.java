/*
 * Supplies RecyclerView rows inflated from item_policy_list, one for each element of an untyped
 * list passed to setList. Each holder looks up a thumbnail, a title, a time and a company view in
 * its row.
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

public class PolicyListAdapter extends RecyclerView.Adapter<PolicyListAdapter.HotActViewHolder> {
    private Context context;
    private List list;


    /**
     * Keeps the given raw List by reference and notifies a full change; a null list makes
     * getItemCount return zero.
     */
    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public PolicyListAdapter(Context context) {
        this.context = context;
        list = new ArrayList();
    }

    @Override
    public HotActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating through View.inflate with a null root takes the parent's context but does not
        // resolve the row's root layout params against the parent.
        View view = View.inflate(parent.getContext(), R.layout.item_policy_list, null);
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
     * The four child views are found once per inflated row and stay with that row through
     * recycling.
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

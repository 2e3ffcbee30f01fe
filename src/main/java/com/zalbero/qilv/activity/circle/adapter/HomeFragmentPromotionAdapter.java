/*
 * Lists promotion activities in a RecyclerView, each card showing a title and a Glide-loaded
 * thumbnail with a placeholder. The list is held by reference: setList swaps it and refreshes
 * every card, and getList returns that same object. Taps on the image reach OnClickCallBack as the
 * position captured at bind time.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.bean.HomeBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPromotionAdapter extends RecyclerView.Adapter<HomeFragmentPromotionAdapter.HotActViewHolder> {
    private Context context;
    private List<HomeBean.ActivityBean> list;
    private OnClickCallBack callBack;

    public HomeFragmentPromotionAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setList(List<HomeBean.ActivityBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<HomeBean.ActivityBean> getList() {
        return list;
    }

    @Override
    public HotActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.item_latest_promotion, null);
        return new HotActViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(HotActViewHolder holder, final int position) {
        // getItemCount already reports zero for a null list, so this only guards a bind that
        // happens anyway.
        if (list==null){
            return;
        }
        holder.content.setText(list.get(position).getTitle());
        // RoundedCorners takes its radius in pixels, so the 5 is not scaled for screen density.
        Glide.with(context).load(BaseContent.getCompleteImageUrl(list.get(position).getThumb()))
                .apply(new RequestOptions()
                        .centerCrop()
                        .optionalTransform(new RoundedCorners(5))
                        .placeholder(R.drawable.default_pic)
                ).into(holder.imageView);
        // callBack is read when the tap happens, so a callback set after binding still receives
        // taps on existing cards.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public void setOnClickCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnClickCallBack {
        void onHotActItemClick(int position);
    }

    /**
     * Holds the card's image and title views, looked up once per inflated card.
     */
    class HotActViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView content;

        public HotActViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.cardview_item_promotion);
            content = (TextView)itemView.findViewById(R.id.tv_main_promotion_title);
        }
    }

}

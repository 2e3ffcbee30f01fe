/*
 * Binds product rows for a quick-adapter list: the constructor fixes the item layout, and convert
 * fills the title, description and thumbnail of each row.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ProductBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ProductListAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {




    public ProductListAdapter() {
        super(R.layout.item_product_list);


    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        helper.setText(R.id.item_product_management_tv_title, item.getTitle())
                .setText(R.id.item_product_management_tv_content, item.getDescription());
        // getThumb() is appended to a fixed host prefix, so it must be a path that continues that
        // prefix; the logo shows while the crop-filled image loads.
        Glide.with(mContext).load("http://oss.lawfirm-app.example/static" + item.getThumb()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.logo).dontAnimate()).into((ImageView) helper.getView(R.id.item_product_management_iv));

    }
}

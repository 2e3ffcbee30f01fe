/*
 * Binds product rows that have share, edit, delete and expand controls in a quick-adapter list.
 * convert writes the texts, shows or hides the procedure block from the item's isMoreProcedure
 * flag, and registers child clicks for the four controls. It also loads the thumbnail and the
 * avatar through one RequestOptions that the constructor sets up. The clicks reach whatever
 * item-child listener the owner sets on the adapter.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ProductBean;
import com.zalbero.qilv.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ProductManagementAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    /**
     * Shared by both image loads of every row, so the avatar also gets centerCrop and the logo
     * placeholder.
     */
    RequestOptions options = new RequestOptions();

    public ProductManagementAdapter() {
        super(R.layout.item_product_management);
        options .centerCrop().placeholder(R.drawable.logo).dontAnimate();

    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        // Nothing here changes isMoreProcedure; the procedure block and its up or down arrow
        // follow the flag only when the row is bound again after the flag changes.
        helper.setText(R.id.item_product_management_tv_title, item.getTitle())
                .setText(R.id.item_product_management_tv_content, item.getDescription())
                .setText(R.id.item_product_management_tv_name, item.getFullName())
                .setVisible(R.id.item_product_management_ll_procedure, item.isMoreProcedure())
                .setImageResource(R.id.item_product_management_iv_procedure, item.isMoreProcedure() ? R.drawable.up_icon : R.drawable.down_icon)
                .addOnClickListener(R.id.item_product_management_ll_share)
                .addOnClickListener(R.id.item_product_management_ll_edit)
                .addOnClickListener(R.id.item_product_management_ll_delete)
                .addOnClickListener(R.id.item_product_management_iv_procedure);
        Glide.with(mContext).load("http://oss.lawfirm-app.example/static" + item.getThumb()).apply(options).into((ImageView) helper.getView(R.id.item_product_management_iv));
        Glide.with(mContext).load("http://oss.lawfirm-app.example/static" + item.getAvatar()).apply(options).into((CircleImageView) helper.getView(R.id.item_product_management_civ));
    }
}

/*
 * Binds each AddressBean to one row of the address-management list, and BaseQuickAdapter calls
 * convert once for each row it shows. A row shows a default-address mark, the name, a masked phone
 * number and the full address. Four child views are registered for clicks, and their taps reach
 * the adapter's child click listener, which tells them apart by view id.
 */
package com.zalbero.qilv.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.AddressBean;
import com.zalbero.qilv.utils.UIUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressManageAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
    public AddressManageAdapter(List<AddressBean> data) {
        // Every row inflates the same layout, and data is the initial list of rows.
        super(R.layout.item_addressmanage_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AddressBean bean) {

        // These ids are for the whole row, the set-default area, edit and delete, so one listener
        // can handle all four actions.
        holder.addOnClickListener(R.id.item_addressmanage_ll_main);
        holder.addOnClickListener(R.id.item_addressmanage_ll_setmoren);
        holder.addOnClickListener(R.id.item_addressmanage_ll_edit);
        holder.addOnClickListener(R.id.item_addressmanage_ll_delete);
        // "1" marks the default address
        ImageView cb = holder.getView(R.id.item_addressmanage_cb);
        // Both branches set the icon and the text color, so a recycled row never keeps the
        // previous address's default look.
        if ("1".equals(bean.getIsdefault())) {
            cb.setImageResource(R.drawable.agree_02);
            holder.setTextColor(R.id.item_addressmanage_tv_mr, UIUtils.getColor(R.color.colorPrimary));
        } else {
            holder.setTextColor(R.id.item_addressmanage_tv_mr, UIUtils.getColor(R.color.text_gray_858585));
            cb.setImageResource(R.drawable.agree_01);
        }
        holder.setText(R.id.item_addressmanage_tv_name, bean.getName());
        if (!TextUtils.isEmpty(bean.getMobile())) {
            // Keeps the first three characters and everything from index 7 on, hiding indexes 3 to
            // 6, so 13812345678 becomes 138****5678.
            holder.setText(R.id.item_addressmanage_tv_phone, bean.getMobile().substring(0, 3) + "****" + bean.getMobile().substring(7, bean.getMobile().length()));
        } else {

            // Clears the text so a recycled row does not show an earlier address's number.
            holder.setText(R.id.item_addressmanage_tv_phone, "");
        }
        // Province, city, area and street are joined with no separator.
        holder.setText(R.id.item_addressmanage_tv_address, bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());
    }
}

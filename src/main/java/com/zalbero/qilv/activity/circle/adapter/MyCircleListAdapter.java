/*
 * Binds each MyCircleBean into an item_circlelist row: team name, industry text, a logo loaded
 * through BaseContent.getCompleteImageUrl, and an admin badge.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.MyCircleBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.utils.GlideUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyCircleListAdapter extends BaseQuickAdapter<MyCircleBean, BaseViewHolder> {
    public MyCircleListAdapter() {
        super(R.layout.item_circlelist);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCircleBean s) {
        helper.setText(R.id.tv_name, s.getTeamName())
                .setText(R.id.tv_indroduce, s.getIndustryStr());
        String role = s.getRole();
        // The badge shows only for role "1"; null or empty roles hide it.
        helper.setVisible(R.id.img_isAdmin, !TextUtils.isEmpty(role) && "1".equals(role));
        // 图片
        Glide.with(mContext).load(BaseContent.getCompleteImageUrl(s.getLogoUrl())).apply(GlideUtils.defOptions().placeholder(R.drawable.logo_discover).dontAnimate()).into((ImageView) helper.getView(R.id.iv_thumb));

    }
}

/*
 * Binds each service to a recommendation cell with its name and an icon. An image path is turned
 * into a full URL by BaseContent.getCompleteImageUrl and loaded with GlideUtils' default options;
 * without one the bundled discover logo is shown.
 */
package com.zalbero.qilv.adapter.work;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.main.ServiceListBean;
import com.zalbero.qilv.utils.GlideUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MainGetServiceAdapter extends BaseQuickAdapter<ServiceListBean,BaseViewHolder> {

    public MainGetServiceAdapter(List<ServiceListBean> data) {
        super(R.layout.item_service_isrecommend,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceListBean item) {
        helper.setText(R.id.service_text_recommend,item.getName());

        String img = item.getImg();

        if(!TextUtils.isEmpty(img)){
            // The placeholder shows while loading and the error drawable replaces it if the load
            // fails; dontAnimate skips the fade so images switch directly.
            Glide.with(MyApplication.context).load(BaseContent.getCompleteImageUrl(img)).apply(GlideUtils.defOptions().placeholder(R.drawable.icon_placehoder).error(R.drawable.icon_df).dontAnimate()).into((ImageView) helper.getView(R.id.service_img_recommend));
        } else{
            Glide.with(MyApplication.context).load(R.drawable.logo_discover).into((ImageView) helper.getView(R.id.service_img_recommend));
        }

    }
}

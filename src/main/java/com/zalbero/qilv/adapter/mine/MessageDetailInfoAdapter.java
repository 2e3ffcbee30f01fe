/*
 * Renders message notifications into item_message_detail_info rows, choosing what to show by the
 * item's type string. Type "2" shows the commenter's avatar, nickname and comment text. Type "3"
 * shows the liker's avatar and nickname with a fixed liked-your-post line. Both branches format
 * addtime through BaseMethod.getStandardDate2, and other types set nothing in the row.
 */
package com.zalbero.qilv.adapter.mine;

import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.bean.MessageListBean;
import com.zalbero.qilv.utils.GlideUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageDetailInfoAdapter extends BaseQuickAdapter<MessageListBean, BaseViewHolder> {


    public MessageDetailInfoAdapter(List<MessageListBean> data) {
        super(R.layout.item_message_detail_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListBean item) {

        // getType() must return a non-null value, because equals is called on it directly.
        if (item.getType().equals("2")) {//评论
            // The default head image is used both while loading and on error, and dontAnimate
            // drops Glide's transition so a recycled row switches avatars at once.
            Glide.with(mContext)
                    .load(BaseContent.getCompleteImageUrl(item.getR_avatar()))
                    .apply(GlideUtils.defOptions()
                            .placeholder(R.drawable.default_head_img)
                            .error(R.drawable.default_head_img)
                            .centerCrop()
                            .dontAnimate())
                    .into(((ImageView) helper.getView(R.id.img_head)));

            // Appending "000" to addtime scales it by 1000 as text; for example, 1500 becomes
            // "1500000", and that string is passed to getStandardDate2.
            helper.setText(R.id.tv_name, item.getR_nickname())
                    .setText(R.id.tv_content, "评论：" + item.getR_content())
                    .setText(R.id.tv_time, BaseMethod.getStandardDate2((item.getAddtime() + "000")));

        } else if (item.getType().equals("3")) {//点赞
            // In the like branch the avatar and nickname come from the P_ fields, while the
            // comment branch uses the R_ fields.
            Glide.with(mContext)
                    .load(BaseContent.getCompleteImageUrl(item.getP_avatar()))
                    .apply(GlideUtils.defOptions()
                            .placeholder(R.drawable.default_head_img)
                            .error(R.drawable.default_head_img)
                            .centerCrop()
                            .dontAnimate())
                    .into(((ImageView) helper.getView(R.id.img_head)));
            helper.setText(R.id.tv_name, item.getP_nickname())
                    .setText(R.id.tv_content, "赞了你的动态")
                    .setText(R.id.tv_time, BaseMethod.getStandardDate2((item.getAddtime() + "000")));

        }
    }
}

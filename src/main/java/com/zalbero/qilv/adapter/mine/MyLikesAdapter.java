/*
 * Lists users in item_mylikes rows with their nickname, fan count and avatar, plus a follow button
 * whose text and selected state reflect the follow relation. The button is registered as a child
 * click target, so taps on it reach the adapter's child-click listener and not the item click.
 */
package com.zalbero.qilv.adapter.mine;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.bean.mine.MyLikeSBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyLikesAdapter extends BaseQuickAdapter<MyLikeSBean, BaseViewHolder> {

    public MyLikesAdapter() {
        super(R.layout.item_mylikes);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLikeSBean item) {
        // The fan count is joined with a fans suffix; for example, a count of 12 shows as "12粉丝".
        helper.setText(R.id.tv_mylike_name, item.getNickname())
                .setText(R.id.tv_mylike_fensNums, item.getFansNum() + "粉丝");
        Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar()))
                .apply(new RequestOptions().placeholder(R.drawable.default_head_img))
                .into(((ImageView) helper.getView(R.id.civ_mylike_avatar)));
        helper.addOnClickListener(R.id.tv_mylike_isLike);
        // isFocus "1" marks a followed user, and if isFocusMe is also "1" the label reads mutual
        // follow. Any other value, including null or empty, gives the unselected follow label.
        // Every branch sets the selected state, so a recycled row never keeps the previous state.
        if (!TextUtils.isEmpty(item.getIsFocus()) && TextUtils.equals(item.getIsFocus(), "1")) {
            if (!TextUtils.isEmpty(item.getIsFocusMe()) && TextUtils.equals("1", item.getIsFocusMe())) {
                helper.setText(R.id.tv_mylike_isLike, "互相关注");
                helper.getView(R.id.tv_mylike_isLike).setSelected(true);
            } else {
                helper.setText(R.id.tv_mylike_isLike, "已关注");
                helper.getView(R.id.tv_mylike_isLike).setSelected(true);
            }
        } else {
            helper.setText(R.id.tv_mylike_isLike, "关注");
            helper.getView(R.id.tv_mylike_isLike).setSelected(false);
        }
    }
}

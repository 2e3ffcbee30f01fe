/*
 * Draws each member in an invite list with a check box, full name, manager badge, phone line and
 * avatar. Members with an avatar get their picture loaded from the completed URL. Others get a
 * colored circle holding the last two characters of their name, with the color cycling through
 * five by row position.
 */
package com.zalbero.qilv.adapter.work;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.view.CircleTextImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkInviteAdapter extends BaseQuickAdapter<MembersDetailBean, BaseViewHolder> {

    public WorkInviteAdapter(List<MembersDetailBean> data) {
        super(R.layout.item_invite_fellow,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MembersDetailBean item) {
        if(item.isCheck()) {
            helper.setChecked(R.id.invite_check,true);
        } else {
            helper.setChecked(R.id.invite_check,false);
        }

        helper.setText(R.id.tv_company,item.getFullName());

        // Compares from the literal, as WorkTeamAdapter does, so a null role is not a manager.
        if("1".equals(item.getRole())){
            helper.setVisible(R.id.tv_manager,true);
        }else {
            helper.setVisible(R.id.tv_manager,false);
        }
        helper.setText(R.id.tv_phone,"手机号： "+item.getMobile());

        if(!TextUtils.isEmpty(item.getAvatar())) {

            ((CircleTextImageView) helper.getView(R.id.civ_head)).setText("");
            Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar())).into( (ImageView) helper.getView(R.id.civ_head));
        } else {
            // Starting a Glide request into the view replaces any earlier request on it, so a
            // previous row's avatar cannot arrive later and cover these initials.
            Glide.with(mContext).load("").into((ImageView)helper.getView(R.id.civ_head));
            CircleTextImageView mImageView = helper.getView(R.id.civ_head);
            String name = item.getFullName();
            if (!TextUtils.isEmpty(name)) {
                // Keeps the last two characters: "ABCD" becomes "CD", while a one-character name
                // is shown as is.
                if (name.length() > 1) {
                    name = name.substring(name.length() - 2);
                }
                mImageView.setText(name);
            }
            mImageView.setTextColor(Color.WHITE);
            // Position 7 gives 7 % 5 = 2, the third color; getAdapterPosition returns -1 when the
            // holder has no position, and -1 % 5 is -1, which hits default and leaves the fill
            // unchanged.
            switch (helper.getAdapterPosition() % 5) {
                case 0:
                    mImageView.setFillColor(Color.parseColor("#16c294"));
                    break;
                case 1:
                    mImageView.setFillColor(Color.parseColor("#4ea9ea"));
                    break;
                case 2:
                    mImageView.setFillColor(Color.parseColor("#f9d73a"));
                    break;
                case 3:
                    mImageView.setFillColor(Color.parseColor("#d188e2"));
                    break;
                case 4:
                    mImageView.setFillColor(Color.parseColor("#f7b45d"));
                    break;
                default:
                    break;
            }
        }

    }

}

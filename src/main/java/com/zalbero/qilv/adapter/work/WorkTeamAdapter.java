/*
 * Draws each team member with name, phone, an administrator label for role "1", a lock indicator
 * and an avatar. The signed-in user's id, read from shared preferences when the adapter is built,
 * decides whether a row is the user's own. Avatars follow the same scheme as the invite list: a
 * loaded picture, or colored initials chosen by row position.
 */
package com.zalbero.qilv.adapter.work;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.view.CircleTextImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WorkTeamAdapter extends BaseQuickAdapter<MembersDetailBean, BaseViewHolder> {

    /**
     * Read only at construction; if the stored user id changes later, this adapter keeps comparing
     * rows against the old one until it is recreated.
     */
    private String  mid = MyApplication.getInstance().getBaseSharePreference().readUserId();

    public WorkTeamAdapter() {
        super(R.layout.item_work_team);
    }

    @Override
    protected void convert(BaseViewHolder holder, MembersDetailBean bean) {
        holder.setText(R.id.tv_name, bean.getFullName());
        holder.setText(R.id.tv_phone, bean.getMobile());

        // The else branch uses GONE so the label takes no space; setVisible(true) shows it again
        // when a recycled row belongs to an administrator.
        if ("1".equals(bean.getRole())) {
            holder.setText(R.id.tv_manager, "管理员");
            holder.setVisible(R.id.tv_manager, true);
        } else {
            holder.getView(R.id.tv_manager).setVisibility(View.GONE);
        }

        LinearLayout Layout = holder.getView(R.id.work_team_lock_liner);
        TextView textView = holder.getView(R.id.tv_lock);
        // The current user's own row always has its lock views hidden. Any locking value other
        // than "0", including null, shows the lock.
        if(!TextUtils.equals(mid, bean.getMemberid())) {
            if ("0".equals(bean.getLocking())) {
                textView.setVisibility(View.GONE);
                Layout.setVisibility(View.GONE);

            } else {
                textView.setVisibility(View.VISIBLE);
                Layout.setVisibility(View.VISIBLE);
            }
        } else {
            textView.setVisibility(View.GONE);
            Layout.setVisibility(View.GONE);
        }

        CircleTextImageView mImageView = holder.getView(R.id.civ_head);
        // A non-empty avatar clears initials left by an earlier row before its picture loads.
        if(!TextUtils.isEmpty(bean.getAvatar())) {
            mImageView.setText("");
            Glide.with(mContext).load(BaseContent.getCompleteImageUrl(bean.getAvatar())).into((ImageView)holder.getView(R.id.civ_head));
        } else {
            // The empty-string load replaces any earlier Glide request on this view, so an older
            // avatar cannot land on top of the initials.
            Glide.with(mContext).load("").into((ImageView) holder.getView(R.id.civ_head));
            String name = bean.getFullName();
            if (!TextUtils.isEmpty(name)) {
                if (name.length() > 1) {
                    // Example: a full name "ABC" is shown as "BC"; a single character stays whole.
                    name = name.substring(name.length() - 2);
                }
                mImageView.setText(name);
            }
            mImageView.setTextColor(Color.WHITE);

            // Colors cycle every five rows: position 12 gives 12 % 5 = 2, the third color; a
            // position of -1 hits default and keeps the previous fill.
            switch (holder.getAdapterPosition() % 5) {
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

/*
 * Binds DynamicDetailsBean posts into feed rows through BaseQuickAdapter. Each row gets the
 * author's avatar, name and date, the like state and its summary, and the content, with a pin icon
 * for top posts. It also gets zero, one or several images, and a nested comment list. Most tap
 * targets are registered as child clicks for the host's item-child listener. Text taps, like
 * toggles and grid picture taps go to onDynamicClickListener, which is called without a null check
 * and so must be set before the user can tap. The host sets role_status before binding to decide
 * who sees the more button.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.ExpandableTextView;
import com.zalbero.qilv.view.NoScrollGridView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.like.LikeButton;
import com.like.OnLikeListener;

public class MyDynamicAdapter extends BaseQuickAdapter<DynamicDetailsBean, BaseViewHolder> {

    /**
     * The value "1" shows the more button on every post. Any other value shows it only on posts
     * whose memberid matches the stored user id.
     */
    public String role_status;
    /**
     * Replaced on every bind, so it only ever refers to the adapter of the row bound most
     * recently.
     */
    private DynamicCommentAdapter commentAdapter;

    public MyDynamicAdapter() {
        super(R.layout.item_my_dynamic2);
    }

    @Override
    protected void convert(final BaseViewHolder helper, DynamicDetailsBean item) {
        Glide.with(mContext)
                .load(BaseContent.getCompleteImageUrl(item.getAvatar()))
                .apply(GlideUtils.defOptions().placeholder(R.drawable.icon_default_company_logo).error(R.drawable.icon_default_company_logo).centerCrop().dontAnimate())
                .into((ImageView) helper.getView(R.id.item_dynamic_cv_portrait));
        helper.setText(R.id.item_dynamic_tv_name, item.getNickname())
                .setText(R.id.item_dynamic_tv_date, BaseMethod.getStandardDate2(item.getInputtime() + "000"))
                .addOnClickListener(R.id.item_dynamic_iv_comment)
                .addOnClickListener(R.id.item_dynamic_iv_more)
                .addOnClickListener(R.id.item_dynamic_ll_activitylink)
                .addOnClickListener(R.id.item_dynamic_ll_praise)
                .addOnClickListener(R.id.item_dynamic_imageView_pic)
                .addOnClickListener(R.id.item_dynamic_iv_share);
        ((ExpandableTextView) helper.getView(R.id.item_dynamic_tv_content)).setOnTextClick(new ExpandableTextView.onTextClick() {
            @Override
            public void onTextClick() {
                // The adapter position is read at tap time, so it stays correct after rows are
                // inserted or removed above this one.
                listener.onTextClick(helper.getAdapterPosition());
            }
        });
        //点赞
        LikeButton likeButton = helper.getView(R.id.item_dynamic_iv_praise);
        // Only the value "1" shows the post as liked. Null or any other value shows it as not
        // liked.
        likeButton.setLiked(TextUtils.equals(item.getIsFav(), "1"));
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The holder is passed along so the listener can update this row's like views
                // itself.
                listener.onPriseClick(helper.getAdapterPosition(), true, helper);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                listener.onPriseClick(helper.getAdapterPosition(), false, helper);
            }
        });
        // If favourNum is empty, the praise row keeps whatever visibility a recycled view last
        // had.
        if (!TextUtils.isEmpty(item.getFavourNum())) {
            // favourNum must be numeric and favsUsers non-null. Example: favourNum "3" with one
            // user shows that user's nickname followed by the count 3.
            if (Integer.parseInt(item.getFavourNum()) > 0 && item.getFavsUsers().size() > 0) {
                helper.setVisible(R.id.item_dynamic_ll_praise, true);
                helper.setText(R.id.item_dynamic_tv_praisename, item.getFavsUsers().get(0).getNickname())
                        .setText(R.id.item_dynamic_tv_praise, " 等 " + item.getFavourNum() + "个人觉得");
            } else {
                helper.setVisible(R.id.item_dynamic_ll_praise, false);
            }
        }
        // The activity-link block is always hidden, although its click id is still registered
        // above.
        helper.setVisible(R.id.item_dynamic_ll_view, item.getFavsUsers().size() > 0)
                .setVisible(R.id.item_dynamic_iv_more, TextUtils.equals(role_status, "1") || TextUtils.equals(item.getMemberid(), MyApplication.getInstance().getBaseSharePreference().readUserId()))
                .setVisible(R.id.item_dynamic_ll_activitylink, false);

        ImageView picView = helper.getView(R.id.item_dynamic_imageView_pic);
        // A top post gets a placeholder character and a space in front of its content. The pin
        // icon then replaces that first character.
        if (TextUtils.equals(item.getIstop(), "1")) {
            span = new SpannableString("空 " + item.getContent());
        } else {
            span = new SpannableString(item.getContent());
        }
        if (TextUtils.equals(item.getIstop(), "1")) {
            Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.circle_stick_icon, null);
            // The pin icon is sized 30 by 17 dp and covers only the span from 0 to 1.
            drawable.setBounds(0, 0, UIUtils.dip2px(mContext, 30.0), UIUtils.dip2px(mContext, 17.0));
            span.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ExpandableTextView contentView = helper.getView(R.id.item_dynamic_tv_content);
        contentView.setText(span);
        // The text is set even when the content is empty, but then the view is hidden. A pinned
        // post with no content therefore shows no pin either.
        if (!TextUtils.isEmpty(item.getContent())) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // More than one resource uses the grid. Exactly one uses the single image. Null or empty
        // hides both.
        if (item.getResource() != null && item.getResource().size() > 1) {
            helper.setVisible(R.id.item_dynamic_girdview_project, true);
            helper.setVisible(R.id.item_dynamic_rl_pic, false);
            // A new picture adapter is created on each bind. Grid taps report the post position
            // and the tapped image index.
            final DynamicPicAdapter adapter = new DynamicPicAdapter(true);
            helper.setAdapter(R.id.item_dynamic_girdview_project, adapter);
            ((NoScrollGridView) helper.getView(R.id.item_dynamic_girdview_project)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    listener.onPictureClick(helper.getAdapterPosition(), i);
                }
            });
            adapter.setData(item.getResource());
        } else if (item.getResource() != null && item.getResource().size() == 1) {
            helper.setVisible(R.id.item_dynamic_girdview_project, false);
            helper.setVisible(R.id.item_dynamic_rl_pic, true);
            // The video marker is shown only when the single resource's type is "2".
            helper.setVisible(R.id.item_dynamic_iv_vediopic, TextUtils.equals(item.getResource().get(0).getT(), "2"));
            // The pattern matches names ending in _WxH.ext, with no dot, underscore or x in the
            // extension. That makes lastIndexOf("_"), "x" and "." find the size separators.
            if (item.getResource().get(0).getImg().matches(".*_\\d+x\\d+\\.[^._x]*")) {
                String w = item.getResource().get(0).getImg().substring(item.getResource().get(0).getImg().lastIndexOf("_") + 1, item.getResource().get(0).getImg().lastIndexOf("x"));
                String h = item.getResource().get(0).getImg().substring(item.getResource().get(0).getImg().lastIndexOf("x") + 1, item.getResource().get(0).getImg().lastIndexOf("."));
                // Example for "a_600x800.jpg": w=600 and h=800, so portrait. The height is set to
                // 173dp and the width to 173dp×600/800, about 130dp, in pixels.
                if (Float.parseFloat(w) <= Float.parseFloat(h)) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) picView.getLayoutParams();
                    layoutParams.height = UIUtils.dp2px(173);
                    if (Float.parseFloat(h) != 0) {
                        layoutParams.width = (int) (UIUtils.dp2px(173) * Float.parseFloat(w) / Float.parseFloat(h));
                    }
                    picView.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) picView.getLayoutParams();
                    layoutParams.width = UIUtils.dp2px(173);
                    // This branch parses with Integer although the comparison above used floats.
                    if (Integer.parseInt(w) != 0) {
                        layoutParams.height = UIUtils.dp2px(173) * Integer.parseInt(h) / Integer.parseInt(w);
                    }
                    picView.setLayoutParams(layoutParams);
                }
            }
            // The image path is appended to a fixed base with no separator added.
            Glide.with(mContext).load("http://oss.circle-media.example/static" + item.getResource().get(0).getImg())
                    .apply(GlideUtils.defOptions().placeholder(R.drawable.default_pic).error(R.drawable.default_pic).dontAnimate())
                    .into(picView);

        } else {
            helper.setVisible(R.id.item_dynamic_girdview_project, false);
            helper.setVisible(R.id.item_dynamic_rl_pic, false);
        }
        //评论
        RecyclerView rv = helper.getView(R.id.item_dynamic_recycler);
        // A fresh layout manager and comment adapter are attached on every bind.
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        commentAdapter = new DynamicCommentAdapter();
        rv.setAdapter(commentAdapter);
        commentAdapter.setNewData(item.getCommentUsers());
        // The more-comments marker appears for two or more comments. For example, 1 comment hides
        // it and 2 show it.
        helper.setVisible(R.id.item_dynamic_tv_more, !(item.getCommentUsers().size() < 2));
        if (item.getCommentUsers() != null && item.getCommentUsers().size() > 0)
            rv.setVisibility(View.VISIBLE);
        else rv.setVisibility(View.GONE);
    }

    /**
     * Receives the per-row events that are not routed as item-child clicks.
     */
    public interface onDynamicClickListener {
        void onPriseClick(int position, boolean lik, BaseViewHolder holder);

        void onPictureClick(int position, int i);

        void onTextClick(int adapterPosition);
    }

    /**
     * Reassigned on every bind and used only within convert.
     */
    SpannableString span;

    public void setOnDynamicClickListener(onDynamicClickListener listener) {
        this.listener = listener;
    }

    private onDynamicClickListener listener;
}

/*
 * Binds each DynamicDetailsBean into one item_my_dynamic2 row: avatar, name and date, content text
 * with an optional leading stick icon, a praise summary, either one sized picture or a picture
 * grid, and a nested comment list. Taps on the registered child views go through
 * BaseQuickAdapter's child-click mechanism. Text, like and grid-picture taps call the
 * onDynamicClickListener directly, so setOnDynamicClickListener must run before any row can be
 * tapped. role_status is read only while a row is bound, so a change to it shows only on rows
 * bound afterwards.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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

public class MixDynamicAdapter extends BaseQuickAdapter<DynamicDetailsBean, BaseViewHolder> {
    private onDynamicClickListener listener;
    private DynamicCommentAdapter commentAdapter; // 评论的适配器
    /**
     * When this equals "1", the more button is shown on every row; otherwise it shows only on rows
     * whose memberid matches the stored user id.
     */
    public String role_status;


    /**
     * Every callback receives helper.getAdapterPosition() read at tap time rather than at bind
     * time, so the position reflects inserts and removals made after the row was bound.
     */
    public interface onDynamicClickListener {

        void onTextClick(int position);

        void onPriseClick(int position, boolean isChecked, BaseViewHolder helper);

        /**
         * index is the cell position inside the multi-picture grid; this callback is only wired
         * when an item has more than one resource.
         */
        void onPictureClick(int position, int index);
    }


    public void setOnDynamicClickListener(onDynamicClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilt on every convert call; between building and setText it holds only the current row's
     * text.
     */
    SpannableString span;

    public MixDynamicAdapter() {
        super(R.layout.item_my_dynamic2);
    }


    @Override
    protected void convert(BaseViewHolder helper, final DynamicDetailsBean s) {
        //头像 名字 时间
        Glide.with(mContext).load(BaseContent.getCompleteImageUrl(s.getAvatar())).apply(GlideUtils.defOptions().placeholder(R.drawable.icon_default_company_logo).error(R.drawable.icon_default_company_logo).centerCrop().dontAnimate()).into((ImageView) helper.getView(R.id.item_dynamic_cv_portrait));
        // Appending "000" to the inputtime string scales its digits by 1000 before
        // getStandardDate2 reads it, e.g. "1500" becomes "1500000".
        helper.setText(R.id.item_dynamic_tv_name, s.getNickname())
                .setText(R.id.item_dynamic_tv_date, BaseMethod.getStandardDate2(s.getInputtime() + "000"))
                .addOnClickListener(R.id.item_dynamic_iv_comment)
                .addOnClickListener(R.id.item_dynamic_iv_share)
                .addOnClickListener(R.id.item_dynamic_iv_more)
                .addOnClickListener(R.id.item_dynamic_ll_activitylink)
                .addOnClickListener(R.id.item_dynamic_ll_praise)
                .addOnClickListener(R.id.item_dynamic_imageView_pic)
                .addOnClickListener(R.id.item_dynamic_cv_portrait)
                .addOnClickListener(R.id.item_dynamic_iv_share);

        ((ExpandableTextView) helper.getView(R.id.item_dynamic_tv_content)).setOnTextClick(new ExpandableTextView.onTextClick() {
            @Override
            public void onTextClick() {
                listener.onTextClick(helper.getAdapterPosition());
            }
        });

        LikeButton likeButton = (LikeButton) helper.getView(R.id.item_dynamic_iv_praise);
        // The liked state is set again on every bind from isFav equal to "1", because the
        // LikeButton view is reused across rows.
        likeButton.setLiked(TextUtils.equals(s.getIsFav(), "1"));
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The holder is passed along so the callback can update this row's views in place.
                listener.onPriseClick(helper.getAdapterPosition(), true, helper);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                listener.onPriseClick(helper.getAdapterPosition(), false, helper);
            }
        });

        // With an empty favourNum this block leaves the praise row's visibility as it was; a
        // non-numeric favourNum makes parseInt throw.
        if (!TextUtils.isEmpty(s.getFavourNum())) {
            if (Integer.parseInt(s.getFavourNum()) > 0&&s.getFavsUsers().size()>0) {
                helper.setVisible(R.id.item_dynamic_ll_praise, true);
                // For favourNum "5" this shows the first fav user's nickname followed by " 等
                // 5个人觉得".
                helper.setText(R.id.item_dynamic_tv_praisename, s.getFavsUsers().get(0).getNickname())
                        .setText(R.id.item_dynamic_tv_praise, " 等 " + s.getFavourNum() + "个人觉得");

            } else {
                helper.setVisible(R.id.item_dynamic_ll_praise, false);
            }
        }
        // ll_view depends only on favsUsers being non-empty, not on favourNum; the activity link
        // is hidden on every row.
        helper.setVisible(R.id.item_dynamic_ll_view, s.getFavsUsers().size() > 0)
                .setVisible(R.id.item_dynamic_iv_more, TextUtils.equals(role_status, "1") || TextUtils.equals(s.getMemberid(), MyApplication.getInstance().getBaseSharePreference().readUserId()))
                .setVisible(R.id.item_dynamic_ll_activitylink, false);


        ImageView picView = helper.getView(R.id.item_dynamic_imageView_pic);   //动态主图


        // 用户内容
        if (TextUtils.equals(s.getIstop(), "1")) {
            // A placeholder first character and a space are prepended so index 0 can be covered by
            // the icon ImageSpan below, e.g. content "hi" becomes "空 hi" and the span covers only
            // the first character.
            span = new SpannableString("空 " + s.getContent());
        } else {
            span = new SpannableString(s.getContent());
        }

        if (TextUtils.equals(s.getIstop(), "1")) {
            //图片
            Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.circle_stick_icon, null);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, UIUtils.dip2px(mContext,30), UIUtils.dip2px(mContext, 17));
            //首字符替换为置顶图片
            span.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        ExpandableTextView contentView = helper.getView(R.id.item_dynamic_tv_content);

        contentView.setText(span);
        // Visibility follows the raw content, not the span, so a stick row with empty content is
        // hidden as well.
        if (!TextUtils.isEmpty(s.getContent())) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // 动态主图
        if (s.getResource() != null && s.getResource().size() > 1) {
            helper.setVisible(R.id.item_dynamic_girdview_project, true);
            helper.setVisible(R.id.item_dynamic_rl_pic, false);

            // A new grid adapter is created on each bind, and the grid's item index i is forwarded
            // as onPictureClick's index.
            final DynamicPicAdapter adapter = new DynamicPicAdapter(true);
            helper.setAdapter(R.id.item_dynamic_girdview_project, adapter);
            ((NoScrollGridView) helper.getView(R.id.item_dynamic_girdview_project)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    listener.onPictureClick(helper.getAdapterPosition(), i);
                }
            });
            adapter.setData(s.getResource());
        } else if (s.getResource() != null && s.getResource().size() == 1) {
            helper.setVisible(R.id.item_dynamic_girdview_project, false);
            helper.setVisible(R.id.item_dynamic_rl_pic, true);
            // The overlay icon shows only when the single resource's t equals "2".
            helper.setVisible(R.id.item_dynamic_iv_vediopic, TextUtils.equals(s.getResource().get(0).getT(), "2"));
            // 图片名中带有 宽x高 尺寸时按比例调整显示大小
            if (s.getResource().get(0).getImg().matches(".*_\\d{1,9}x\\d{1,9}\\.[^._x]*")) {
                String cu = s.getResource().get(0).getImg().substring(s.getResource().get(0).getImg().lastIndexOf("_") + 1, s.getResource().get(0).getImg().lastIndexOf("x"));
                String be = s.getResource().get(0).getImg().substring(s.getResource().get(0).getImg().lastIndexOf("x") + 1, s.getResource().get(0).getImg().lastIndexOf("."));
                // Tall or square pictures get a fixed 173dp height and a proportional width;
                // 300x600 gives 173*300/600, about 86dp wide.
                if (Float.parseFloat(cu) <= Float.parseFloat(be)) {
                    // The cast requires picView's parent in the layout to be a LinearLayout.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) picView.getLayoutParams(); //取控件当前的布局参数
                    linearParams.height = UIUtils.dp2px(173);// 控件的高固定为173dp
                    // A zero height keeps the width from the previous bind.
                    if (Float.parseFloat(be) != 0) {
                        linearParams.width = (int) (UIUtils.dp2px(173) * Float.parseFloat(cu) / Float.parseFloat(be));// 宽按比例计算
                    }
                    picView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                } else {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) picView.getLayoutParams(); //取控件当前的布局参数
                    linearParams.width = UIUtils.dp2px(173);// 控件的宽固定为173dp
                    // The wide branch parses with Integer although the comparison above uses
                    // floats; e.g. 600x300 gives 173dp wide and 86dp high.
                    if (Integer.parseInt(cu) != 0) {
                        linearParams.height = UIUtils.dp2px(173) * Integer.parseInt(be) / Integer.parseInt(cu);// 高按比例计算
                    }
                    picView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                }
            }
            // The single picture's URL is built by appending getImg() to a fixed prefix, unlike
            // the avatar, which goes through BaseContent.getCompleteImageUrl.
            Glide.with(mContext).load("http://oss.media-host.example/static" + s.getResource().get(0).getImg())
                    .apply(GlideUtils.defOptions().placeholder(R.drawable.default_pic).error(R.drawable.default_pic).dontAnimate()).into(picView);
        } else {
            helper.setVisible(R.id.item_dynamic_girdview_project, false);
            helper.setVisible(R.id.item_dynamic_rl_pic, false);
        }

        //设置列表
        RecyclerView recyclerView = helper.getView(R.id.item_dynamic_recycler);
        // A new layout manager and comment adapter are made on each bind, so the commentAdapter
        // field refers only to the most recently bound row's adapter.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        commentAdapter = new DynamicCommentAdapter();
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setNewData(s.getCommentUsers());

        // The more link appears once a row has two or more comments.
        helper.setVisible(R.id.item_dynamic_tv_more, s.getCommentUsers().size() >= 2);

        if (s.getCommentUsers() != null && s.getCommentUsers().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }


}

/*
 * Shows a mixed feed of DynamicDetailsBean items in two layouts chosen per item by getType().
 * "dynamic" items use item_news_list_adaper with a title, lawyer name, time and thumbnail.
 * "answer" items use item_quiz with a question, asker, first answer and answer count. The
 * constructor passes a null layout to BaseQuickAdapter and registers a MultiTypeDelegate that maps
 * each bean to a view type and each type to its layout; convert then switches on the holder's view
 * type.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.base.BaseContent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class MultiDelegateAdapter extends BaseQuickAdapter<DynamicDetailsBean, BaseViewHolder> {

    private onDynamicClickListener listener;
    private DynamicCommentAdapter commentAdapter; // 评论的适配器
    public String role_status;

    /**
     * These view-type ids are handed to registerItemType and must match both getItemType's results
     * and the cases in convert.
     */
    private final int DYNAMIC = 1;
    private final int QUIZ = 2;

    public void setOnDynamicClickListener(onDynamicClickListener listener) {
        this.listener = listener;
    }

    SpannableString span;

    public MultiDelegateAdapter() {
        super(null);

        setMultiTypeDelegate(new MultiTypeDelegate<DynamicDetailsBean>() {
            @Override
            protected int getItemType(DynamicDetailsBean entity) {
                //根据你的实体类来判断布局类型
                switch (entity.getType()) {
                    case "dynamic":
                        return DYNAMIC;
                    case "answer":
                        return QUIZ;
                }
                return DYNAMIC;
            }
        });

        //绑定 layout 对应的 type
        getMultiTypeDelegate().
                registerItemType(DYNAMIC, R.layout.item_news_list_adaper)
                .registerItemType(QUIZ, R.layout.item_quiz);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicDetailsBean s) {

        switch (helper.getItemViewType()) {
            case DYNAMIC:
                // A missing extData leaves the title and lawyer name blank; inputtime is shown as
                // received, with no date formatting.
                helper.setText(R.id.item_product_management_tv_title, s.getExtData() == null ? "" : s.getExtData().getTitle())
                        .setText(R.id.tv_company, "解读律师 " + (s.getExtData() == null ? "" : s.getExtData().getRedlawyer()))
                        .setText(R.id.tv_time, s.getInputtime());

                // With no thumbnail no load is started; any pending load is cleared and the
                // placeholder image is shown.
                if (s.getExtData() != null && !TextUtils.isEmpty(s.getExtData().getThumb())) {

                    Glide.with(mContext).load(BaseContent.getCompleteThumImageUrl(s.getExtData().getThumb()))
                            .apply(new RequestOptions()
                                    .centerCrop().placeholder(R.drawable.logo).dontAnimate()).into((ImageView) helper.getView(R.id.iv_news_thumb));
                } else {
                    Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_news_thumb));
                    helper.setImageResource(R.id.iv_news_thumb, R.drawable.logo);
                }
                break;

            case QUIZ:
                helper.setText(R.id.item_quiz_tv_question, s.getExtData() == null ? "" : s.getExtData().getContent())
                        .setText(R.id.item_quiz_tv_name, s.getNickname())
                        .setText(R.id.item_quiz_tv_answer, s.getExtData() == null ? "" : s.getExtData().getDescription())
                        .setText(R.id.item_quiz_tv_num, "回答" + s.getCommentNum());
                // When at least one comment exists, the answer text set from description above is
                // replaced by "答：" plus the first comment's content, e.g. "答：ok".
                if (s.getCommentUsers().size() > 0) {
                    helper.setVisible(R.id.item_quiz_ll_answer, true);
                    helper.setVisible(R.id.item_quiz_ll_noanswer, false);
                    helper.setText(R.id.item_quiz_tv_answer, "答：" + s.getCommentUsers().get(0).getContent());
                } else {
                    helper.setVisible(R.id.item_quiz_ll_answer, false);
                    helper.setVisible(R.id.item_quiz_ll_noanswer, true);
                }
                // The avatar loads on every bind, so a recycled quiz row never keeps the previous
                // asker's image.
                Glide.with(mContext).load(BaseContent.getCompleteThumImageUrl(s.getAvatar()))
                        .apply(new RequestOptions()
                                .centerCrop().placeholder(R.drawable.logo).dontAnimate()).into((ImageView) helper.getView(R.id.item_quiz_civ));
                break;
        }

    }

    /**
     * Declared with the same three callbacks as MixDynamicAdapter's listener.
     */
    public interface onDynamicClickListener {

        void onTextClick(int position);

        void onPriseClick(int position, boolean isChecked, BaseViewHolder helper);

        void onPictureClick(int position, int index);
    }


}

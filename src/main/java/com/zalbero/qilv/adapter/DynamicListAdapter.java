/*
 * Shows a mixed feed of DynamicListBean entries in three layouts: news, consultation questions and
 * shared files. The constructor installs a MultiTypeDelegate that turns each entry's type string
 * into a view type and registers one layout for each view type. BaseQuickAdapter then builds a
 * holder from the matching layout, and convert fills in that layout's views. Question rows send
 * taps on their solve button to the adapter's child click listener.
 */
package com.zalbero.qilv.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.DynamicCommentAdapter;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class DynamicListAdapter extends BaseQuickAdapter<DynamicListBean, BaseViewHolder> {

    public DynamicListAdapter() {
        // No data list is given, and each row's layout comes from the delegate, not from a single
        // layout id.
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<DynamicListBean>() {

            @Override
            protected int getItemType(DynamicListBean entity) {
                // Any type string other than these three falls back to the news layout.
                switch (entity.getType()) {
                    case "news":
                        return DYNAMIC;//动态
                    case "Consultation":
                        return QUIZ;//咨询
                    case "files":
                        return FILE;// 文件
                    default:
                        return DYNAMIC;//动态
                }
            }
        });
        // Each view type returned by getItemType needs a layout registered here, or the delegate
        // has nothing to inflate for it.
        getMultiTypeDelegate().registerItemType(DYNAMIC, R.layout.item_news_list_adaper)
                //咨询
                .registerItemType(QUIZ, R.layout.item_quiz)
                // 文件
                .registerItemType(FILE, R.layout.item_work_file);
    }

    /**
     * The view type ids only need to be distinct, because they are compared with each other and
     * not stored.
     */
    private final int DYNAMIC = 1;
    private final int QUIZ = 2;
    private final int FILE = 3;

    private DynamicCommentAdapter commentAdapter;//评论列表
    public String role_status;

    SpannableString span;

    private onDynamicClickListener listener;

    /**
     * Replaces any listener set before.
     */
    public void setOnDynamicClickListener(onDynamicClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean item) {
        // The view type was chosen by the delegate from the entry's type string, so each case only
        // touches views that exist in its own layout.
        switch (helper.getItemViewType()) {
            case DYNAMIC:
                // The title, lawyer and thumbnail are all guarded against missing extData.
                helper.setText(R.id.item_product_management_tv_title, item.getExtData() == null ? "" : item.getExtData().getTitle())
                        .setText(R.id.tv_company, item.getExtData() == null ? "" : "解读律师 " + item.getExtData().getRedlawyer())
                        .setVisible(R.id.tv_company, item.getExtData() != null && !TextUtils.isEmpty(item.getExtData().getRedlawyer()))
                        .setText(R.id.tv_time, TextUtils.isEmpty(item.getInputtime()) ? "" : BaseMethod.getStandardDate2(item.getInputtime() + "000"));
                // The thumbnail is only loaded when a path exists; otherwise the placeholder is
                // shown.
                if (item.getExtData() != null && !TextUtils.isEmpty(item.getExtData().getThumb())) {
                    // centerCrop fills the thumbnail frame, and the logo stays in place until the
                    // image arrives.
                    Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getExtData().getThumb()))
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.drawable.logo)
                                    .dontAnimate()).into((ImageView) helper.getView(R.id.iv_news_thumb));
                } else {
                    // Clearing cancels any pending load on this recycled view, so an older image
                    // cannot arrive later and cover the logo.
                    Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_news_thumb));
                    helper.setImageResource(R.id.iv_news_thumb, R.drawable.logo);
                }
                break;
            case QUIZ:// 提问
                // The answer area shows only when the entry has at least one comment user, and the
                // first one's content is shown as the answer. The red dot shows when isread is
                // exactly "0".
                helper.setText(R.id.item_quiz_tv_question, item.getExtData().getConsult_title())
                        .setText(R.id.item_quiz_tv_name, item.getNickname())
                        .setText(R.id.item_quiz_tv_time, TextUtils.isEmpty(item.getExtData().getInputtime()) ? "" : BaseMethod.getDateTime(item.getExtData().getInputtime(), "yyyy-MM-dd HH:mm:ss"))
                        .setVisible(R.id.item_quiz_ll_answer, item.getCommentUsers().size() != 0)
                        .setVisible(R.id.item_msg_red_dot, TextUtils.equals("0",item.getIsread()))
                        .setText(R.id.item_quiz_tv_answer, item.getCommentUsers().size() == 0 ? "" : ((CommentUsersBean) item.getCommentUsers().get(0)).getContent())
                        .addOnClickListener(R.id.item_quiz_ll_solve);
                // The avatar shows the default head image while it loads.
                Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar())).apply(new RequestOptions()
                        .placeholder(R.drawable.no_info_head)
                        .dontAnimate()).into((CircleImageView) helper.getView(R.id.item_quiz_civ));

                break;
            case FILE:
                // 图标
                if (item.getExtData().getFileUrl().endsWith("pdf")) {
                    // The first match wins, and the checks run in order. pdf, txt, zip and ppt are
                    // tested on the end of the URL, while rar, xls and doc use contains, so
                    // "a.docx" and "a.xlsx" still match. If nothing matches, no icon is set during
                    // this bind.
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_pdf);
                } else if (item.getExtData().getFileUrl().endsWith("txt")) {
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_txt);
                } else if (item.getExtData().getFileUrl().endsWith("zip")) {
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_zip);
                } else if (item.getExtData().getFileUrl().contains(".rar")) {
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_rar);
                } else if (item.getExtData().getFileUrl().endsWith("ppt")) {
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_ppt);
                } else if (item.getExtData().getFileUrl().contains(".xls")) {
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_excel);
                } else if (item.getExtData().getFileUrl().contains(".doc")) {
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_word);
                }

                // 名称
                helper.setText(R.id.floder_name, item.getExtData().getFileName());
                // 更新时间
                helper.setText(R.id.floder_updata_time, TextUtils.isEmpty(item.getExtData().getInputtime()) ? "" : BaseMethod.getDateTime(item.getExtData().getInputtime(), "yyyy-MM-dd HH:mm:ss  ") + item.getExtData().getMemberName());

                // The more button is always hidden for file rows in this feed.
                helper.setVisible(R.id.work_img_more, false);
                break;
        }

    }

    /**
     * Callback for picture, text and praise taps on feed entries, set with
     * setOnDynamicClickListener.
     */
    public interface onDynamicClickListener {
        void onPictureClick(int postId, int index);

        void onTextClick(int postId);

        void onPriseClick(int position, boolean isPriesed, BaseViewHolder helper);
    }
}

/*
 * Lists the answers to a question, laying each row out as either the current user's own answer or
 * someone else's. convert fills the avatar, the texts, the audio play state, the like state, an
 * image grid, a file grid and a nested reply list. Image and reply clicks go to the
 * OnAnswerCommentClickListener with the row's adapter position minus one; the other controls are
 * registered as child clicks. Callers change the playing index, the role and the data id through
 * setters, and the first two rebind every row.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.AnswerBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.activity.work.FileDetailActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.NoScrollGridView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class QuizCommentAdapter extends BaseQuickAdapter<AnswerBean, BaseViewHolder> {
    /**
     * View-type keys for the delegate; they only need to differ, and the constructor pairs each
     * with its layout.
     */
    private final int OTHER = 1;
    private final int MINE = 2;
    private OnAnswerCommentClickListener listener;
    private Animation animation;

    /**
     * Passing null data gives the base adapter an empty list; each row's layout comes from the
     * delegate rather than from a single layout id.
     */
    public QuizCommentAdapter(OnAnswerCommentClickListener listener) {
        super(null);
        this.listener = listener;
        setMultiTypeDelegate(new MultiTypeDelegate<AnswerBean>() {
            @Override
            protected int getItemType(AnswerBean entity) {
                // The stored user id is read each time a type is computed. TextUtils.equals counts
                // two nulls as equal, so a row with no member id while no user id is stored also
                // gets the MINE layout.
                return TextUtils.equals(entity.getMemberid(), MyApplication.getInstance().getBaseSharePreference().readUserId()) ? MINE : OTHER;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(MINE, R.layout.item_quiz_comment_mine)
                .registerItemType(OTHER, R.layout.item_quiz_comment);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }


    public interface OnAnswerCommentClickListener {
        void onClickImage(int parentPosition, int position);

        void onClickComment(int parentPosition, int position);
    }

    /**
     * Passed as the "id" extra when a file is opened; null until setDataid is called.
     */
    private String dataid;

    public void setDataid(String id) {
        dataid = id;
    }

    /**
     * Compared with each row's adapter position minus one: with index 2, the row at adapter
     * position 3 shows the playing text and spinner and hides the play icon.
     */
    private int index = -1;

    public int getPlayingIndex() {
        return index;
    }

    /**
     * Refreshing every row lets the row that was playing switch back to the play state while the
     * new one switches on.
     */
    public void setPlayingIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    String role;

    public void setRole(String role) {
        this.role = role;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AnswerBean item) {
        //头像
        Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar())).apply(new RequestOptions().placeholder(R.drawable.no_info_head).dontAnimate()).into((CircleImageView) helper.getView(R.id.item_quiz_comment_civ));

        // Integer.parseInt on getReplyNum() throws on a non-numeric count. The more-replies link
        // shows only above 2: with 3 replies it shows, with 2 it is hidden.
        helper.setText(R.id.item_quiz_comment_tv_name, item.getNickname())
                .setText(R.id.prise_number, item.getFavourNum())
                .setText(R.id.tv_company, item.getCircleName())
                .setText(R.id.item_quiz_comment_tv_morecomment, "查看全部" + item.getReplyNum() + "条回复 >")
                .setText(R.id.item_quiz_comment_tv_time, BaseMethod.getStandardDate2(item.getInputtime() + "000"))
                .setText(R.id.item_quiz_comment_tv_content, item.getContent())
                .setVisible(R.id.item_quiz_comment_tv_content, !TextUtils.isEmpty(item.getContent()))
                //音频
                .setVisible(R.id.item_quiz_comment_ll_audio, !TextUtils.isEmpty(item.getAudio()))
                .setText(R.id.item_quiz_comment_tv_audioTime, TextUtils.isEmpty(item.getAudio_duration()) ? "" : item.getAudio_duration() + "''")
                .setText(R.id.item_quiz_comment_tv_play, index == helper.getAdapterPosition() - 1 ? "正在播放" : "点击播放")
                .setVisible(R.id.item_quiz_comment_iv_spinner, index == helper.getAdapterPosition() - 1)
                .setVisible(R.id.item_quiz_comment_iv_play, index != helper.getAdapterPosition() - 1)
                .addOnClickListener(R.id.item_quiz_comment_tv_delete)
                .addOnClickListener(R.id.prise_layout)
                .addOnClickListener(R.id.item_quiz_comment_ll_play)
                .addOnClickListener(R.id.item_quiz_comment_ll_comment)
                .addOnClickListener(R.id.item_quiz_comment_tv_morecomment)
                //查看全部评论数多余两条
                .setVisible(R.id.item_quiz_comment_tv_morecomment, Integer.parseInt(item.getReplyNum()) > 2);

        // The spinner drawable started next must be an AnimationDrawable for the cast, and it is
        // started on every bind, whether or not the spinner is shown.
        helper.getView(R.id.prise_image).setSelected(item.getIsPrise());

        ((AnimationDrawable) ((ImageView) helper.getView(R.id.item_quiz_comment_iv_spinner)).getDrawable()).start();

        //图片
        if (item.getResource() != null && item.getResource().size() > 0) {
            // A new grid adapter is made on every bind. The click handler reads
            // getAdapterPosition() at click time, so the parent position is current even if rows
            // have moved since binding; the second argument is the picture's index in the grid.
            helper.setVisible(R.id.item_comment_noScrollGridView_project, true);
            //绑定Adapter
            QuizCommentImageAdapter adapter = new QuizCommentImageAdapter();
            helper.setAdapter(R.id.item_comment_noScrollGridView_project, adapter);
            ((NoScrollGridView) helper.getView(R.id.item_comment_noScrollGridView_project)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listener.onClickImage(helper.getAdapterPosition() - 1, position);
                }
            });
            // setData refreshes the grid itself, so filling it after setAdapter still shows the
            // pictures.
            adapter.setData(item.getResource());
        } else {
            helper.setVisible(R.id.item_comment_noScrollGridView_project, false);
        }


        if (item.getFilere() != null && item.getFilere().size() > 0) {
            helper.setVisible(R.id.activity_quiz_details_file_gv, true);
            //绑定Adapter
            QuizFileAdapter mAdapter = new QuizFileAdapter();
            helper.setAdapter(R.id.activity_quiz_details_file_gv, mAdapter);
            ((NoScrollGridView) helper.getView(R.id.activity_quiz_details_file_gv)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A null entry ignores the click; getFileUrl() must be non-null for the checks
                    // below.
                    ResourceBean bean = item.getFilere().get(position);
                    if (bean == null)
                        return;
                    // URLs that end in "zip" or contain ".rar" only get a toast, e.g. "case.zip";
                    // QuizFileAdapter uses the same tests to give these files their icons.
                    if (bean.getFileUrl().endsWith("zip") || bean.getFileUrl().contains(".rar")) {
                        Toast.makeText(mContext, "请到电脑端律云办公打开压缩包", Toast.LENGTH_SHORT).show();
                    } else {
                        // The extras carry the data id set through setDataid, the file's name and
                        // URL, "0" as iscollect, and the answer's member id and uuid.
                        Intent intent = new Intent(mContext, FileDetailActivity.class);
                        intent.putExtra("id", dataid);
                        intent.putExtra("fileName", item.getFilere().get(position).getFilename());
                        intent.putExtra("fileUrl", item.getFilere().get(position).getFileUrl());
                        intent.putExtra("iscollect", "0");
                        intent.putExtra("memberid", item.getMemberid());
                        intent.putExtra("uuid", item.getUuid());
                        mContext.startActivity(intent);
                    }
                }
            });
            mAdapter.setData(item.getFilere());
        } else {
            helper.setVisible(R.id.activity_quiz_details_file_gv, false);
        }

        //回复列表
        ShowCommentAdapter adapter = new ShowCommentAdapter(new ShowCommentAdapter.OnClickCommentListener() {
            @Override
            public void onClickComment(int position) {
                listener.onClickComment(helper.getAdapterPosition() - 1, position);
            }
        });
        // The reply list gets a fresh adapter and its data on every bind, even when there are no
        // replies; the comment block is hidden when the reply list is null or empty.
        helper.setAdapter(R.id.item_comment_noScrllListView_comment, adapter);
        adapter.setData(item.getReply());
        if (item.getReply() != null && item.getReply().size() > 0) {
            helper.setVisible(R.id.item_quiz_comment_ll_comment, true);
        } else {
            helper.setVisible(R.id.item_quiz_comment_ll_comment, false);
        }
    }
}

/*
 * Supplies rows for a list of comments. Each row shows the author's avatar and name, the text, a
 * relative time, a like count, and a preview of up to two replies. setList hands in the data and
 * refreshes the list. getView reuses rows through a ViewHolder kept in the view's tag, fills the
 * row from an IndexDetailBean, and sends taps on the like, author, reply and delete areas to the
 * onMyclickListener given to the constructor, together with the row's position. The delete control
 * appears on the current user's own comments, or on every row when role is "1".
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class DynamicDetailAdapter extends BaseAdapter {
    private List<IndexDetailBean> list;
    /**
     * Read once when the adapter is created. If the stored id changes later, this instance does
     * not see the change.
     */
    private String uuid = MyApplication.getInstance().getBaseSharePreference().readUuId();
    /**
     * When role is "1", the delete control is shown on every comment, whoever wrote it.
     */
    private String role;
    private Animation animation;
    private onMyclickListener listener;

    public DynamicDetailAdapter(onMyclickListener l, String role) {
        this.listener = l;
        this.role = role;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Keeps the caller's list without copying it. getView reads each element as an
     * IndexDetailBean, so the list must hold only that type.
     */
    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. The view therefore asks for no rows before setList has
        // been called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Held as a field and replaced on every getView call. The click listeners below capture
     * position and textView, not this field, so they stay tied to their own row.
     */
    private ViewHolder holder;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, then tagged with its holder so that a later call can
            // reuse it without looking the views up again.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_detail_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Delete is offered when the comment's uuid equals the current user's, or when role is
        // "1". INVISIBLE instead of GONE keeps the control's space, so rows line up whether or not
        // it is shown.
        if (list.get(position).getUuid().equals(uuid) || TextUtils.equals(role, "1")) {
            holder.commentDelete.setVisibility(View.VISIBLE);
        } else {
            holder.commentDelete.setVisibility(View.INVISIBLE);
        }
        holder.commentName.setText(list.get(position).getNickname());
        holder.commentContent.setText(list.get(position).getContent());

        // Replies use the same bean type as comments and sit nested under each comment.
        List<IndexDetailBean> replyList = list.get(position).getList();
        if (replyList != null && replyList.size() > 0) {

            // A null reply count hides the whole reply area, even when reply entries exist.
            if (list.get(position).getReplyNum() != null) {
                holder.replyLayout.setVisibility(View.VISIBLE);

                // The count arrives as text and must parse as an integer.
                int replyNum = Integer.parseInt(list.get(position).getReplyNum());

                // With a count of 1 or 2, every reply fits in the preview, so the "view all" link
                // is hidden. Which previews appear still depends on replyList.size(), not on the
                // count.
                if (replyNum > 0 && replyNum <= 2) {
                    holder.allReply.setVisibility(View.GONE);

                    // One entry fills only the first preview. Any larger list goes to the else
                    // branch, which reads entries 0 and 1.
                    if (replyList.size() == 1) {
                        holder.replyContent1.setVisibility(View.VISIBLE);
                        holder.replyContent2.setVisibility(View.GONE);

                        String content = replyList.get(0).getContent();
                        String name = replyList.get(0).getNickname();
                        String replyName = replyList.get(0).getReply_nickname();

                        SpannableString master;
                        // With no reply target, the text is "name : content" and the name is bold.
                        // For example, "Ann" and "hi" give "Ann : hi" with bold over [0,3).
                        if (TextUtils.isEmpty(replyName)) {
                            String reply = name + " : " + content;
                            master = new SpannableString(reply);
                            master.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // With a reply target, the text is "name 回复 replyName : content" and
                            // both names are bold.
                            String reply = name + " 回复 " + replyName + " : " + content;
                            master = new SpannableString(reply);
                            // The search starts after the author's name, so a target name that
                            // also appears inside the author's name is not matched there. For
                            // example, "Ann" and "Bo" give "Ann 回复 Bo : x": i = 7 and l = 9, so
                            // the spans are [0,3) and [7,9).
                            int i = reply.indexOf(replyName, name.length());
                            int l = replyName.length() + i;
                            master.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            master.setSpan(new StyleSpan(Typeface.BOLD), i, l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        holder.replyContent1.setText(master);
                    } else {
                        // Reached when the list holds two or more entries. Only the first two are
                        // shown.
                        holder.replyContent1.setVisibility(View.VISIBLE);
                        holder.replyContent2.setVisibility(View.VISIBLE);

                        String content = replyList.get(0).getContent();
                        String name = replyList.get(0).getNickname();
                        String replyName = replyList.get(0).getReply_nickname();

                        SpannableString master;
                        if (TextUtils.isEmpty(replyName)) {
                            String reply = name + " : " + content;
                            master = new SpannableString(reply);
                            master.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            String reply = name + " 回复 " + replyName + " : " + content;
                            master = new SpannableString(reply);
                            int i = reply.indexOf(replyName, name.length());
                            int l = replyName.length() + i;
                            master.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            master.setSpan(new StyleSpan(Typeface.BOLD), i, l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        holder.replyContent1.setText(master);

                        // The second entry is built the same way as the first and goes in the
                        // second preview.
                        String content2 = replyList.get(1).getContent();
                        String name2 = replyList.get(1).getNickname();
                        String replyName2 = replyList.get(1).getReply_nickname();

                        SpannableString master2;
                        if (TextUtils.isEmpty(replyName2)) {
                            String reply = name2 + " : " + content2;
                            master2 = new SpannableString(reply);
                            master2.setSpan(new StyleSpan(Typeface.BOLD), 0, name2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            String reply = name2 + " 回复 " + replyName2 + " : " + content2;
                            master2 = new SpannableString(reply);
                            int i = reply.indexOf(replyName2, name2.length());
                            int l = replyName2.length() + i;
                            master2.setSpan(new StyleSpan(Typeface.BOLD), 0, name2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            master2.setSpan(new StyleSpan(Typeface.BOLD), i, l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        holder.replyContent2.setText(master2);
                    }
                } else {
                    // Shown when replyNum is outside 1..2. Only the first two replies are
                    // previewed. The second preview is hidden if the list holds just one entry.
                    holder.allReply.setVisibility(View.VISIBLE);
                    // Also reached when the count is 0 or below, because the check above needs 1
                    // to 2. The label shows the raw count string; for example, "5" gives "查看全部5条回复
                    // >".
                    holder.allReply.setText("查看全部" + list.get(position).getReplyNum() + "条回复 >");

                    holder.replyContent1.setVisibility(View.VISIBLE);
                    holder.replyContent2.setVisibility(replyList.size() > 1 ? View.VISIBLE : View.GONE);

                    String content1 = replyList.get(0).getContent();
                    String name1 = replyList.get(0).getNickname();
                    String replyName1 = replyList.get(0).getReply_nickname();

                    SpannableString master1;
                    if (TextUtils.isEmpty(replyName1)) {
                        String reply = name1 + " : " + content1;
                        master1 = new SpannableString(reply);
                        master1.setSpan(new StyleSpan(Typeface.BOLD), 0, name1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        String reply = name1 + " 回复 " + replyName1 + " : " + content1;
                        master1 = new SpannableString(reply);
                        int i = reply.indexOf(replyName1, name1.length());
                        int l = replyName1.length() + i;
                        master1.setSpan(new StyleSpan(Typeface.BOLD), 0, name1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        master1.setSpan(new StyleSpan(Typeface.BOLD), i, l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    holder.replyContent1.setText(master1);


                    // The same size check as the visibility line above, so a single entry never
                    // reads index 1.
                    if (replyList.size() > 1) {
                    String content2 = replyList.get(1).getContent();
                    String name2 = replyList.get(1).getNickname();
                    String replyName2 = replyList.get(1).getReply_nickname();

                    SpannableString master2;
                    if (TextUtils.isEmpty(replyName2)) {
                        String reply = name2 + " : " + content2;
                        master2 = new SpannableString(reply);
                        master2.setSpan(new StyleSpan(Typeface.BOLD), 0, name2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        String reply = name2 + " 回复 " + replyName2 + " : " + content2;
                        master2 = new SpannableString(reply);
                        int i = reply.indexOf(replyName2, name2.length());
                        int l = replyName2.length() + i;
                        master2.setSpan(new StyleSpan(Typeface.BOLD), 0, name2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        master2.setSpan(new StyleSpan(Typeface.BOLD), i, l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.replyContent2.setText(master2);
                    }
                }

            } else {
                // No count means no reply area, even though replyList has entries.
                holder.replyLayout.setVisibility(View.GONE);
            }

        } else {
            // With no reply entries, the reply area is hidden whatever the count says.
            holder.replyLayout.setVisibility(View.GONE);
        }

        holder.commentTime.setText(BaseMethod.friendly_time(BaseMethod.timeStamp2Date(list.get(position).getInputtime(), null)));
        holder.priseNumber.setText(list.get(position).getPraiseNum());
        // "1" gives the highlighted colour and icon, and any other value gives grey. Both branches
        // set the colour and the icon, so a reused row never keeps the previous item's like state.
        if (list.get(position).getIsDo().equals("1")) {
            holder.priseNumber.setTextColor(Color.parseColor("#fcd63e"));
            holder.priseImage.setImageResource(R.drawable.icon_quiz_prise);
        } else {
            holder.priseNumber.setTextColor(Color.parseColor("#999999"));
            holder.priseImage.setImageResource(R.drawable.prise_icon);
        }
        // The row's animation TextView is passed to rightClick so the listener can act on that
        // row's view. It is copied into a final local so the inner class can capture it.
        final TextView textView = holder.animation;
        // The avatar path is appended to a fixed host prefix. The placeholder drawable shows while
        // the image loads.
        Glide.with(parent.getContext()).load("http://oss.images.example/static" + list.get(position).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(holder.civHead);
        // Each bind replaces the listeners left on a reused row, so taps always report the
        // position bound most recently.
        holder.priseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.rightClick(position, textView);
            }
        });
        holder.commenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.leftClick(position);
            }
        });
        holder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.replyClick(position);
            }
        });
        holder.commentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteClick(position);
            }
        });
        return convertView;
    }

    /**
     * Filled by ButterKnife.bind in its constructor. The binder class assigns each annotated field
     * from the row view by its id.
     */
    static class ViewHolder {
        @Bind(R.id.civ_head)
        CircleImageView civHead;
        @Bind(R.id.comment_name)
        TextView commentName;
        @Bind(R.id.comment_time)
        TextView commentTime;
        @Bind(R.id.comment_content)
        TextView commentContent;
        @Bind(R.id.commenter_layout)
        LinearLayout commenterLayout;
        @Bind(R.id.prise_number)
        TextView priseNumber;
        @Bind(R.id.prise_image)
        ImageView priseImage;
        @Bind(R.id.animation)
        TextView animation;
        @Bind(R.id.prise_layout)
        RelativeLayout priseLayout;
        @Bind(R.id.reply_content1)
        TextView replyContent1;
        @Bind(R.id.reply_content2)
        TextView replyContent2;
        @Bind(R.id.all_reply)
        TextView allReply;
        @Bind(R.id.reply_layout)
        LinearLayout replyLayout;
        @Bind(R.id.comment_delete)
        TextView commentDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Every callback receives the adapter position of the tapped row. rightClick also receives
     * that row's animation TextView.
     */
    public interface onMyclickListener {
        void rightClick(int position, TextView animation);

        void leftClick(int position);

        void replyClick(int position);

        void deleteClick(int position);
    }
}

/*
 * Shows a comment thread as IndexDetailBean rows in a BaseAdapter. The row at position 0 is
 * treated as the main comment, and every later row as a reply. setList swaps in the data and
 * refreshes. getView reuses rows through a ViewHolder kept in the view tag, fills in name, reply
 * text, relative time, praise count and avatar, and reports clicks by position to the
 * onMyclickListener. setRole and setAnimation are separate setters; until setRole is called, role
 * is null, so only the viewer's own replies offer delete.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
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
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CommentDetailsAdapter extends BaseAdapter {
    /**
     * Position 0 of this list is shown as the main comment, so the list is expected to start with
     * it.
     */
    private List<IndexDetailBean> list;
    private onMyclickListener listener;
    private Animation animation;
    /**
     * Only the holder of the most recently bound row; each getView call replaces it.
     */
    private ViewHolder holder;
    /**
     * Read once at construction; a uuid stored later is not picked up by this instance.
     */
    private String uuid = MyApplication.getInstance().getBaseSharePreference().readUuId();
    /**
     * Null until setRole is called; only the value "1" lets every reply be deleted.
     */
    private String role;

    public interface onMyclickListener {
        void rightClick(int index);

        void leftClick(int index);

        void deleteClick(int index);
    }

    public CommentDetailsAdapter(onMyclickListener listener) {
        this.listener = listener;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Elements must be IndexDetailBean, since getView reads them through that type.
     */
    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing shows before setList.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root layout's own layout parameters are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_detail_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first row gets the tall spacer in place of the thin divider and hides both delete
        // and praise. Every branch sets all of these views, because a recycled row may have been
        // the other kind.
        if (position == 0) {
            holder.commentDelete.setVisibility(View.INVISIBLE);
            holder.lineHeight.setVisibility(View.VISIBLE);
            holder.lineLine.setVisibility(View.GONE);
            // 第一个不显示点赞的标志
            holder.commentDelete.setVisibility(View.INVISIBLE);
            holder.priseLayout.setVisibility(View.INVISIBLE);
        } else {
            // A recycled first row may have hidden the praise area, so replies show it again here.
            holder.priseLayout.setVisibility(View.VISIBLE);
            // Delete shows for the viewer's own reply, or for every reply when role is "1".
            if (uuid.equals(list.get(position).getUuid()) || TextUtils.equals(role, "1")) {
                holder.commentDelete.setVisibility(View.VISIBLE);
            } else {
                holder.commentDelete.setVisibility(View.INVISIBLE);
            }
            holder.lineHeight.setVisibility(View.GONE);
            holder.lineLine.setVisibility(View.VISIBLE);
        }
        holder.commentName.setText(list.get(position).getNickname());
        String content = list.get(position).getContent();
        String replyName = list.get(position).getReply_nickname();
        // For reply name "xy" and content "hi" the text is "回复 xy : hi"; indexOf gives 3, so
        // offsets 3 to 5 are bolded.
        if (!TextUtils.isEmpty(replyName)) {
            String hulue = "回复 " + replyName + " : ";
            String str = hulue + content;
            SpannableString spannableString = new SpannableString(str);
            int nameStart = str.indexOf(replyName);
            int nameEnd = nameStart + replyName.length();
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), nameStart, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.commentContent.setText(spannableString);
        } else {
            holder.commentContent.setText(content);
        }
        // The stored input time is converted to a date string, then to relative text.
        holder.commentTime.setText(StringUtils.friendly_time(StringUtils.timeStamp2Date(list.get(position).getInputtime(), null)));
        holder.priseNumber.setText(list.get(position).getPraiseNum());
        // "1" draws a yellow count with the filled praise icon; any other value draws grey with
        // the plain icon.
        if (list.get(position).getIsDo().equals("1")) {
            holder.priseNumber.setTextColor(Color.parseColor("#fcd63e"));
            holder.priseImage.setImageResource(R.drawable.icon_quiz_prise);
        } else {
            holder.priseNumber.setTextColor(Color.parseColor("#999999"));
            holder.priseImage.setImageResource(R.drawable.prise_icon);
        }
        // The avatar path is appended to a fixed static-file prefix, with a placeholder until the
        // image loads.
        Glide.with(parent.getContext())
                .load("http://oss.static-host.example/static" + list.get(position).getAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                .into(holder.civHead);
        // Kept in a local so the click animates this row's view even after holder points at
        // another row.
        final TextView animationView = holder.animation;
        holder.priseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first; isDo is read afterwards, so the animation follows the
                // bean's value at that moment.
                listener.rightClick(position);
                if (list.get(position).getIsDo().equals("0")) {
                    animationView.setVisibility(View.VISIBLE);
                    animationView.startAnimation(animation);
                    // The floating view is hidden again 300 ms after the tap, on the thread that
                    // handled the click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animationView.setVisibility(View.GONE);
                        }
                    }, 300);
                }
            }
        });

        // Position is captured per bind, so a recycled row reports the position it was last bound
        // to.
        holder.commentContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.leftClick(position);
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
     * Views are bound by ButterKnife in the constructor from item_comment_detail_adapter.
     */
    static class ViewHolder {
        @Bind(R.id.civ_head)
        CircleImageView civHead;
        @Bind(R.id.comment_name)
        TextView commentName;
        @Bind(R.id.comment_time)
        TextView commentTime;
        @Bind(R.id.comment_delete)
        TextView commentDelete;
        @Bind(R.id.comment_content)
        TextView commentContent;
        @Bind(R.id.comment_content_layout)
        LinearLayout commentContentLayout;
        @Bind(R.id.prise_number)
        TextView priseNumber;
        @Bind(R.id.prise_image)
        ImageView priseImage;
        @Bind(R.id.animation)
        TextView animation;
        @Bind(R.id.prise_layout)
        RelativeLayout priseLayout;
        @Bind(R.id.line_line)
        View lineLine;
        @Bind(R.id.line_height)
        View lineHeight;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Lists replies to a comment as IndexDetailBean rows in a BaseAdapter. setList swaps in the data
 * and refreshes. getView reuses rows through a ViewHolder stored in the view tag and fills in
 * name, reply text, relative time, praise count and avatar. It also wires three click targets that
 * report the row position to the onMyclickListener given at construction. The delete control
 * appears when a row's uuid matches the uuid read from shared preferences at construction, or when
 * the role passed in is "1". The animation played on a praise tap is the one supplied through
 * setAnimation.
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

/**
 * 评论回复详情页的适配器
 */
public class CommentAnswerDetailsAdapter extends BaseAdapter {
    private List<IndexDetailBean> list;
    private onMyclickListener listener;
    private Animation animation;
    /**
     * Holds only the holder of the row bound most recently; each getView call overwrites it.
     */
    private ViewHolder holder;
    /**
     * Read once when the adapter is built, so a uuid stored later is not seen by this instance.
     */
    private String uuid = MyApplication.getInstance().getBaseSharePreference().readUuId();
    /**
     * A value of "1" makes every row deletable, whoever wrote it.
     */
    private String role;

    /**
     * rightClick comes from the praise area, leftClick from the content area and deleteClick from
     * the delete control, each with the row position.
     */
    public interface onMyclickListener {
        void rightClick(int index);

        void leftClick(int index);

        void deleteClick(int index);
    }

    public CommentAnswerDetailsAdapter(onMyclickListener listener, String role) {
        this.listener = listener;
        this.role = role;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * The list is raw; its elements must be IndexDetailBean, because getView reads them through
     * that type.
     */
    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows show until setList is called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no bounds check; callers pass positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, so the root layout's own layout parameters are
            // not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_detail_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // INVISIBLE rather than GONE keeps the delete control's space, so rows line up whether or
        // not it shows.
        if (uuid.equals(list.get(position).getUuid()) || TextUtils.equals(role, "1")) {
            holder.commentDelete.setVisibility(View.VISIBLE);
        } else {
            holder.commentDelete.setVisibility(View.INVISIBLE);
        }
        // Every reply row uses the thin divider and hides the tall spacer.
        holder.lineHeight.setVisibility(View.GONE);
        holder.lineLine.setVisibility(View.VISIBLE);
        holder.commentName.setText(list.get(position).getNickname());
        //回复内容
        String content = list.get(position).getContent();
        //回复昵称
        String replyName = list.get(position).getReply_nickname();
        // For reply name "abc" and content "ok" the text is "回复 abc : ok"; indexOf gives 3, so the
        // bold span covers offsets 3 to 6, just the name.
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
        // The input timestamp is turned into a date string first, then into relative text.
        holder.commentTime.setText(StringUtils.friendly_time(StringUtils.timeStamp2Date(list.get(position).getInputtime(), null)));
        holder.priseNumber.setText(list.get(position).getPraiseNum());
        // "1" draws the count in yellow with the filled praise icon; any other value draws it in
        // grey with the plain icon.
        if (list.get(position).getIsDo().equals("1")) {
            holder.priseNumber.setTextColor(Color.parseColor("#fcd63e"));
            holder.priseImage.setImageResource(R.drawable.icon_quiz_prise);
        } else {
            holder.priseNumber.setTextColor(Color.parseColor("#999999"));
            holder.priseImage.setImageResource(R.drawable.prise_icon);
        }
        // The avatar path is appended to a fixed static-file prefix; the placeholder shows until
        // the image loads.
        Glide.with(parent.getContext())
                .load("http://oss.static-host.example/static" + list.get(position).getAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                .into(holder.civHead);
        // Captured now so that the click animates this row's view, even after the shared holder
        // field points at another row.
        final TextView animationView = holder.animation;
        holder.priseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before isDo is read, so the animation follows the bean's value
                // at that moment: "0" shows the floating view and plays the animation.
                listener.rightClick(position);
                if (list.get(position).getIsDo().equals("0")) {
                    animationView.setVisibility(View.VISIBLE);
                    animationView.startAnimation(animation);
                    // After 300 ms the floating view is hidden again, on the thread that handled
                    // the click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animationView.setVisibility(View.GONE);
                        }
                    }, 300);
                }
            }
        });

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
     * Views are bound by ButterKnife in the constructor; the field ids must exist in
     * item_comment_detail_adapter.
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

/*
 * Shows second-level class titles in a RecyclerView, styles the selected one, and reports taps
 * through OnClickCallBack. setList replaces the list, and getItemCount treats null as empty.
 * setIs_role rebinds every row; when is_role is "1", the last row swaps its title for an edit
 * button. Each tap passes the row position to the callback. The adapter changes no selection state
 * itself, so the caller must update select flags and call setList or notify again.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.TitleListBean;
import com.zalbero.qilv.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondClassTitleAdapter extends RecyclerView.Adapter<SecondClassTitleAdapter.HotActViewHolder> {

    private Context context;
    private List<TitleListBean.ChildBean> list;
    /**
     * A role flag compared with "1"; null or any other value hides the edit button on every row.
     */
    String is_role;

    public void setIs_role(String is_role) {
        this.is_role = is_role;
        notifyDataSetChanged();
    }

    public SecondClassTitleAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy, so changes made through it show after a notify call.
     */
    public List<TitleListBean.ChildBean> getData() {
        return list;
    }

    public void setList(List<TitleListBean.ChildBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public HotActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_dynamic_sort, null);
        HotActViewHolder holder = new HotActViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HotActViewHolder holder, final int position) {
        // A null or empty class name becomes an empty string, and each span then ends at 0, so
        // setSpan never reaches past the text.
        SpannableString spannableString = new SpannableString(TextUtils.isEmpty(list.get(position).getClassName()) ? "" : list.get(position).getClassName());
        // Only the exact string "1" counts as selected and gets black bold text; anything else
        // gets gray normal text.
        if (TextUtils.equals(list.get(position).getSelect(), "1")) {
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.mx_text_balck)), 0, TextUtils.isEmpty(list.get(position).getClassName()) ? 0 : list.get(position).getClassName().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, TextUtils.isEmpty(list.get(position).getClassName()) ? 0 : list.get(position).getClassName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.text_gray)), 0, TextUtils.isEmpty(list.get(position).getClassName()) ? 0 : list.get(position).getClassName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, TextUtils.isEmpty(list.get(position).getClassName()) ? 0 : list.get(position).getClassName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.title.setText(spannableString);

        // With role "1" the last row is kept for the edit button: its title hides and the button
        // shows, while every other row does the reverse. Example: 4 items with role "1" show
        // titles at positions 0 to 2 and a button at 3.
        if (TextUtils.equals(is_role, "1") && position == list.size() - 1) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
        }

        if (TextUtils.equals(is_role, "1") && position == list.size() - 1) {
            holder.button.setVisibility(View.VISIBLE);
        } else {
            holder.button.setVisibility(View.GONE);
        }
        // Both listeners are set again on every bind and capture this bind's position; if no
        // callback is set, taps do nothing.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onEditItemClick(position);
                }
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onSwitchItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class HotActViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private Button button;
        private LinearLayout ll_root_dynamic_sort;

        public HotActViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_dynamic_sort_tv_name);
            button = (Button) itemView.findViewById(R.id.item_dynamic_sort_btn);
            ll_root_dynamic_sort = (LinearLayout) itemView.findViewById(R.id.ll_root_dynamic_sort);
        }
    }


    /**
     * Optional; until setOnClickCallBack is called it is null and clicks are ignored.
     */
    private OnClickCallBack callBack;

    public void setOnClickCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnClickCallBack {
        /**
         * Fired by the button on the last row, which shows only when is_role is "1".
         */
        void onEditItemClick(int position);

        /**
         * Fired by a tap on a title, with that row's position.
         */
        void onSwitchItemClick(int position);
    }

}

/*
 * ListView adapter for an editable list of content blocks. Type "2" is a picture block with a grid
 * backed by ReleasePictureAdapter; any other type is a text block showing its text or a hint.
 * setList, remove and insert change the list in place and redraw. Every row action goes through
 * OnClickNodeImgsListener: delete, add a picture, tap a picture, or tap the text. That listener is
 * called without a null check, so it must be set before rows can be tapped.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ProductBriefBean;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.NoScrollGridView;

import java.util.List;

public class ProductBriefEditAdapter extends BaseAdapter {
    private List<ProductBriefBean> list;
    /**
     * Holds only the holder used by the latest getView call; it is reassigned on every call.
     */
    private ViewHolder holder;

    public void setList(List<ProductBriefBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Needs a list set through setList, and a position that is a valid List index.
     */
    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }


    /**
     * The index may range from 0 to the list size, where the size appends at the end.
     */
    public void insert(ProductBriefBean scientfiicBeanData, int index) {
        list.add(index, scientfiicBeanData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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

    class ViewHolder {
        TextView textView, et;
        NoScrollGridView gridView;
        LinearLayout ll;
        ImageView delete;
        /**
         * Each row keeps one picture adapter, which is reused when the row view is recycled.
         */
        ReleasePictureAdapter adapter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_activity_detail, null);
            holder.textView = (TextView) convertView.findViewById(R.id.the_drag_text);
            holder.et = (TextView) convertView.findViewById(R.id.the_editText);
            holder.delete = (ImageView) convertView.findViewById(R.id.item_image_delete);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.image_gridView);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_photo);
            holder.adapter = new ReleasePictureAdapter();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are rebound on every call because a recycled view may now show a different
        // position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelButtonClick(position);
            }
        });
        // getType must be non-null. Any value other than "2" is shown as a text block.
        if (list.get(position).getType().equals("2")) {
            holder.textView.setText("图片");
            holder.ll.setVisibility(View.VISIBLE);
            holder.et.setVisibility(View.GONE);
            holder.gridView.setAdapter(holder.adapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The slot after the last picture is the add button. For example, with 3
                    // pictures, index 3 calls onClickAdd.
                    if (i == list.get(position).getDrr().size()) {
                        listener.onClickAdd(position);
                    } else {
                        listener.onClickPic(position, i);
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ll.getLayoutParams();
            // Adds 75dp per full group of four pictures, using integer division. For example, 3
            // pictures give 107dp and 5 pictures give 107 + 75 = 182dp.
            layoutParams.height = UIUtils.dp2px(107 + (list.get(position).getDrr().size() / 4 * 75));
            holder.ll.setLayoutParams(layoutParams);
            holder.adapter.setData(parent.getContext(), list.get(position).getDrr(), 8);
        } else {
            holder.textView.setText("文字");
            holder.ll.setVisibility(View.GONE);
            holder.et.setVisibility(View.VISIBLE);
            // Null or empty text clears any recycled text and shows the hint instead.
            if (list.get(position).getText() == null || "".equals(list.get(position).getText())) {
                holder.et.setText("");
                holder.et.setHint("请添加资料描述");
            } else {
                holder.et.setText(list.get(position).getText());
            }
            holder.et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickText(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Receives every row action. It is read when a tap happens, not when the row is bound.
     */
    private OnClickNodeImgsListener listener;

    public interface OnClickNodeImgsListener {
        void onClickAdd(int pos);

        void onClickText(int pos);

        void onDelButtonClick(int pos);

        void onClickPic(int pos, int picPos);
    }

    public void setOnClickNodeImgsListener(OnClickNodeImgsListener listener) {
        this.listener = listener;
    }
}

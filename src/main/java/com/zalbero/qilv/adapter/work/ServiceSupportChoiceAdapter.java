/*
 * Feeds a classic AdapterView with team choices, each drawn as a centered 40dp TextView with the
 * team's name. Selected teams get a yellow border and the rest a gray one. The caller changes
 * selection on the beans and then calls setList to redraw.
 */
package com.zalbero.qilv.adapter.work;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.work.WorkTeamBean;
import com.zalbero.qilv.utils.UIUtils;

import java.util.List;

public class ServiceSupportChoiceAdapter extends BaseAdapter {

    private List<WorkTeamBean> list;
    private Context mContext;

    public ServiceSupportChoiceAdapter(List<WorkTeamBean> data, Context context){
        this.list=data;
        this.mContext=context;
    }

    /**
     * Swaps the backing list and calls notifyDataSetChanged so the view re-reads getCount and
     * rebuilds every visible cell; the list must not be null, since getCount calls size() on it.
     */
    public void setList(List<WorkTeamBean>  data){
        this.list=data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        TextView textView=new TextView(mContext);
        textView.setHeight(UIUtils.dp2px(40));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        if(list.get(i).isCheck()) {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.border_yellow));
        } else {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.border_gray));
        }

        textView.setText(list.get(i).getName());

        return textView;
    }
}

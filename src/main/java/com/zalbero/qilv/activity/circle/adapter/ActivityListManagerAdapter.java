/*
 * Adapts enrolment records into list rows showing avatar, name, phone, status, time, price and
 * source person. getView reuses each row's tagged ViewHolder, whose fields ButterKnife fills, and
 * writes one record into it. The ispayment mode, set in the constructor or in setList, decides how
 * status and price appear. Records without an avatar URL get a text avatar coloured by the phone's
 * last digit.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ActivityEnrollListBean;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.view.CircleTextImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ActivityListManagerAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount works before setList; setList stores the caller's list object
     * itself.
     */
    private List<ActivityEnrollListBean> list=new ArrayList<>();
    /**
     * Holder of the row being bound; only meaningful during a getView call.
     */
    private ViewHolder holder;
    /**
     * Mode read in getView: with "0" only the use flag sets the status, and with "1" the pay
     * status is checked first; null or empty leaves status and price untouched.
     */
    private String ispayment;

    public ActivityListManagerAdapter(){
    }
    public ActivityListManagerAdapter(String  ispayment){
        this.ispayment=ispayment;
    }
    public void setList(List list){
        this.list=list;
        notifyDataSetChanged();
    }
    public void setList(List list,String  ispayment){
        this.list=list;
        this.ispayment=ispayment;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();

    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        // A null convertView gets a newly inflated row with its holder stored as the tag; a
        // recycled row reuses that holder, so the view lookups do not repeat.
        if (v==null){
            v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_activity_list_manager,null);
            holder=new ViewHolder(v);
            v.setTag(holder);
        }else {
            holder= (ViewHolder) v.getTag();
        }
        if (!TextUtils.isEmpty(ispayment)){
            // Mode "0" hides the price and shows awaiting verification or verified by the use
            // flag. Mode "1" shows the price and reads awaiting payment when unpaid; otherwise the
            // use flag decides. The flags compared must be non-null, since equals is called on
            // them.
            if (ispayment.equals("0")&&list.get(i).getIsuse().equals("0")) { //待核销
                holder.managerPrice.setVisibility(View.GONE);
                holder.managerStatus.setText("待核销");
                holder.managerStatus.setTextColor(Color.parseColor("#2dbc8b"));
            }else if (ispayment.equals("0")&&list.get(i).getIsuse().equals("1")){//已核销
                holder.managerStatus.setText("已核销");
                holder.managerPrice.setVisibility(View.GONE);
                holder.managerStatus.setTextColor(Color.parseColor("#999999"));
            }else if (ispayment.equals("1")&&list.get(i).getPayStatus().equals("0")){//待付款
                holder.managerStatus.setText("待付款");
                holder.managerPrice.setVisibility(View.VISIBLE);
                holder.managerStatus.setTextColor(Color.parseColor("#ff8d33"));
            }else if (ispayment.equals("1")&&list.get(i).getPayStatus().equals("1")&&list.get(i).getIsuse().equals("0")){//待核销
                holder.managerPrice.setVisibility(View.VISIBLE);
                holder.managerStatus.setText("待核销");
                holder.managerStatus.setTextColor(Color.parseColor("#2dbc8b"));
            }else if (ispayment.equals("1")&&list.get(i).getPayStatus().equals("1")&&list.get(i).getIsuse().equals("1")){//已核销
                holder.managerStatus.setText("已核销");
                holder.managerPrice.setVisibility(View.VISIBLE);
                holder.managerStatus.setTextColor(Color.parseColor("#999999"));
            }else {
                holder.managerPrice.setVisibility(View.GONE);
                holder.managerStatus.setText("待核销");
                holder.managerStatus.setTextColor(Color.parseColor("#2dbc8b"));
            }
        }
        if(list.get(i).getWxnickname()!=null&&!"".equals(list.get(i).getWxnickname())){
            holder.managerName.setText(list.get(i).getFullName()+" ("+list.get(i).getWxnickname()+")");
        }else {
            holder.managerName.setText(list.get(i).getFullName());
        }
        if (list.get(i).getSourcePerson()!=null){
            holder.dutyName.setText(list.get(i).getSourcePerson());
        }
        holder.managerPhone.setText(list.get(i).getMobile());
        // An empty amount clears the text so a recycled row shows no old price.
        if (list.get(i).getMoney()!=null&&!"".equals(list.get(i).getMoney())){
            holder.managerPrice.setText("¥ "+list.get(i).getMoney());
        }else {
            holder.managerPrice.setText("");
        }
        holder.managerTime.setText(StringUtils.timeStamp2Date(list.get(i).getInputtime(),null));
        if (list.get(i).getWxavatar()!=null&&!"".equals(list.get(i).getWxavatar())){
            holder.theCrmIcon.setText("");
            Glide.with(viewGroup.getContext()).load(list.get(i).getWxavatar()).into(holder.theCrmIcon);
        }else {
            // A name of two or more characters shows its last two, e.g. "abcd" gives "cd"; a
            // one-character name is shown whole.
            String name = list.get(i).getFullName();
            if (name.length()>1){
                holder.theCrmIcon.setText(name.substring(name.length()-2));
            }else {
                holder.theCrmIcon.setText(name);
            }
            holder.theCrmIcon.setTextColor(Color.WHITE);
            // A new Glide request into the view replaces any avatar request left from a recycled
            // row.
            Glide.with(viewGroup.getContext()).load("").into(holder.theCrmIcon);
            String mobile=list.get(i).getMobile();
            // The last character, parsed as a digit and taken modulo 5, picks one of five fill
            // colours, e.g. 7 gives 2, the third; a non-digit there makes parseInt throw.
            int po = Integer.parseInt(String.valueOf(mobile.charAt(mobile.length()-1))) % 5;
            switch (po){
                case 0:
                    holder.theCrmIcon.setFillColor(Color.parseColor("#16c294"));
                    break;
                case 1:
                    holder.theCrmIcon.setFillColor(Color.parseColor("#4ea9ea"));
                    break;
                case 2:
                    holder.theCrmIcon.setFillColor(Color.parseColor("#f9d73a"));
                    break;
                case 3:
                    holder.theCrmIcon.setFillColor(Color.parseColor("#d188e2"));
                    break;
                case 4:
                    holder.theCrmIcon.setFillColor(Color.parseColor("#f7b45d"));
                    break;
            }

        }

        return v;
    }
    static class ViewHolder {
        @Bind(R.id.the_crm_icon)
        CircleTextImageView theCrmIcon;
        @Bind(R.id.manager_name)
        TextView managerName;
        @Bind(R.id.manager_phone)
        TextView managerPhone;
        @Bind(R.id.manager_status)
        TextView managerStatus;
        @Bind(R.id.manager_time)
        TextView managerTime;
        @Bind(R.id.manager_price)
        TextView managerPrice;
        @Bind(R.id.duty_name)
        TextView dutyName;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}

/*
 * Lays out search-result images in two equal-width columns, each cell keeping the image's aspect
 * ratio, and in multi-select mode shows a selection badge. Badge numbers come from the static list
 * and count in ActivityCover2Activity, so they follow that activity's state.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ActivityCover2Activity;
import com.zalbero.qilv.activity.circle.bean.BaiduImageBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BaiduImageAdapter extends BaseQuickAdapter<BaiduImageBean,BaseViewHolder>{

    private Activity activity;

    private boolean isSingle=true;
    public BaiduImageAdapter(Activity activity){
        super(R.layout.item_baidu_image);
        this.activity=activity;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BaiduImageBean item) {
        // Every tenth bound position, e.g. 0, 10 or 20, clears Glide's memory cache.
        if (helper.getAdapterPosition()%10==0){
            Glide.get(mContext).clearMemory();
        }
        ImageView imageView= helper.getView(R.id.item_baidu_image_iv);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams(); //取图片控件当前的布局参数
        int[] screenInfo = UIUtils.getScreenInfo(activity);

        // Half the screen width less 8 dp: with a 1080 px screen and 8 dp as 24 px, (1080 - 24) /
        // 2 = 528 px. An 800 by 600 image then gets height 528 * 600 / 800 = 396 px.
        linearParams.width= (screenInfo[0]-UIUtils.dp2px(8))/2;// 两列，宽为半屏

        // Images without a known size get a square cell, which also keeps the division below from
        // dividing by zero.
        if (item.getWidth()==0||item.getHeight()==0){
            linearParams.height= (int) linearParams.width;
        }else {
            linearParams.height= (linearParams.width*item.getHeight())/item.getWidth();
        }
        imageView.setLayoutParams(linearParams);
        // The container's tag holds the URL last loaded into this cell, so rebinding the same URL
        // skips the reload and the image does not flash.
        if (!TextUtils.equals((String) helper.getView(R.id.item_baidu_image_ll).getTag(),item.getMiddleURL())){
            LogUtils.e("============"+helper.getAdapterPosition(),item.getMiddleURL()+" aaa "+ helper.getView(R.id.item_baidu_image_ll).getTag());
            helper.getView(R.id.item_baidu_image_ll).setTag(item.getMiddleURL());
            Glide.with(mContext).load(item.getMiddleURL()).apply(GlideUtils.defOptions().dontAnimate().placeholder(R.drawable.icon_placehoder).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
        }
        if (isSingle){
            helper.setVisible(R.id.item_baidu_image_tv_isselected,false);
        }else {
            helper.setVisible(R.id.item_baidu_image_tv_isselected,true);
            if (item.isSelected()){

                // A selected image's number is its index in the activity's list, matched by
                // complete URL, plus count plus one; e.g. count 2 and index 0 give 3.
                for (int i = 0; i < ActivityCover2Activity.list.size(); i++) {
                    if (TextUtils.equals(BaseContent.getCompleteImageUrl(item.getMiddleURL()),ActivityCover2Activity.list.get(i))){
                        helper.setText(R.id.item_baidu_image_tv_isselected,""+(ActivityCover2Activity.count+i+1));
                        break;
                    }
                }
            }else {
                helper.setText(R.id.item_baidu_image_tv_isselected,"");
            }
            helper.getView(R.id.item_baidu_image_tv_isselected).setSelected(item.isSelected());
        }


    }
}

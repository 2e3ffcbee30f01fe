/*
 * Binds BacImageBean items into a two-column image grid and sizes each cell from a width and
 * height read out of the image name. setIsSingle switches between plain browsing and a
 * multi-select mode. In multi-select mode each selected image gets a badge with its order number.
 * That number is read from the static list and count fields of ActivityCover2Activity, so those
 * must be kept up to date before a rebind.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ActivityCover2Activity;
import com.zalbero.qilv.activity.circle.bean.BacImageBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RecommendImageAdapter extends BaseQuickAdapter<BacImageBean, BaseViewHolder> {
    private Activity activity;

    public RecommendImageAdapter(Activity activity) {
        super(R.layout.item_baidu_image);
        this.activity = activity;
    }

    /**
     * True by default, which hides the selection badge; false shows a numbered badge on each cell.
     */
    private boolean isSingle = true;

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BacImageBean item) {

        // Drops Glide's in-memory cache on every tenth adapter position (0, 10, 20, ...).
        if (helper.getAdapterPosition() % 10 == 0) {
            Glide.get(mContext).clearMemory();
        }
        ImageView view = helper.getView(R.id.item_baidu_image_iv);
        // image size is encoded in the name as "_<width>x<height>."
        String width = "1", height = "1";
        // The defaults give a 1:1 square and are kept when the name has no "x" or when parsing
        // fails. Example: "pic_300x600.jpg" yields width "300" and height "600". The parseInt
        // calls only validate the numbers, and a failure resets both to "1".
        if (item.getImg().lastIndexOf("x") != -1) {
            try {
                width = item.getImg().substring(item.getImg().lastIndexOf("_") + 1, item.getImg().lastIndexOf("x"));
                height = item.getImg().substring(item.getImg().lastIndexOf("x") + 1, item.getImg().lastIndexOf("."));
                Integer.parseInt(width);
                Integer.parseInt(height);
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                width = "1";
                height = "1";
            }
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        int[] screenWH = UIUtils.getScreenInfo(activity);
        // Each cell is half of the screen width minus 8dp of gaps, and its height keeps the parsed
        // aspect ratio. Example: a 1080 px screen where 8dp is 24 px gives width 528, and a
        // 300x600 image gives height 600*528/300 = 1056. Multiplying before dividing keeps integer
        // precision.
        params.width = (screenWH[0] - UIUtils.dp2px(8)) / 2;
        params.height = Integer.parseInt(height) * params.width / Integer.parseInt(width);
        view.setLayoutParams(params);
        // The layout's tag remembers which image path was last loaded into this row. Rebinding the
        // same item skips a new Glide request, while a different item replaces it.
        if (!TextUtils.equals((String) helper.getView(R.id.item_baidu_image_ll).getTag(), item.getImg())) {
            LogUtils.e("============" + helper.getAdapterPosition(), item.getImg() + " aaa " + helper.getView(R.id.item_baidu_image_ll).getTag());
            helper.getView(R.id.item_baidu_image_ll).setTag(item.getImg());
            Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getImg())).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.icon_placehoder).diskCacheStrategy(DiskCacheStrategy.ALL)).into(view);
        }

        if (isSingle) {
            helper.setVisible(R.id.item_baidu_image_tv_isselected, false);
        } else {
            helper.setVisible(R.id.item_baidu_image_tv_isselected, true);
            if (item.isSelected()) {
                // The badge number is the image's index in ActivityCover2Activity.list, matched by
                // full URL, plus ActivityCover2Activity.count plus one. Example: index 0 with
                // count 2 shows "3". If no entry matches, the badge text stays as it was.
                for (int i = 0; i < ActivityCover2Activity.list.size(); i++) {
                    if (TextUtils.equals(BaseContent.getCompleteImageUrl(item.getImg()), ActivityCover2Activity.list.get(i))) {
                        helper.setText(R.id.item_baidu_image_tv_isselected, ((i + ActivityCover2Activity.count + 1) + ""));
                        break;
                    }
                }
            } else {
                helper.setText(R.id.item_baidu_image_tv_isselected, "");
            }
            // The selected flag drives the badge's drawable state, separately from its text.
            helper.getView(R.id.item_baidu_image_tv_isselected).setSelected(item.isSelected());
        }
    }
}

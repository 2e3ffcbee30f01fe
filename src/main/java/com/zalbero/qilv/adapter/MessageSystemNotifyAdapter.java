package com.zalbero.qilv.adapter;

import android.widget.LinearLayout;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.bean.MessageListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 消息
 */
public class MessageSystemNotifyAdapter extends BaseQuickAdapter<MessageListBean, BaseViewHolder> {

    public MessageSystemNotifyAdapter() {
        super(R.layout.item_message_system_notify);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base class performs the convert call, so per-row text is set in convert.
        super.onBindViewHolder(holder, position);
        LinearLayout linearLayout = holder.getView(R.id.message_item_liner);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListBean item) {
        // Addtime is in seconds. Appending "000" turns it into milliseconds before formatting.
        helper.setText(R.id.message_system_time, BaseMethod.getStandardDate2(item.getAddtime() + "000"))
                .setText(R.id.tv_content, item.getContent());
        // Only types "1" and "6" set a title. Other types keep whatever text the recycled row had.
        switch (item.getType()) {
            case "1":
                helper.setText(R.id.tv_title, "系统消息");
                helper.setVisible(R.id.message_more, false);

                break;
            case "6":
                helper.setText(R.id.tv_title, "咨询消息");
                // Msgnum must be a numeric string or parseInt throws. The badge shows only for
                // counts above zero.
                helper.setText(R.id.msg_num, item.getMsgnum())
                        .setVisible(R.id.msg_num, Integer.parseInt(item.getMsgnum()) > 0);
                break;
        }
    }
}

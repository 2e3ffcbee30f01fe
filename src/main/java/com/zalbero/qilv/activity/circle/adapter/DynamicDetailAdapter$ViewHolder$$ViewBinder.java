/*
 * Connects each view field of the comment-row holder to the matching view in an inflated row,
 * looked up by resource id, and clears those fields again. bind finds every id with
 * findRequiredView and then converts the result to the field's declared type with castView. The
 * quoted description names the field, so a view that is missing can be reported by name. unbind
 * sets the same fourteen fields back to null, so bind must run again before a holder's views are
 * used.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.CircleImageView;

public class DynamicDetailAdapter$ViewHolder$$ViewBinder<T extends DynamicDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.civ_head, "field 'civHead'");
    target.civHead = finder.castView(view, R.id.civ_head, "field 'civHead'");
    view = finder.findRequiredView(source, R.id.comment_name, "field 'commentName'");
    target.commentName = finder.castView(view, R.id.comment_name, "field 'commentName'");
    view = finder.findRequiredView(source, R.id.comment_time, "field 'commentTime'");
    target.commentTime = finder.castView(view, R.id.comment_time, "field 'commentTime'");
    view = finder.findRequiredView(source, R.id.comment_content, "field 'commentContent'");
    target.commentContent = finder.castView(view, R.id.comment_content, "field 'commentContent'");
    view = finder.findRequiredView(source, R.id.commenter_layout, "field 'commenterLayout'");
    target.commenterLayout = finder.castView(view, R.id.commenter_layout, "field 'commenterLayout'");
    view = finder.findRequiredView(source, R.id.prise_number, "field 'priseNumber'");
    target.priseNumber = finder.castView(view, R.id.prise_number, "field 'priseNumber'");
    view = finder.findRequiredView(source, R.id.prise_image, "field 'priseImage'");
    target.priseImage = finder.castView(view, R.id.prise_image, "field 'priseImage'");
    view = finder.findRequiredView(source, R.id.animation, "field 'animation'");
    target.animation = finder.castView(view, R.id.animation, "field 'animation'");
    view = finder.findRequiredView(source, R.id.prise_layout, "field 'priseLayout'");
    target.priseLayout = finder.castView(view, R.id.prise_layout, "field 'priseLayout'");
    view = finder.findRequiredView(source, R.id.reply_content1, "field 'replyContent1'");
    target.replyContent1 = finder.castView(view, R.id.reply_content1, "field 'replyContent1'");
    view = finder.findRequiredView(source, R.id.reply_content2, "field 'replyContent2'");
    target.replyContent2 = finder.castView(view, R.id.reply_content2, "field 'replyContent2'");
    view = finder.findRequiredView(source, R.id.all_reply, "field 'allReply'");
    target.allReply = finder.castView(view, R.id.all_reply, "field 'allReply'");
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
    target.replyLayout = finder.castView(view, R.id.reply_layout, "field 'replyLayout'");
    view = finder.findRequiredView(source, R.id.comment_delete, "field 'commentDelete'");
    target.commentDelete = finder.castView(view, R.id.comment_delete, "field 'commentDelete'");
  }

  @Override
  public void unbind(T target) {
    target.civHead = null;
    target.commentName = null;
    target.commentTime = null;
    target.commentContent = null;
    target.commenterLayout = null;
    target.priseNumber = null;
    target.priseImage = null;
    target.animation = null;
    target.priseLayout = null;
    target.replyContent1 = null;
    target.replyContent2 = null;
    target.allReply = null;
    target.replyLayout = null;
    target.commentDelete = null;
  }
}

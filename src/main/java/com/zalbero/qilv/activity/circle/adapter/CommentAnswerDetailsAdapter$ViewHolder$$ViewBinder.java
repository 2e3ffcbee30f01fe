/*
 * Fills and clears the view fields of CommentAnswerDetailsAdapter.ViewHolder for ButterKnife. bind
 * finds each of the twelve ids inside the inflated row and casts it to the type declared on the
 * matching field. The quoted field names appear in the error ButterKnife raises when a view is
 * absent or has the wrong type. unbind sets the same twelve fields back to null, so the holder no
 * longer keeps the row's views.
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

public class CommentAnswerDetailsAdapter$ViewHolder$$ViewBinder<T extends CommentAnswerDetailsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so a row layout that lacks one of these
    // ids stops binding at that field.
    view = finder.findRequiredView(source, R.id.civ_head, "field 'civHead'");
    // castView checks the found view against the field's declared type, here CircleImageView,
    // before assigning it.
    target.civHead = finder.castView(view, R.id.civ_head, "field 'civHead'");
    view = finder.findRequiredView(source, R.id.comment_name, "field 'commentName'");
    target.commentName = finder.castView(view, R.id.comment_name, "field 'commentName'");
    view = finder.findRequiredView(source, R.id.comment_time, "field 'commentTime'");
    target.commentTime = finder.castView(view, R.id.comment_time, "field 'commentTime'");
    view = finder.findRequiredView(source, R.id.comment_delete, "field 'commentDelete'");
    target.commentDelete = finder.castView(view, R.id.comment_delete, "field 'commentDelete'");
    view = finder.findRequiredView(source, R.id.comment_content, "field 'commentContent'");
    target.commentContent = finder.castView(view, R.id.comment_content, "field 'commentContent'");
    view = finder.findRequiredView(source, R.id.comment_content_layout, "field 'commentContentLayout'");
    target.commentContentLayout = finder.castView(view, R.id.comment_content_layout, "field 'commentContentLayout'");
    view = finder.findRequiredView(source, R.id.prise_number, "field 'priseNumber'");
    target.priseNumber = finder.castView(view, R.id.prise_number, "field 'priseNumber'");
    view = finder.findRequiredView(source, R.id.prise_image, "field 'priseImage'");
    target.priseImage = finder.castView(view, R.id.prise_image, "field 'priseImage'");
    view = finder.findRequiredView(source, R.id.animation, "field 'animation'");
    target.animation = finder.castView(view, R.id.animation, "field 'animation'");
    view = finder.findRequiredView(source, R.id.prise_layout, "field 'priseLayout'");
    target.priseLayout = finder.castView(view, R.id.prise_layout, "field 'priseLayout'");
    // lineLine and lineHeight are declared as plain View fields, so the found view is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.line_line, "field 'lineLine'");
    target.lineLine = view;
    view = finder.findRequiredView(source, R.id.line_height, "field 'lineHeight'");
    target.lineHeight = view;
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, in the same order, so no view reference outlives the
    // binding.
    target.civHead = null;
    target.commentName = null;
    target.commentTime = null;
    target.commentDelete = null;
    target.commentContent = null;
    target.commentContentLayout = null;
    target.priseNumber = null;
    target.priseImage = null;
    target.animation = null;
    target.priseLayout = null;
    target.lineLine = null;
    target.lineHeight = null;
  }
}

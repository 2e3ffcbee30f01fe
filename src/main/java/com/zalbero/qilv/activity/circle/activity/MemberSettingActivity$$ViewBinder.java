/*
 * Connects MemberSettingActivity's view fields to the views in its layout and later disconnects
 * them. bind looks up one required view per field by resource id, casts it to the field's declared
 * type and stores it in the target. unbind sets the same fields back to null. The field set is the
 * same in both methods, so any field added to one must be added to the other. Otherwise a stale
 * view reference stays behind, or a field is never filled.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.EaseTitleBar;
import com.suke.widget.SwitchButton;

/**
 * Binder for any subclass of MemberSettingActivity, since T only has to extend it. It writes
 * straight into the activity's package-visible fields, so those fields cannot be made private
 * without breaking this class.
 */
public class MemberSettingActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.activity.MemberSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in declaration order. If one id is missing, findRequiredView throws and the
   * lookups after it are skipped. The fields set before the failure keep their views.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup. It only carries the found view from
    // findRequiredView to castView, which does the typed assignment.
    View view;
    // The string passed with each id names the field. It is used only in the exception message
    // when the view is absent or has the wrong type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    // castView returns the generic type the field expects, so titleBar gets an EaseTitleBar with
    // no explicit cast here. A layout view of another class fails at this point.
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.image_default, "field 'imageDefault'");
    target.imageDefault = finder.castView(view, R.id.image_default, "field 'imageDefault'");
    view = finder.findRequiredView(source, R.id.member_name, "field 'memberName'");
    target.memberName = finder.castView(view, R.id.member_name, "field 'memberName'");
    view = finder.findRequiredView(source, R.id.member_cared, "field 'memberCared'");
    target.memberCared = finder.castView(view, R.id.member_cared, "field 'memberCared'");
    view = finder.findRequiredView(source, R.id.tv_circle, "field 'tvCircle'");
    target.tvCircle = finder.castView(view, R.id.tv_circle, "field 'tvCircle'");
    view = finder.findRequiredView(source, R.id.layout_circle, "field 'layoutCircle'");
    target.layoutCircle = finder.castView(view, R.id.layout_circle, "field 'layoutCircle'");
    view = finder.findRequiredView(source, R.id.tv_dynamic, "field 'tvDynamic'");
    target.tvDynamic = finder.castView(view, R.id.tv_dynamic, "field 'tvDynamic'");
    view = finder.findRequiredView(source, R.id.layout_dynamic, "field 'layoutDynamic'");
    target.layoutDynamic = finder.castView(view, R.id.layout_dynamic, "field 'layoutDynamic'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'tvPraise'");
    target.tvPraise = finder.castView(view, R.id.tv_praise, "field 'tvPraise'");
    view = finder.findRequiredView(source, R.id.layout_praise, "field 'layoutPraise'");
    target.layoutPraise = finder.castView(view, R.id.layout_praise, "field 'layoutPraise'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.layout_comment, "field 'layoutComment'");
    target.layoutComment = finder.castView(view, R.id.layout_comment, "field 'layoutComment'");
    view = finder.findRequiredView(source, R.id.remark_name, "field 'remarkName'");
    target.remarkName = finder.castView(view, R.id.remark_name, "field 'remarkName'");
    view = finder.findRequiredView(source, R.id.remark_layout, "field 'remarkLayout'");
    target.remarkLayout = finder.castView(view, R.id.remark_layout, "field 'remarkLayout'");
    view = finder.findRequiredView(source, R.id.divide_name, "field 'divideName'");
    target.divideName = finder.castView(view, R.id.divide_name, "field 'divideName'");
    view = finder.findRequiredView(source, R.id.divide_layout, "field 'divideLayout'");
    target.divideLayout = finder.castView(view, R.id.divide_layout, "field 'divideLayout'");
    view = finder.findRequiredView(source, R.id.tv_from, "field 'tvFrom'");
    target.tvFrom = finder.castView(view, R.id.tv_from, "field 'tvFrom'");
    view = finder.findRequiredView(source, R.id.from_layout, "field 'fromLayout'");
    target.fromLayout = finder.castView(view, R.id.from_layout, "field 'fromLayout'");
    // The three SwitchButton fields come from the third-party switch widget. Their ids end in 1, 2
    // and 3, matching the field names.
    view = finder.findRequiredView(source, R.id.switch_button1, "field 'switchButton1'");
    target.switchButton1 = finder.castView(view, R.id.switch_button1, "field 'switchButton1'");
    view = finder.findRequiredView(source, R.id.switch_button2, "field 'switchButton2'");
    target.switchButton2 = finder.castView(view, R.id.switch_button2, "field 'switchButton2'");
    view = finder.findRequiredView(source, R.id.switch_button3, "field 'switchButton3'");
    target.switchButton3 = finder.castView(view, R.id.switch_button3, "field 'switchButton3'");
    view = finder.findRequiredView(source, R.id.delete_button, "field 'deleteButton'");
    target.deleteButton = finder.castView(view, R.id.delete_button, "field 'deleteButton'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // Here the field name and the id differ: sbutton1_ll is bound to switch_button1_ll. The
    // description string uses the field name, so it is what an error message reports.
    view = finder.findRequiredView(source, R.id.switch_button1_ll, "field 'sbutton1_ll'");
    target.sbutton1_ll = finder.castView(view, R.id.switch_button1_ll, "field 'sbutton1_ll'");
    view = finder.findRequiredView(source, R.id.switch_button2_ll, "field 'sbutton2_ll'");
    target.sbutton2_ll = finder.castView(view, R.id.switch_button2_ll, "field 'sbutton2_ll'");
    view = finder.findRequiredView(source, R.id.switch_button3_ll, "field 'sbutton3_ll'");
    target.sbutton3_ll = finder.castView(view, R.id.switch_button3_ll, "field 'sbutton3_ll'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    // The field saveInfo is bound to id saveInfo_button, and saveInfo2 below to saveInfo_btn2. The
    // activity tells the two save buttons apart by these ids in onClick.
    view = finder.findRequiredView(source, R.id.saveInfo_button, "field 'saveInfo'");
    target.saveInfo = finder.castView(view, R.id.saveInfo_button, "field 'saveInfo'");
    view = finder.findRequiredView(source, R.id.saveInfo_btn2, "field 'saveInfo2'");
    target.saveInfo2 = finder.castView(view, R.id.saveInfo_btn2, "field 'saveInfo2'");
    view = finder.findRequiredView(source, R.id.ll_personal, "field 'll_personal'");
    target.ll_personal = finder.castView(view, R.id.ll_personal, "field 'll_personal'");
    view = finder.findRequiredView(source, R.id.permission_name, "field 'permissionName'");
    target.permissionName = finder.castView(view, R.id.permission_name, "field 'permissionName'");
    view = finder.findRequiredView(source, R.id.permission_layout, "field 'permissionLayout'");
    target.permissionLayout = finder.castView(view, R.id.permission_layout, "field 'permissionLayout'");
    view = finder.findRequiredView(source, R.id.divide_joinTime, "field 'divideJoinTime'");
    target.divideJoinTime = finder.castView(view, R.id.divide_joinTime, "field 'divideJoinTime'");
    view = finder.findRequiredView(source, R.id.ll_joinTime_layout, "field 'llJoinTimeLayout'");
    target.llJoinTimeLayout = finder.castView(view, R.id.ll_joinTime_layout, "field 'llJoinTimeLayout'");
  }

  /**
   * Clears every field bind filled, so the activity no longer holds its views. Any code that
   * touches these fields after unbind gets a NullPointerException.
   */
  @Override
  public void unbind(T target) {
    // The order of the clears follows bind. It has no effect on behaviour, but it keeps the two
    // lists easy to compare when a field is added.
    target.titleBar = null;
    target.imageDefault = null;
    target.memberName = null;
    target.memberCared = null;
    target.tvCircle = null;
    target.layoutCircle = null;
    target.tvDynamic = null;
    target.layoutDynamic = null;
    target.tvPraise = null;
    target.layoutPraise = null;
    target.tvComment = null;
    target.layoutComment = null;
    target.remarkName = null;
    target.remarkLayout = null;
    target.divideName = null;
    target.divideLayout = null;
    target.tvFrom = null;
    target.fromLayout = null;
    target.switchButton1 = null;
    target.switchButton2 = null;
    target.switchButton3 = null;
    target.deleteButton = null;
    target.scrollView = null;
    target.sbutton1_ll = null;
    target.sbutton2_ll = null;
    target.sbutton3_ll = null;
    target.ll_bottom = null;
    target.saveInfo = null;
    target.saveInfo2 = null;
    target.ll_personal = null;
    target.permissionName = null;
    target.permissionLayout = null;
    target.divideJoinTime = null;
    target.llJoinTimeLayout = null;
  }
}

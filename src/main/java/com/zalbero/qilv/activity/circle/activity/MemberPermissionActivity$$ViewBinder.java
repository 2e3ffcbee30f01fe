/*
 * Binds the seven views of MemberPermissionActivity's layout into the activity's package-private
 * fields and clears them again. bind looks up each view by resource id in the source and casts it
 * to the field's type. unbind sets every field back to null, so bind must run before any field is
 * used.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.EaseTitleBar;
import com.suke.widget.SwitchButton;

public class MemberPermissionActivity$$ViewBinder<T extends MemberPermissionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is not in the source, and castView throws if the view
        // is not the field's type; the quoted text names the field in that error message.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.switch_button1, "field 'switchButton1'");
        target.switchButton1 = finder.castView(view, R.id.switch_button1, "field 'switchButton1'");
        view = finder.findRequiredView(source, R.id.switch_button1_ll, "field 'switchButton1Ll'");
        target.switchButton1Ll = finder.castView(view, R.id.switch_button1_ll, "field 'switchButton1Ll'");
        view = finder.findRequiredView(source, R.id.switch_button2, "field 'switchButton2'");
        target.switchButton2 = finder.castView(view, R.id.switch_button2, "field 'switchButton2'");
        view = finder.findRequiredView(source, R.id.switch_button2_ll, "field 'switchButton2Ll'");
        target.switchButton2Ll = finder.castView(view, R.id.switch_button2_ll, "field 'switchButton2Ll'");
        view = finder.findRequiredView(source, R.id.switch_button3, "field 'switchButton3'");
        target.switchButton3 = finder.castView(view, R.id.switch_button3, "field 'switchButton3'");
        view = finder.findRequiredView(source, R.id.switch_button3_ll, "field 'switchButton3Ll'");
        target.switchButton3Ll = finder.castView(view, R.id.switch_button3_ll, "field 'switchButton3Ll'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views, so using them after
        // unbind ends in a NullPointerException.
        target.titleBar = null;
        target.switchButton1 = null;
        target.switchButton1Ll = null;
        target.switchButton2 = null;
        target.switchButton2Ll = null;
        target.switchButton3 = null;
        target.switchButton3Ll = null;
    }
}

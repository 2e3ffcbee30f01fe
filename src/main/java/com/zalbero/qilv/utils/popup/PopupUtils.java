/*
 * Builds bottom-sheet PopupWindows from inflated layouts and dims the host activity window while
 * one is open. Each of the three builders inflates a layout, fills in button texts and hides rows
 * whose text is exactly empty. It wires each option button to call the caller's listener and then
 * dismiss, while a background view and a cancel button only dismiss. The builders return the
 * window without showing it, so the caller shows it. The caller can also pass it to popBackground
 * or popBackgroundTransparent, which lower the window alpha and install a dismiss listener that
 * restores it.
 */
package com.zalbero.qilv.utils.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbero.qilv.R;

public class PopupUtils {

    /**
     * Makes the popup background fully transparent, sets the activity window alpha to 0.6 and
     * applies it. It then installs a dismiss listener that sets alpha back to 1. A PopupWindow
     * holds one dismiss listener, so this replaces any listener set earlier, and a later
     * setOnDismissListener call would drop the restore.
     */
    public static void popBackground(final Activity context, final PopupWindow popupWindow){

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // getAttributes hands back the window's params object. The alpha edit only takes effect
        // once setAttributes is called below.
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.6f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Reads the params again at dismiss time, so any other attribute changes made
                // while the popup was open are kept and only alpha is reset.
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Same as popBackground except that the 0.6 alpha is written into the params object without
     * calling setAttributes, so the window is not updated at this point. The dismiss listener
     * still writes alpha 1 and applies it.
     */
    public static void popBackgroundTransparent(final Activity context, final PopupWindow popupWindow){

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.6f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Builds a three-option popup from popup_camera that fills the screen width and wraps its
     * content height. It is focusable and dismisses on outside touches. An empty text1 or text2
     * hides that row. text3 is always shown.
     */
    public static PopupWindow getOpratingPopupWindow(final Activity activity, String text1, String text2, String text3, final OpratingPopupLisenter lisenter){

        View parent = activity.getLayoutInflater().inflate(R.layout.popup_camera, null);
        final PopupWindow cameraWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cameraWindow.setTouchable(true);
        cameraWindow.setOutsideTouchable(true);
        // A BitmapDrawable with a null bitmap draws nothing, so this replaces the inflated root's
        // own background with an empty one.
        Bitmap bitmap = null;
        parent.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        cameraWindow.setAnimationStyle(R.style.AnimBottom);

        View view = parent.findViewById(R.id.item_popupwindows_view);
        TextView btn1 = (TextView) parent.findViewById(R.id.item_popupwindows_camera);
        btn1.setText(text1);
        LinearLayout layout1=(LinearLayout)parent.findViewById(R.id.popup_camera_linearLayout_ok);
        // Only an exact "" hides the row. "".equals is null-safe, so a null text keeps the row
        // visible with blank text, for example text1 null still shows row one.
        if("".equals(text1)){
            layout1.setVisibility(View.GONE);
        }else{
            layout1.setVisibility(View.VISIBLE);
        }

        TextView btn2 = (TextView) parent.findViewById(R.id.item_popupwindows_sec);
        btn2.setText(text2);
        LinearLayout layout2=(LinearLayout)parent.findViewById(R.id.popup_camera_linearLayout_sec);
        if("".equals(text2)){
            layout2.setVisibility(View.GONE);
        }else{
            layout2.setVisibility(View.VISIBLE);
        }
        // No visibility check on the third row, so it shows even when text3 is empty.
        TextView btn3 = (TextView) parent.findViewById(R.id.item_popupwindows_Photo);
        btn3.setText(text3);

        TextView cancel = (TextView) parent.findViewById(R.id.item_popupwindows_cancel);

        // The separate item_popupwindows_view only closes the popup and calls no listener.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraWindow.dismiss();
            }
        });
        // The listener runs before dismiss, so it sees the popup still open, and any dismiss
        // listener from popBackground fires afterward. A null listener is only noticed here, as a
        // NullPointerException when the option is tapped.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lisenter.onClickFirst();
                cameraWindow.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisenter.onClickSecond();
                cameraWindow.dismiss();

            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lisenter.onClickThird();
                cameraWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraWindow.dismiss();
            }
        });



        return cameraWindow;
    }

    /**
     * Two-option variant on the same popup_camera layout. The camera row calls ok and the Photo
     * row calls no. Only the first row can be hidden by empty text, and the second row's
     * visibility is left as the layout sets it.
     */
    public static PopupWindow getCameraPopupWindow(final Activity activity, String text1, String text2,final PopupLisenter lisenter){

        View parent = activity.getLayoutInflater().inflate(R.layout.popup_camera, null);
        final PopupWindow cameraWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cameraWindow.setTouchable(true);
        cameraWindow.setOutsideTouchable(true);
        Bitmap bitmap = null;
        parent.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        cameraWindow.setAnimationStyle(R.style.AnimBottom);

        View view = parent.findViewById(R.id.item_popupwindows_view);
        TextView btn1 = (TextView) parent.findViewById(R.id.item_popupwindows_camera);
        btn1.setText(text1);
        TextView btn2 = (TextView) parent.findViewById(R.id.item_popupwindows_Photo);
        btn2.setText(text2);
        TextView cancel = (TextView) parent.findViewById(R.id.item_popupwindows_cancel);
        // Example: text1 "" with text2 "Album" leaves just the Album option and cancel.
        final LinearLayout ll=(LinearLayout)parent.findViewById(R.id.popup_camera_linearLayout_ok);
        if("".equals(text1)){
            ll.setVisibility(View.GONE);
        }else{
            ll.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraWindow.dismiss();
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ok is called before the popup closes, the same order as in the other builders.
                lisenter.ok();
                cameraWindow.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisenter.no();
                cameraWindow.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraWindow.dismiss();
            }
        });



        return cameraWindow;
    }

    /**
     * Two-option variant on popup_dynamic_more. The first and cancel texts are colored with
     * text_007AFF and the second with text_F04453, and both callbacks come from PopupLisenter.
     */
    public static PopupWindow getPopupWindow(final Activity activity, String text1, String text2,final PopupLisenter lisenter){

        View parent = activity.getLayoutInflater().inflate(R.layout.popup_dynamic_more, null);
        final PopupWindow cameraWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cameraWindow.setTouchable(true);
        cameraWindow.setOutsideTouchable(true);
        Bitmap bitmap = null;
        parent.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        cameraWindow.setAnimationStyle(R.style.AnimBottom);

        View view = parent.findViewById(R.id.item_popupwindows_view);
        View dynamicView = parent.findViewById(R.id.popup_dynamic_view);
        TextView btn1 = (TextView) parent.findViewById(R.id.item_popupwindows_btn1);
        btn1.setText(text1);
        TextView btn2 = (TextView) parent.findViewById(R.id.item_popupwindows_btn2);
        btn2.setText(text2);
        TextView cancel = (TextView) parent.findViewById(R.id.item_popupwindows_btn3);
        final LinearLayout ll=(LinearLayout)parent.findViewById(R.id.popup_dynamic_linearLayout_ok);
        final LinearLayout ll2=(LinearLayout)parent.findViewById(R.id.popup_dynamic_linearLayout_no);

        btn1.setTextColor(activity.getResources().getColor(R.color.text_007AFF));
        btn2.setTextColor(activity.getResources().getColor(R.color.text_F04453));
        cancel.setTextColor(activity.getResources().getColor(R.color.text_007AFF));

        // Either empty text hides the divider popup_dynamic_view along with its row. Nothing here
        // sets the divider visible, so it keeps its layout visibility only when both texts are
        // non-empty. Example: text1 "Edit", text2 "" shows Edit, hides the second row and hides
        // the divider.
        if("".equals(text1)){
            dynamicView.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
        }else{
            ll.setVisibility(View.VISIBLE);
        }

        if("".equals(text2)){
            dynamicView.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
        }else{
            ll2.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraWindow.dismiss();
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lisenter.ok();
                cameraWindow.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisenter.no();
                cameraWindow.dismiss();

            }
        });

        // In this layout the third button acts as cancel and only dismisses.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraWindow.dismiss();
            }
        });



        return cameraWindow;
    }


    /**
     * Callbacks for the two-option builders: ok fires for the first button, no for the second.
     * Cancel and background taps call neither.
     */
    public interface PopupLisenter{
         void ok();
         void no();
    }

    /**
     * Callbacks for getOpratingPopupWindow, one per row in top-to-bottom order. Each runs just
     * before the popup is dismissed.
     */
    public interface OpratingPopupLisenter{
        void onClickFirst();
        void onClickSecond();
        void onClickThird();
    }

}

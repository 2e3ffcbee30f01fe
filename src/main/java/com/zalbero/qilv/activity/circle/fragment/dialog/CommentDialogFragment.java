package com.zalbero.qilv.activity.circle.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Comment input shown at the bottom of the detail screens: an edit box with the screen's hint
 * ("发表评论..", "回复: name") and a send button. The screen keeps one instance, fills it with
 * {@link #setText(String, String)} before each {@link #show}, gets the text to send through
 * {@link DialogFragmentDataCallback#sendComment(String)}, and gets the unsent draft back through
 * {@link DialogFragmentDataCallback#setCommentText(String)} whenever the dialog closes.
 */
public class CommentDialogFragment extends DialogFragment {

    /**
     * What the dialog hands back to its screen.
     */
    public interface DialogFragmentDataCallback {
        /** The text in the box when the dialog closes, kept by the screen as a draft. */
        void setCommentText(String text);

        /** The text to post, sent when the send button is tapped with a non-blank text. */
        void sendComment(String content);
    }

    private DialogFragmentDataCallback dataCallback;
    private String content = "";
    private String hint = "";
    private EditText editText;

    public void setDataCallback(DialogFragmentDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * Sets the draft to show and the hint for the next showing.
     */
    public void setText(String content, String hint) {
        // Read only in onCreateDialog, so call this before show(); a call while the dialog is up
        // changes nothing on screen.
        this.content = content;
        this.hint = hint;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 10dp in pixels: 20 at density 2.0, which gives the send button 30 by 10 padding below.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        editText = new EditText(getActivity());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setMaxLines(4);
        editText.setHint(hint);
        editText.setText(content);
        // Guards length() against a null draft; the cursor goes after the draft, for example after
        // the 2nd character of "好的".
        if (content != null) {
            editText.setSelection(content.length());
        }
        // Width 0 with weight 1 gives the box all the width left over after the send button.
        root.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        TextView send = new TextView(getActivity());
        send.setText("发送");
        send.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        send.setTextColor(Color.WHITE);
        send.setBackgroundColor(Color.parseColor("#3F8CFF"));
        send.setPadding(pad * 3 / 2, pad / 2, pad * 3 / 2, pad / 2);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Whitespace-only text is refused and the dialog stays open; the text that is sent
                // is not trimmed.
                if (TextUtils.isEmpty(text.trim())) {
                    Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dataCallback != null) {
                    dataCallback.sendComment(text);
                }
                // Runs after sendComment, so onDismiss then hands the same text back to
                // setCommentText. Clearing the draft is up to the screen.
                dismiss();
            }
        });
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sendParams.leftMargin = pad;
        root.addView(send, sendParams);

        Dialog dialog = new Dialog(getActivity());
        // Must come before setContentView, or requestFeature throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // Cancelling by an outside tap still ends in onDismiss, so the draft is kept.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        editText.requestFocus();
        return dialog;
    }

    /**
     * Spreads the dialog over the screen width once its window is up.
     */
    @Override
    public void onStart() {
        // Must run first: it shows the dialog, which the setLayout below relies on.
        super.onStart();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // editText is null if the dialog was never built. The draft is passed back on every close,
        // whether or not it was sent.
        if (dataCallback != null && editText != null) {
            dataCallback.setCommentText(editText.getText().toString());
        }
    }
}

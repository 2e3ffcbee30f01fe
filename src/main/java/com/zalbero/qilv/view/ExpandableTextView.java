package com.zalbero.qilv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Post text that shows at most {@link #COLLAPSED_LINES} lines with a "全文" link to show the rest
 * ("收起" folds it again). A tap on the text itself goes to the {@link onTextClick} listener.
 * Each new text starts folded.
 */
public class ExpandableTextView extends LinearLayout {

    /** Lines shown while folded. */
    private static final int COLLAPSED_LINES = 6;

    /**
     * Called when the text (not the fold link) is tapped.
     */
    public interface onTextClick {
        void onTextClick();
    }

    private TextView contentView;
    private TextView toggleView;
    private boolean collapsed = true;
    private boolean relayout;
    private onTextClick textClick;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textClick != null) {
                    textClick.onTextClick();
                }
            }
        });
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        toggleView.setTextColor(Color.parseColor("#576B95"));
        // The padding is in raw pixels, not dp.
        toggleView.setPadding(0, 4, 0, 4);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the state changes here; onMeasure applies it on the next layout.
                collapsed = !collapsed;
                relayout = true;
                requestLayout();
            }
        });
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTextClick(onTextClick textClick) {
        this.textClick = textClick;
    }

    public void setText(CharSequence text) {
        // Each new text starts folded, even when the previous one had been unfolded.
        collapsed = true;
        relayout = true;
        contentView.setText(text);
        requestLayout();
    }

    /**
     * After a new text or a fold change, measures the full text once to see whether it needs
     * folding, then limits the lines and shows the link as the state asks.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The double measure runs only after setText or a tap on the link. While the view is GONE,
        // relayout stays set so the check runs once it is visible.
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // The link is hidden and the lines are unlimited first so this pass sees the full line
        // count of the text alone.
        toggleView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Six lines or fewer: the text shows whole and no link appears.
        if (contentView.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            // When unfolded, the lines stay unlimited from above.
            contentView.setMaxLines(COLLAPSED_LINES);
        }
        toggleView.setText(collapsed ? "全文" : "收起");
        toggleView.setVisibility(VISIBLE);
        // A second pass is needed because maxLines and the link's visibility have changed since
        // the first one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Builds a title bar entirely in code as a white RelativeLayout. It holds a left LinearLayout
 * pinned to the left edge (a drawn back chevron plus a hidden text), a single-line title centred
 * in the bar, and a hidden text button pinned to the right. The setters change those child views
 * directly: setLeftText swaps the left image for the text, and the right button appears only once
 * setRightText or setRightTextVisibility makes it visible. onMeasure forces a fixed height unless
 * the parent gives an exact one.
 */
package com.zalbero.qilv.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the screens: a left area (back arrow or image, optional text), a centred title and
 * an optional right text button. Built in code.
 */
public class EaseTitleBar extends RelativeLayout {
    private LinearLayout leftLayout;
    private ImageView leftImage;
    private TextView leftText;
    private TextView titleView;
    private TextView rightText;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setBackgroundColor(0xffffffff);
        // This 48dp minimum is also the height that onMeasure forces, e.g. 144px at density 3.
        setMinimumHeight((int) (48 * dp));

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
        leftImage = new ImageView(context);
        // The drawn chevron is the default, so a back image shows without any resource;
        // setLeftImageResource replaces it.
        leftImage.setImageDrawable(new BackArrow(0xff333333, 2 * dp));
        leftLayout.addView(leftImage, new LinearLayout.LayoutParams((int) (20 * dp), (int) (20 * dp)));
        leftText = newText(context, 15);
        leftText.setVisibility(GONE);
        leftLayout.addView(leftText);
        // The left area and the right button fill the bar's height, so their whole height is
        // tappable.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, lp);

        titleView = newText(context, 18);
        titleView.setSingleLine(true);
        // Long titles are held to one line at most 220dp wide rather than growing towards the
        // bar's edges.
        titleView.setMaxWidth((int) (220 * dp));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);

        rightText = newText(context, 15);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
        rightText.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightText, lp);
    }

    private static TextView newText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextColor(0xff333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content or an unbounded height, the bar is measured at exactly its minimum
        // height rather than at its children's height; an exact height from the parent is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** A tap on the left area finishes the given activity. */
    public void leftBack(final Activity activity) {
        // This replaces any listener set through setLeftLayoutClickListener, since both methods
        // set the same view's listener.
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        // Shows the image again in case setLeftText had hidden it; the left text stays as it is.
        leftImage.setVisibility(VISIBLE);
    }

    /** Shows a text in the left area in place of the back image. */
    public void setLeftText(String text) {
        leftText.setText(text);
        leftText.setVisibility(VISIBLE);
        leftImage.setVisibility(GONE);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTextClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    /** A "<" chevron drawn with lines, the default back image. */
    private static class BackArrow extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        BackArrow(int color, float stroke) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            // The chevron is placed by fractions of the bounds: with 20 by 20 bounds at the
            // origin, it runs from (13,3) to (6,10) to (13,17).
            float w = getBounds().width();
            float h = getBounds().height();
            path.reset();
            path.moveTo(getBounds().left + w * 0.65f, getBounds().top + h * 0.15f);
            path.lineTo(getBounds().left + w * 0.3f, getBounds().top + h * 0.5f);
            path.lineTo(getBounds().left + w * 0.65f, getBounds().top + h * 0.85f);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because only the stroked lines are painted and the rest of the bounds
            // stays clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}

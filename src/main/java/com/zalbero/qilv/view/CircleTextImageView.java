/*
 * Draws a round avatar in three layers inside the circle from circle(): an optional filled disc,
 * then the parent's clipped image, then centred text. Each setter stores its value and calls
 * invalidate so that the next onDraw uses it.
 */
package com.zalbero.qilv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Round avatar that shows, over a circle of the fill colour, the image if one is set and the
 * text (e.g. the last two characters of a name) if one is set.
 */
public class CircleTextImageView extends CircleImageView {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public CircleTextImageView(Context context) {
        this(context, null);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Transparent also serves as the "no fill" flag that onDraw checks, so no disc is drawn
        // until setFillColor gives another colour.
        fillPaint.setColor(Color.TRANSPARENT);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] c = circle();
        if (fillPaint.getColor() != Color.TRANSPARENT) {
            canvas.drawCircle(c[0], c[1], c[2], fillPaint);
        }
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            // Text size follows the radius: with a 50px radius, one character gets 40px and two or
            // more get 30px.
            textPaint.setTextSize(c[2] * (text.length() > 1 ? 0.6f : 0.8f));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent moves the baseline so that the glyphs'
            // vertical middle sits on the circle's centre.
            canvas.drawText(text, c[0], c[1] - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }
}

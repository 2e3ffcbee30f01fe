/* Stand-in for LikeButton (com.like.LikeButton): a small heart button drawn in code, written from the
   app's calls. */
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A heart that is filled when liked and outlined when not. A tap toggles it and tells the
 * {@link OnLikeListener}; {@link #setLiked} changes it without telling.
 */
public class LikeButton extends View {

    private static final int LIKED_COLOR = 0xFFE0245E;
    private static final int UNLIKED_COLOR = 0xFF9E9E9E;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private final Path scaled = new Path();
    private final Matrix matrix = new Matrix();
    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A heart in a unit square.
        heart.moveTo(0.5f, 0.88f);
        heart.cubicTo(0.15f, 0.62f, 0.0f, 0.42f, 0.08f, 0.24f);
        heart.cubicTo(0.18f, 0.04f, 0.44f, 0.06f, 0.5f, 0.28f);
        heart.cubicTo(0.56f, 0.06f, 0.82f, 0.04f, 0.92f, 0.24f);
        heart.cubicTo(1.0f, 0.42f, 0.85f, 0.62f, 0.5f, 0.88f);
        heart.close();
    }

    public void setLiked(Boolean liked) {
        // A null argument counts as not liked here, unlike the library, which unboxes it and
        // throws.
        this.liked = Boolean.TRUE.equals(liked);
        invalidate();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    @Override
    public boolean performClick() {
        if (isEnabled()) {
            // A tap flips the heart at once with no animation, unlike the library's LikeButton,
            // which plays its circle-and-dots burst when liked.
            liked = !liked;
            invalidate();
            if (onLikeListener != null) {
                if (liked) {
                    onLikeListener.liked(this);
                } else {
                    onLikeListener.unLiked(this);
                }
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(w, h);
        matrix.setScale(side, side);
        matrix.postTranslate(getPaddingLeft() + (w - side) / 2, getPaddingTop() + (h - side) / 2);
        heart.transform(matrix, scaled);
        paint.setColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        paint.setStyle(liked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(side / 12);
        canvas.drawPath(scaled, paint);
    }
}

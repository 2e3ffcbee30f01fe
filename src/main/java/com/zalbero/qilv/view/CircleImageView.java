package com.zalbero.qilv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits its content area; the image is
 * centre-cropped unless a layout sets another scale type.
 */
public class CircleImageView extends ImageView {
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre crop applies only when the layout leaves scaleType unset, so a scaleType written
        // in XML still takes effect.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    /** Centre x, centre y and radius of the circle. */
    protected float[] circle() {
        // The circle fits the area inside the padding. For a 100x80 view with padding 10 on all
        // sides, the centre is (50, 40) and the radius is 30.
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return new float[]{getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] c = circle();
        // The path is rebuilt on every draw because the size or padding may have changed since the
        // last one.
        clip.reset();
        clip.addCircle(c[0], c[1], c[2], Path.Direction.CW);
        // Save and restore keep the clip from reaching anything drawn after the image.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}

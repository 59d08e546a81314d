/*
 * Draws the image through a rounded-rectangle clip covering the whole view. The corner radii come
 * from corners(), which a subclass overrides to round only some corners; the clip is saved and
 * restored around the parent's drawing.
 */
package com.dravomex.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 四个角都是圆角的图片
 */
public class CustomRoundAngleImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels: at density 3 this is 18 px.
        radius = 6 * getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // corners() is looked up on each draw, so a subclass override always applies.
        path.addRoundRect(rect, corners(radius), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }

    /** 左上、右上、右下、左下四个角的半径 */
    protected float[] corners(float r) {
        // Eight values, an x and a y radius per corner, as addRoundRect expects.
        return new float[]{r, r, r, r, r, r, r, r};
    }
}

/*
 * Rounds only the top two corners by overriding corners(); all drawing is done by the parent
 * class.
 */
package com.dravomex.community.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只有上面两个角是圆角的图片（商品卡片的顶部图片）
 */
public class CustomRoundAngleImageView1 extends CustomRoundAngleImageView {

    public CustomRoundAngleImageView1(Context context) {
        super(context);
    }

    public CustomRoundAngleImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float[] corners(float r) {
        // The first four values are the x and y radii of the two top corners; the bottom corners
        // stay square.
        return new float[]{r, r, r, r, 0, 0, 0, 0};
    }
}

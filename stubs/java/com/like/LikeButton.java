// Stand-in for the LikeButton library's com.like.LikeButton (the members the app calls).
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A heart: filled red when liked, grey outline when not. A click flips the state first and then
 * calls liked / unLiked; setLiked only changes the state.
 */
public class LikeButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mLiked;
    private OnLikeListener mListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
        invalidate();
    }

    @Override
    public boolean performClick() {
        boolean liked = !mLiked;
        // The state flips with no animation here, whereas the LikeButton library plays its burst
        // animation when a click likes the button.
        setLiked(liked);
        if (mListener != null) {
            if (liked) mListener.liked(this);
            else mListener.unLiked(this);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) * 0.8f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - s) / 2f;
        mPath.reset();
        mPath.moveTo(cx, top + s * 0.3f);
        mPath.cubicTo(cx, top, cx - s / 2, top, cx - s / 2, top + s * 0.3f);
        mPath.cubicTo(cx - s / 2, top + s * 0.6f, cx, top + s * 0.75f, cx, top + s);
        mPath.cubicTo(cx, top + s * 0.75f, cx + s / 2, top + s * 0.6f, cx + s / 2, top + s * 0.3f);
        mPath.cubicTo(cx + s / 2, top, cx, top, cx, top + s * 0.3f);
        mPaint.setStyle(mLiked ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setColor(mLiked ? 0xFFFF4D4F : Color.GRAY);
        canvas.drawPath(mPath, mPaint);
    }
}

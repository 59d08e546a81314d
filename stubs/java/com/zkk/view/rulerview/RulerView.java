// Stand-in for zkk's RulerView com.zkk.view.rulerview.RulerView (the members the app calls).
package com.zkk.view.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler: ticks every step, a longer tick with its number every ten steps, and a fixed
 * indicator line in the middle. Dragging moves the ruler under the indicator; the value under it
 * snaps to the step and each change is reported to the listener. setValue only places the ruler.
 */
public class RulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final float mStepWidth;

    private float mMinValue = 0, mMaxValue = 100, mPerValue = 1;
    /** Steps from mMinValue to the value under the indicator; fractional while dragging. */
    private float mOffsetSteps;
    private int mLastReportedStep = -1;
    private float mLastX;
    private OnValueChangeListener mListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mStepWidth = 8 * mDensity;
        mLinePaint.setColor(0xFFAAAAAA);
        mLinePaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(0xFF666666);
        mTextPaint.setTextSize(12 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mIndicatorPaint.setColor(0xFFFFD24C);
        mIndicatorPaint.setStrokeWidth(3 * mDensity);
    }

    /** Places the ruler at selectorValue within [minValue, maxValue], one tick per perValue. */
    public void setValue(float selectorValue, float minValue, float maxValue, float perValue) {
        mMinValue = minValue;
        mMaxValue = Math.max(minValue, maxValue);
        mPerValue = perValue > 0 ? perValue : 1;
        float value = Math.max(mMinValue, Math.min(mMaxValue, selectorValue));
        mOffsetSteps = Math.round((value - mMinValue) / mPerValue);
        mLastReportedStep = (int) mOffsetSteps;
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    private int maxSteps() {
        return Math.round((mMaxValue - mMinValue) / mPerValue);
    }

    /** The value of a whole step, rounded to the step's decimals (0.1 steps give 5.3, not 5.2999). */
    private float valueOf(int step) {
        int decimals = 0;
        float p = mPerValue;
        while (decimals < 4 && Math.abs(p - Math.round(p)) > 1e-4f) {
            p *= 10;
            decimals++;
        }
        double scale = Math.pow(10, decimals);
        return (float) (Math.round((mMinValue + step * (double) mPerValue) * scale) / scale);
    }

    private void moveBy(float steps) {
        mOffsetSteps = Math.max(0, Math.min(maxSteps(), mOffsetSteps + steps));
        int step = Math.round(mOffsetSteps);
        if (step != mLastReportedStep) {
            mLastReportedStep = step;
            if (mListener != null) mListener.onValueChange(valueOf(step));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging to the left brings larger values under the indicator.
                moveBy((mLastX - event.getX()) / mStepWidth);
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffsetSteps = Math.round(mOffsetSteps);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (64 * mDensity);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        int height = getHeight();
        int first = (int) Math.floor(mOffsetSteps - centerX / mStepWidth) - 1;
        int last = (int) Math.ceil(mOffsetSteps + centerX / mStepWidth) + 1;
        for (int step = Math.max(0, first); step <= Math.min(maxSteps(), last); step++) {
            float x = centerX + (step - mOffsetSteps) * mStepWidth;
            boolean big = step % 10 == 0;
            float len = (big ? 0.45f : (step % 5 == 0 ? 0.32f : 0.22f)) * height;
            canvas.drawLine(x, 0, x, len, mLinePaint);
            if (big) {
                float v = valueOf(step);
                String label = v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
                canvas.drawText(label, x, len + mTextPaint.getTextSize() + 4 * mDensity, mTextPaint);
            }
        }
        canvas.drawLine(0, 0, getWidth(), 0, mLinePaint);
        canvas.drawLine(centerX, 0, centerX, 0.55f * height, mIndicatorPaint);
    }
}

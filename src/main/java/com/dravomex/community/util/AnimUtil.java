/*
 * Wraps one float ValueAnimator at a time. setValueAnimator must come first, then the listeners,
 * then startAnimator. Each setValueAnimator call builds a new animator, so listeners added earlier
 * stay on the old one and must be added again.
 */
package com.dravomex.community.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * 数值动画工具：弹窗出现、消失时用它把背景透明度从起始值渐变到结束值
 */
public class AnimUtil {
    private ValueAnimator valueAnimator;

    /** 数值变化的回调 */
    public interface UpdateListener {
        void progress(float progress);
    }

    /** 动画结束的回调 */
    public interface EndListener {
        void endUpdate(Animator animator);
    }

    /**
     * 设置动画：起始值、结束值、时长（毫秒）；每次设置都是一个新的动画
     */
    public void setValueAnimator(float start, float end, long duration) {
        valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
    }

    /**
     * Calling this before setValueAnimator throws a NullPointerException, since valueAnimator is
     * still null.
     */
    public void addUpdateListener(final UpdateListener listener) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat makes the animated value a Float; for example, 0.5 to 1 over 200 ms
                // reports values rising from 0.5 to 1.
                listener.progress((Float) animation.getAnimatedValue());
            }
        });
    }

    public void addEndListner(final EndListener listener) {
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.endUpdate(animation);
            }
        });
    }

    public void startAnimator() {
        // Without an earlier setValueAnimator this does nothing instead of throwing.
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }
}

// Stand-in for CountdownView's cn.iwgang.countdownview.CountdownView (the members the app calls).
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts a time down once a second and shows what is left ("2天 03:04:05"); at zero it calls the
 * end listener once. A start with no time left shows zeros and counts nothing.
 */
public class CountdownView extends TextView {
    private long mEndAt, mLeft;
    private boolean mRunning;
    private OnCountdownEndListener mOnEnd;
    /** Ticks on the main thread whether or not the view is on screen, like a timer. */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mLeft = Math.max(0, mEndAt - SystemClock.elapsedRealtime());
            updateShow(mLeft);
            if (mLeft == 0) {
                mRunning = false;
                if (mOnEnd != null) {
                    mOnEnd.onEnd(CountdownView.this);
                }
            } else {
                mHandler.postDelayed(this, mLeft % 1000 == 0 ? 1000 : mLeft % 1000);
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(0xFFFF8A3D);
    }

    /** Counts millis down from now. */
    public void start(long millis) {
        mHandler.removeCallbacks(mTick);
        mLeft = Math.max(0, millis);
        mEndAt = SystemClock.elapsedRealtime() + mLeft;
        mRunning = mLeft > 0;
        updateShow(mLeft);
        if (mRunning) {
            mHandler.post(mTick);
        }
    }

    /** Goes on counting a countdown that is under way; nothing before a start. */
    public void restart() {
        if (mRunning) {
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    /** Shows the given time left without changing the countdown. */
    public void updateShow(long millis) {
        long s = millis / 1000;
        long days = s / 86400;
        String hms = String.format("%02d:%02d:%02d", s % 86400 / 3600, s % 3600 / 60, s % 60);
        String text = days > 0 ? days + "天 " + hms : hms;
        // Only a change is shown: an unchanged text asks for no new layout.
        if (!text.contentEquals(getText())) {
            setText(text);
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnEnd = listener;
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}

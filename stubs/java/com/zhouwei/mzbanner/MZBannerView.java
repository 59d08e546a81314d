// Stand-in for MZBannerView's com.zhouwei.mzbanner.MZBannerView (the members the app calls).
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager whose pages come from the holders: for each page a new holder makes the view and
 * binds the page's data. A tap reports the page view and position. After start() it moves to the
 * next page every 3 s (with more than one page) until pause(). Indicator dots are drawn over the
 * bottom when visible and there is more than one page.
 */
public class MZBannerView extends FrameLayout {
    private static final int DELAY = 3000;
    private final ViewPager mPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BannerPageClickListener mListener;
    private boolean mIndicatorVisible = true;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            int count = pageCount();
            if (count > 1) {
                // From the last page it jumps back to the first. The library loops through a very
                // large page count, so scrolling keeps going forward.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
                mHandler.postDelayed(this, DELAY);
            }
        }
    };

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Each page fills the whole view with no neighbours beside it, unlike the library's
        // default effect, which shows scaled pages at the sides.
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mListener = listener;
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorVisible = visible;
        invalidate();
    }

    /** Copies the pages and shows the first one; auto play waits for start(). */
    public <T> void setPages(List<T> pages, final MZHolderCreator<? extends MZViewHolder<T>> creator) {
        final List<T> data = new ArrayList<>(pages);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                MZViewHolder<T> holder = creator.createViewHolder();
                final View view = holder.createView(getContext());
                holder.onBind(getContext(), position, data.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) mListener.onPageClick(view, position);
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        invalidate();
    }

    /** Starts auto play; without pages it does nothing. */
    public void start() {
        mHandler.removeCallbacks(mNext);
        if (pageCount() > 1) mHandler.postDelayed(mNext, DELAY);
    }

    public void pause() {
        mHandler.removeCallbacks(mNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    private int pageCount() {
        return mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = pageCount();
        // Dots are painted on the canvas here, whereas the library shows its indicator as a row of
        // image views.
        if (!mIndicatorVisible || count < 2) return;
        float dp = getResources().getDisplayMetrics().density;
        float radius = 3 * dp, step = 12 * dp, y = getHeight() - 12 * dp;
        float x = (getWidth() - (count - 1) * step) / 2;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mPager.getCurrentItem() ? Color.WHITE : 0x88FFFFFF);
            canvas.drawCircle(x + i * step, y, radius, mPaint);
        }
    }
}

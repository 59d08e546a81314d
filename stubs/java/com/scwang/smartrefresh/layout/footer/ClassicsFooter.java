// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.footer.ClassicsFooter.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** A spinner and "正在加载..." in one centred row. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar mProgress;
    private final TextView mText;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(2 * pad, 2 * pad));
        mText = new TextView(context);
        // The text is fixed here; SmartRefreshLayout's ClassicsFooter changes it as the footer's
        // loading state changes.
        mText.setText("正在加载...");
        mText.setPadding(pad, 0, 0, 0);
        addView(mText);
    }

    /** Size of the spinner, in dp. */
    public ClassicsFooter setDrawableSize(float dp) {
        int px = (int) (dp * getResources().getDisplayMetrics().density);
        mProgress.setLayoutParams(new LayoutParams(px, px));
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) mText.setTextColor(colors[1]);
    }
}

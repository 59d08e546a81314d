// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.header.ClassicsHeader.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** A spinner and "正在刷新..." in one centred row. */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final TextView mText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        int size = 2 * pad;
        addView(new ProgressBar(context), new LayoutParams(size, size));
        mText = new TextView(context);
        // The text is fixed here; SmartRefreshLayout's ClassicsHeader changes it as the pull and
        // refresh state changes.
        mText.setText("正在刷新...");
        mText.setPadding(pad, 0, 0, 0);
        addView(mText);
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

package com.belrobex.lib.utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class LongClickUtils {

    /**
     * Calls listener once the view has been held for delayMillis; lifting the finger or moving it
     * beyond the touch slop cancels. The view's touch listener is replaced.
     */
    public static void setLongClick(Handler handler, View view, long delayMillis, View.OnLongClickListener listener) {
        Runnable longClick = () -> listener.onLongClick(view);
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        handler.removeCallbacks(longClick);
                        handler.postDelayed(longClick, delayMillis);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                            handler.removeCallbacks(longClick);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(longClick);
                        break;
                }
                // Consumed, so the later events of the gesture reach this listener.
                return true;
            }
        });
    }
}

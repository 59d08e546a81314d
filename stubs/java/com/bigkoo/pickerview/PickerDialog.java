// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): the dialog that both pickers show,
// the part its BasePickerView plays (not a library class itself).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A dialog at the bottom of the screen: a title bar (cancel on the left, the title in the middle,
 * submit on the right) above the wheels that the picker puts in. Submit reports the choice and
 * closes; cancel, back and a tap outside only close.
 */
abstract class PickerDialog {
    protected final Context context;
    private Dialog dialog;

    String submitText = "确定", cancelText = "取消", titleText = "";
    int titleColor = 0xFF000000, titleBgColor = 0xFFF5F5F5, submitColor = 0xFF057DFF,
            cancelColor = 0xFF057DFF, textColorCenter = 0xFF2A2A2A, subCalSize = 17, titleSize = 18;

    PickerDialog(Context context) {
        this.context = context;
    }

    /** The wheels, laid out in a horizontal row. */
    abstract View createWheels();

    /** Called when submit is tapped, before the dialog closes. */
    abstract void onSubmit();

    public void show() {
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(titleBgColor);
        int barHeight = dp(44);
        TextView cancel = barButton(cancelText, cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
        lpCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(cancel, lpCancel);

        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextColor(titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
        lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, lpTitle);

        TextView submit = barButton(submitText, submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });
        RelativeLayout.LayoutParams lpSubmit = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
        lpSubmit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(submit, lpSubmit);

        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        View wheels = createWheels();
        wheels.setPadding(dp(8), dp(8), dp(8), dp(8));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private TextView barButton(String text, int color) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setTextColor(color);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, subCalSize);
        v.setGravity(Gravity.CENTER);
        v.setPadding(dp(16), 0, dp(16), 0);
        return v;
    }

    /** A wheel that shows values[i] for i in 0..values.length-1 and is not typed into. */
    NumberPicker wheel(String[] values, int selected) {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setValues(p, values, selected);
        if (android.os.Build.VERSION.SDK_INT >= 29) p.setTextColor(textColorCenter);
        return p;
    }

    /** Replaces a wheel's values, keeping the selection within them. */
    static void setValues(NumberPicker p, String[] values, int selected) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(Math.max(0, values.length - 1));
        p.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        p.setValue(Math.max(0, Math.min(values.length - 1, selected)));
        p.setWrapSelectorWheel(false);
    }

    int dp(int v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

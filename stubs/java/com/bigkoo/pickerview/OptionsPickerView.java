// Stand-in for Android-PickerView 3.x com.bigkoo.pickerview.OptionsPickerView with its Builder and
// OnOptionsSelectListener (the members the app calls).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of choices (their toString). Submit calls onOptionsSelect with the chosen index (the
 * second and third levels are always 0); with no choices it shows "暂无可选项" and submit only
 * closes.
 */
public class OptionsPickerView<T> extends PickerDialog {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<>();
    private NumberPicker wheel;

    private OptionsPickerView(Builder b) {
        super(b.context);
        listener = b.listener;
        submitText = b.submitText;
        cancelText = b.cancelText;
        titleText = b.titleText;
        titleColor = b.titleColor;
        titleBgColor = b.titleBgColor;
        submitColor = b.submitColor;
        cancelColor = b.cancelColor;
        textColorCenter = b.textColorCenter;
        subCalSize = b.subCalSize;
    }

    /**
     * Only the one-level form exists here, whereas the real 3.x class also takes second and third
     * lists that are linked to the first.
     */
    public void setPicker(List<T> optionsItems) {
        items = optionsItems != null ? optionsItems : new ArrayList<T>();
    }

    @Override
    View createWheels() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        if (items.isEmpty()) {
            wheel = null;
            TextView empty = new TextView(context);
            empty.setText("暂无可选项");
            empty.setTextColor(0xFF999999);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, dp(40), 0, dp(40));
            row.addView(empty);
            return row;
        }
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) values[i] = String.valueOf(items.get(i));
        wheel = wheel(values, 0);
        row.addView(wheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    void onSubmit() {
        // The view argument is always null in this stub, whereas the real picker passes the view
        // that was clicked to submit.
        if (wheel != null && listener != null) listener.onOptionsSelect(wheel.getValue(), 0, 0, null);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定", cancelText = "取消", titleText = "";
        private int titleColor = 0xFF000000, titleBgColor = 0xFFF5F5F5, submitColor = 0xFF057DFF,
                cancelColor = 0xFF057DFF, textColorCenter = 0xFF2A2A2A, subCalSize = 17;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        /** Text size (sp) of submit and cancel. */
        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}

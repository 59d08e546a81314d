// Stand-in for the Mentions library's com.bobomee.android.mentions.edit.MentionEditText (the members the app calls).
package com.bobomee.android.mentions.edit;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bobomee.android.mentions.edit.listener.InsertData;

import java.util.Arrays;
import java.util.Comparator;

/**
 * An EditText that keeps mentions: insert() puts the mention's text at the cursor, coloured and
 * followed by a space; getFormatCharSequence() gives the text with every intact mention replaced
 * by its format text. A mention whose text is edited becomes plain text.
 */
public class MentionEditText extends EditText {

    /** Marks one inserted mention. */
    private static class MentionSpan extends ForegroundColorSpan {
        final InsertData data;

        MentionSpan(InsertData data) {
            super(data.color());
            this.data = data;
        }
    }

    public MentionEditText(Context context) {
        this(context, null);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // a mention whose text was edited is plain text from now on
                for (MentionSpan span : s.getSpans(0, s.length(), MentionSpan.class)) {
                    CharSequence now = s.subSequence(s.getSpanStart(span), s.getSpanEnd(span));
                    if (!now.toString().equals(span.data.charSequence().toString())) {
                        s.removeSpan(span);
                    }
                }
            }
        });
    }

    /** Inserts the mention at the cursor (replacing a selection; at the end when there is no cursor). */
    public void insert(InsertData data) {
        if (data == null) return;
        Editable text = getText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start < 0) {
            // no cursor: append
            start = end = text.length();
        }
        CharSequence shown = data.charSequence();
        SpannableStringBuilder piece = new SpannableStringBuilder(shown);
        piece.setSpan(new MentionSpan(data), 0, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        piece.append(' ');
        text.replace(start, end, piece);
        setSelection(start + piece.length());
    }

    /** The text with each intact mention replaced by its format text. */
    public CharSequence getFormatCharSequence() {
        final Editable text = getText();
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        Arrays.sort(spans, new Comparator<MentionSpan>() {
            @Override
            public int compare(MentionSpan a, MentionSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        StringBuilder out = new StringBuilder();
        int pos = 0;
        for (MentionSpan span : spans) {
            int start = text.getSpanStart(span);
            if (start < pos) continue;
            out.append(text.subSequence(pos, start));
            out.append(span.data.formatCharSequence());
            pos = text.getSpanEnd(span);
        }
        out.append(text.subSequence(pos, text.length()));
        return out.toString();
    }
}

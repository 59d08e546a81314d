// Stand-in for the Mentions library's com.bobomee.android.mentions.edit.listener.InsertData (what MentionEditText.insert takes).
package com.bobomee.android.mentions.edit.listener;

/**
 * Something that can be mentioned: the text shown in the box, the text it turns into in
 * MentionEditText.getFormatCharSequence(), and the colour it is shown in.
 */
public interface InsertData {
    /** Shown in the box, e.g. "@name". */
    CharSequence charSequence();

    /** Put in its place by getFormatCharSequence(), e.g. an HTML link. */
    CharSequence formatCharSequence();

    int color();
}

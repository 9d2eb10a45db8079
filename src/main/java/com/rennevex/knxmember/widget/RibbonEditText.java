package com.rennevex.knxmember.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A code field that shows what is typed in groups of four separated by spaces, so "12345678"
 * reads "1234 5678". Callers strip the spaces again when they read the code, and a length cap
 * they set counts the characters typed, not the spaces. When the grouping rewrites the text it
 * replaces it whole, so other text watchers see one edit of the full length.
 */
public class RibbonEditText extends EditText implements TextWatcher {

    public RibbonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    /** A LengthFilter of max characters is widened by the spaces that max characters are grouped with. */
    @Override
    public void setFilters(InputFilter[] filters) {
        InputFilter[] widened = filters.clone();
        for (int i = 0; i < widened.length; i++) {
            if (widened[i] instanceof InputFilter.LengthFilter) {
                int max = ((InputFilter.LengthFilter) widened[i]).getMax();
                widened[i] = new InputFilter.LengthFilter(max + (max - 1) / 4);
            }
        }
        super.setFilters(widened);
    }

    /** Groups the characters of text, spaces removed, in fours joined by single spaces. */
    private static String group(CharSequence text) {
        String raw = text.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(raw.charAt(i));
        }
        return sb.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String grouped = group(s);
        if (!grouped.contentEquals(s)) {
            // Re-enters this watcher once, and then the text is already grouped.
            s.replace(0, s.length(), grouped);
            setSelection(s.length());
        }
    }
}

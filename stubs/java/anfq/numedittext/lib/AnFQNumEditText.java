// Stand-in for AnFQNumEditText: a multi-line text box with a length limit and a counter under it, over a line.
// Settings are chained and take effect on show(); type "Percentage" shows "typed/limit", any other type the
// characters left. setTextSize() applies the default sizes (14sp text, 12sp counter).
package anfq.numedittext.lib;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AnFQNumEditText extends LinearLayout {
    private final EditText editText;
    private final TextView counter;
    private final View line;
    private String hint = "";
    private int minHeightDp;
    private int maxLength = 100;
    private String type = "Singular";
    private String lineColor = "#cccccc";

    public AnFQNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setBackgroundColor(Color.TRANSPARENT);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        counter = new TextView(context);
        counter.setGravity(Gravity.END);
        counter.setTextColor(Color.parseColor("#999999"));
        addView(counter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        line = new View(context);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCounter();
            }
        });
    }

    public AnFQNumEditText setEtHint(String hint) {
        this.hint = hint;
        return this;
    }

    public AnFQNumEditText setEtMinHeight(int minHeightDp) {
        this.minHeightDp = minHeightDp;
        return this;
    }

    public AnFQNumEditText setLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public AnFQNumEditText setType(String type) {
        this.type = type;
        return this;
    }

    public AnFQNumEditText setLineColor(String color) {
        this.lineColor = color;
        return this;
    }

    public void show() {
        editText.setHint(hint);
        editText.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minHeightDp,
                getResources().getDisplayMetrics()));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        line.setBackgroundColor(Color.parseColor(lineColor));
        updateCounter();
    }

    public void setTextSize() {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    public void setText(String text) {
        editText.setText(text == null ? "" : text);
    }

    /** The text typed so far. */
    public String str() {
        return editText.getText().toString();
    }

    private void updateCounter() {
        int n = editText.getText().length();
        counter.setText("Percentage".equals(type) ? n + "/" + maxLength : String.valueOf(maxLength - n));
    }
}

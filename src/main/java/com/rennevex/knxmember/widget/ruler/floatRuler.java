package com.rennevex.knxmember.widget.ruler;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ruler picker for readings with one decimal (weight, blood sugar, INR), 0.1 per tick; 0.0 to
 * 260.0 unless the layout sets rulerMin/rulerMax.
 */
public class floatRuler extends BaseRuler {

    /** Supplies the value the ruler starts at. */
    public interface SelectItem {
        float setSelectItem();
    }

    /** Receives the value whenever it changes, and once when it is set. */
    public interface RulerValue {
        void value(float value);
    }

    private RulerValue rulerValue;

    public floatRuler(Context context, AttributeSet attrs) {
        super(context, attrs, 10, 0f, 260f);
    }

    public void setOnSelectItem(SelectItem selectItem) {
        setOnSelectItems(selectItem.setSelectItem());
    }

    /** Moves to value rounded to the nearest tenth. */
    public void setOnSelectItems(float value) {
        setUnits(Math.round(value * 10));
    }

    public void setOnRulerValueChangeListener(RulerValue rulerValue) {
        this.rulerValue = rulerValue;
        report();
    }

    @Override
    void report() {
        if (rulerValue != null) {
            rulerValue.value(getUnits() / 10f);
        }
    }
}

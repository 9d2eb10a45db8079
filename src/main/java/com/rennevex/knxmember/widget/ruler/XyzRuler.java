package com.rennevex.knxmember.widget.ruler;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ruler picker for whole-number readings (height, blood pressure, pulse, oxygen), one unit per
 * tick; 30 to 260 unless the layout sets rulerMin/rulerMax.
 */
public class XyzRuler extends BaseRuler {

    /** Supplies the value the ruler starts at. */
    public interface SelectItem {
        int setSelectItem();
    }

    /** Receives the value whenever it changes, and once when it is set. */
    public interface RulerValue {
        void value(int value);
    }

    private RulerValue rulerValue;

    public XyzRuler(Context context, AttributeSet attrs) {
        super(context, attrs, 1, 30, 260);
    }

    public void setOnSelectItem(SelectItem selectItem) {
        setUnits(selectItem.setSelectItem());
    }

    public void setOnSelectItems(int value) {
        setUnits(value);
    }

    public void setOnRulerValueChangeListener(RulerValue rulerValue) {
        this.rulerValue = rulerValue;
        report();
    }

    @Override
    void report() {
        if (rulerValue != null) {
            rulerValue.value(getUnits());
        }
    }
}

package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the date and time pickers: a bar with "取消" and "确定" above a row of LoopView wheels,
 * shown at the bottom of the screen. Both buttons close the dialog first and then call
 * onCancelled or onConfirmed.
 */
abstract class PickerDialog extends Dialog {

    private final LinearLayout wheels;

    PickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消", Gravity.START);
        TextView confirm = button(context, "确定", Gravity.END);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels = new LinearLayout(context);
        root.addView(bar);
        root.addView(wheels);
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        cancel.setOnClickListener(v -> {
            dismiss();
            onCancelled();
        });
        confirm.setOnClickListener(v -> {
            dismiss();
            onConfirmed();
        });
    }

    private static TextView button(Context context, String text, int gravity) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextSize(16);
        t.setTextColor(Color.rgb(0x01, 0xB9, 0x7F));
        t.setGravity(gravity);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /** Adds a wheel of equal width to the row. */
    LoopView addWheel() {
        LoopView wheel = new LoopView(getContext(), null);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** The numbers from to to, two digits each ("05"). */
    static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    void onCancelled() {
    }

    abstract void onConfirmed();
}

/*
 * Builder.create builds the dialog, copies in the listener and then places both wheels. The
 * wheels' items start at 00, so a wheel's selected index is the hour or minute itself, and
 * onConfirmed sends the indexes as they are. Cancel keeps PickerDialog's empty onCancelled, so the
 * listener hears only of confirmed picks.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker;

import android.content.Context;

/**
 * Picks a time of day on an hour wheel (00-23) and a minute wheel (00-59). On "确定" the listener
 * gets {hour, minute}.
 */
public class TimePickerDialog extends PickerDialog {

    public interface OnTimeSelectedListener {
        void onTimeSelected(int[] times);
    }

    private final LoopView hours;
    private final LoopView minutes;
    private OnTimeSelectedListener listener;

    private TimePickerDialog(Context context) {
        super(context);
        hours = addWheel();
        hours.setItems(numbers(0, 23));
        minutes = addWheel();
        minutes.setItems(numbers(0, 59));
    }

    @Override
    void onConfirmed() {
        if (listener != null) {
            listener.onTimeSelected(new int[]{hours.getSelectedItem(), minutes.getSelectedItem()});
        }
    }

    public static class Builder {
        private final Context context;
        private OnTimeSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTimeSelectedListener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Makes the dialog with the wheels on hour and minute. */
        public TimePickerDialog create(int hour, int minute) {
            // The listener is copied in after construction; with none set, "确定" just closes the
            // dialog.
            TimePickerDialog dialog = new TimePickerDialog(context);
            dialog.listener = listener;
            // setCurrentItem clamps to the items, so an hour of 30 lands on 23 and a negative one
            // on 00.
            dialog.hours.setCurrentItem(hour);
            dialog.minutes.setCurrentItem(minute);
            return dialog;
        }
    }
}

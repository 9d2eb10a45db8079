package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Picks a date on year, month and day wheels, between the builder's min and max dates (both
 * included). The month and day wheels list only what the chosen year and month allow, so a pick
 * is always a real date in range; when they change, the month and day stay as close as they can
 * to the ones shown before. On "确定" the listener gets {year, month, day}, month and day counted
 * from 1; on "取消" it gets onCancel().
 */
public class DatePickerDialog extends PickerDialog {

    public interface OnDateSelectedListener {
        void onDateSelected(int[] dates);

        void onCancel();
    }

    private final Builder b;
    private final LoopView years;
    private final LoopView months;
    private final LoopView days;
    private int firstMonth;
    private int firstDay;

    private DatePickerDialog(Context context, Builder builder) {
        super(context);
        b = builder;
        years = addWheel();
        months = addWheel();
        days = addWheel();
        years.setItems(numbers(b.minYear, b.maxYear));
        years.setCurrentItem(b.selectYear + 1 - b.minYear);
        show(b.selectMonth + 1, b.selectDay + 1);
        years.setListener(index -> show(month(), day()));
        months.setListener(index -> show(month(), day()));
    }

    private int year() {
        return b.minYear + years.getSelectedItem();
    }

    private int month() {
        return firstMonth + months.getSelectedItem();
    }

    private int day() {
        return firstDay + days.getSelectedItem();
    }

    /** Fills the month and day wheels for the selected year and selects month and day in them. */
    private void show(int month, int day) {
        int y = year();
        firstMonth = y == b.minYear ? b.minMonth : 1;
        int lastMonth = y == b.maxYear ? b.maxMonth : 12;
        month = Math.max(firstMonth, Math.min(lastMonth, month));
        months.setItems(numbers(firstMonth, lastMonth));
        months.setCurrentItem(month - firstMonth);
        int lastDay = new GregorianCalendar(y, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        firstDay = y == b.minYear && month == b.minMonth ? b.minDay : 1;
        if (y == b.maxYear && month == b.maxMonth) {
            lastDay = Math.min(lastDay, b.maxDay);
        }
        day = Math.max(firstDay, Math.min(lastDay, day));
        days.setItems(numbers(firstDay, lastDay));
        days.setCurrentItem(day - firstDay);
    }

    @Override
    void onConfirmed() {
        if (b.listener != null) {
            b.listener.onDateSelected(new int[]{year(), month(), day()});
        }
    }

    @Override
    void onCancelled() {
        if (b.listener != null) {
            b.listener.onCancel();
        }
    }

    /** The select values are the year, month and day shown first, each minus one. */
    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int selectYear;
        private int selectMonth;
        private int selectDay;
        private int minYear = 1900;
        private int minMonth = 1;
        private int minDay = 1;
        private int maxYear = 2100;
        private int maxMonth = 12;
        private int maxDay = 31;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int selectYear) {
            this.selectYear = selectYear;
            return this;
        }

        public Builder setSelectMonth(int selectMonth) {
            this.selectMonth = selectMonth;
            return this;
        }

        public Builder setSelectDay(int selectDay) {
            this.selectDay = selectDay;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMinMonth(int minMonth) {
            this.minMonth = minMonth;
            return this;
        }

        public Builder setMinDay(int minDay) {
            this.minDay = minDay;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setMaxMonth(int maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMaxDay(int maxDay) {
            this.maxDay = maxDay;
            return this;
        }

        public DatePickerDialog create() {
            return new DatePickerDialog(context, this);
        }
    }
}

/*
 * Stand-in for Android-PickerView's time picker (library not served by Maven Central): one wheel
 * for each shown field of year, month, day, hour, minute, second. Each wheel offers only the
 * values that keep the date inside the range, and the day wheel follows the month's length.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    /** The chosen value of each field; hidden fields keep the value of the first date. */
    private final int[] mValues = new int[FIELDS.length];
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(PickerOptions options) {
        super(options);
        mStart = options.startDate != null ? options.startDate : calendar(1900, 0, 1, 0, 0, 0);
        mEnd = options.endDate != null ? options.endDate : calendar(2100, 11, 31, 23, 59, 59);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            mValues[i] = date.get(FIELDS[i]);
            if (options.type[i]) {
                final int index = i;
                mWheels[i] = addWheel(options.labels[i]);
                mWheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mValues[index] = newVal;
                        update();
                    }
                });
            }
        }
        update();
    }

    /**
     * Clamps each field, from year down, to what the range and the larger fields allow, refills
     * the wheels and returns the resulting date.
     */
    private Calendar update() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = calendar.getActualMinimum(field);
            int max = calendar.getActualMaximum(field);
            if (atStart) {
                min = Math.max(min, mStart.get(field));
            }
            if (atEnd) {
                max = Math.min(max, mEnd.get(field));
            }
            mValues[i] = Math.max(min, Math.min(max, mValues[i]));
            atStart &= mValues[i] == mStart.get(field);
            atEnd &= mValues[i] == mEnd.get(field);
            calendar.set(field, mValues[i]);
            if (mWheels[i] != null) {
                String label = mPickerOptions.centerLabel ? "" : mPickerOptions.labels[i];
                String[] texts = new String[max - min + 1];
                for (int n = min; n <= max; n++) {
                    texts[n - min] = (field == Calendar.MONTH ? n + 1 : n) + label;
                }
                setValues(mWheels[i], min, texts, mValues[i]);
            }
        }
        return calendar;
    }

    @Override
    protected void onSubmit(View v) {
        mPickerOptions.timeSelectListener.onTimeSelect(update().getTime(), v);
    }

    private static Calendar calendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }
}

/*
 * Stand-in for Android-PickerView (library not served by Maven Central): the settings a builder
 * collects and a picker view reads.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public int dividerColor = 0xFFD5D5D5;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int cancelColor = 0xFF057DFF;
    public int submitColor = 0xFF057DFF;
    public int titleBgColor = 0xFFF5F5F5;
    public int bgColor = 0xFFFFFFFF;
    /** Colour of the mask that covers the screen above the picker. */
    public int backgroundId = 0x60000000;
    /** In sp. */
    public int contentTextSize = 18;
    public boolean outSideCancelable = true;
    /** Where the picker is added; null opens it in its own window. */
    public ViewGroup decorView;

    /** Shown wheels: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    /** true: each label stands once beside its wheel; false: every row carries it. */
    public boolean centerLabel = true;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
}

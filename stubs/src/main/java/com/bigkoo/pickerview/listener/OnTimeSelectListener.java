/*
 * Stand-in for Android-PickerView's time select listener (library not served by Maven Central).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** Called on confirm with the date the wheels show. */
    void onTimeSelect(Date date, View v);
}

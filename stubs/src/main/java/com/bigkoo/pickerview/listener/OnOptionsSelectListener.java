/*
 * Stand-in for Android-PickerView's options select listener (library not served by Maven Central).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** Called on confirm with the chosen index of each wheel (0 for a wheel that is not used). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

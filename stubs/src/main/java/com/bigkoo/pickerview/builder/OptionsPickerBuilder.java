/*
 * Stand-in for Android-PickerView's options picker builder (library not served by Maven Central).
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder extends BasePickerBuilder<OptionsPickerBuilder> {

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        super(context);
        mPickerOptions.optionsSelectListener = listener;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(mPickerOptions);
    }
}

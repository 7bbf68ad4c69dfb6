/*
 * Stand-in for Android-PickerView's options picker (library not served by Maven Central): two
 * wheels, the second showing the list that belongs to the first wheel's choice.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private List<?> mOptions2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mWheel1 = addWheel(null);
        mWheel2 = addWheel(null);
        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecondWheel(newVal);
            }
        });
    }

    /**
     * Items show the text of their getPickerViewText() method, or toString() without one.
     * options2Items holds, for each item of options1Items, the List shown by the second wheel.
     */
    public void setPicker(List<?> options1Items, List<?> options2Items) {
        mOptions2Items = options2Items;
        setValues(mWheel1, 0, texts(options1Items), 0);
        fillSecondWheel(0);
    }

    private void fillSecondWheel(int index) {
        List<?> items = mOptions2Items != null && index < mOptions2Items.size() ? (List<?>) mOptions2Items.get(index) : null;
        mWheel2.setVisibility(items == null ? View.GONE : View.VISIBLE);
        setValues(mWheel2, 0, texts(items), 0);
    }

    @Override
    protected void onSubmit(View v) {
        mPickerOptions.optionsSelectListener.onOptionsSelect(mWheel1.getValue(),
                mWheel2.getVisibility() == View.VISIBLE ? mWheel2.getValue() : 0, 0, v);
    }

    private static String[] texts(List<?> items) {
        String[] texts = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            try {
                texts[i] = String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
            } catch (Exception e) {
                texts[i] = String.valueOf(item);
            }
        }
        return texts;
    }
}

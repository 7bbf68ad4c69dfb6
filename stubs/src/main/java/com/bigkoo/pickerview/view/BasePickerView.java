/*
 * Stand-in for Android-PickerView (library not served by Maven Central): the picker frame shared by
 * the options and time pickers. A mask over the screen holds, at its bottom, a title bar (cancel at
 * the left, confirm at the right) above a row of NumberPicker wheels.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Arrays;

/**
 * Android-PickerView draws its own wheel view and slides the picker in and out with an animation.
 * This stub instead builds its wheels from android.widget.NumberPicker, and show and dismiss take
 * effect at once.
 */
public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    private final FrameLayout mRoot;
    private final LinearLayout mWheels;
    private Dialog mDialog;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context context = options.context;
        mRoot = new FrameLayout(context);
        mRoot.setBackgroundColor(options.backgroundId);
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickerOptions.outSideCancelable) {
                    dismiss();
                }
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(options.bgColor);
        // Touches on the picker itself must not reach the mask.
        content.setClickable(true);

        LinearLayout title = new LinearLayout(context);
        title.setBackgroundColor(options.titleBgColor);
        title.addView(titleButton("取消", options.cancelColor, Gravity.START, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        title.addView(titleButton("确定", options.submitColor, Gravity.END, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(title);

        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);
        content.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mWheels = new LinearLayout(context);
        mWheels.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(mWheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mRoot.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Called by the confirm button, before the picker closes. */
    protected abstract void onSubmit(View v);

    public void show() {
        if (mPickerOptions.decorView != null) {
            if (mRoot.getParent() == null) {
                mPickerOptions.decorView.addView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return;
        }
        if (mDialog == null) {
            mDialog = new Dialog(mPickerOptions.context, android.R.style.Theme_Translucent_NoTitleBar);
            mDialog.setContentView(mRoot);
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mRoot.getParent() != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    /**
     * Adds a wheel. The centre row takes textColorCenter and the rows around it textColorOut. A
     * non-empty label stands beside the wheel when the labels are centred.
     */
    protected NumberPicker addWheel(String label) {
        Context context = mPickerOptions.context;
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker offers setTextColor and setTextSize only from API 29. Below that, the rows
        // around the centre keep the theme's colour and size, whereas the library paints them with
        // textColorOut.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(mPickerOptions.textColorOut);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        // NumberPicker draws its centre row with its EditText child while the wheel rests.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i) instanceof EditText) {
                ((EditText) wheel.getChildAt(i)).setTextColor(mPickerOptions.textColorCenter);
                ((EditText) wheel.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.contentTextSize);
            }
        }
        mWheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null && label.length() > 0 && mPickerOptions.centerLabel) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            labelView.setTextColor(mPickerOptions.textColorCenter);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.contentTextSize);
            mWheels.addView(labelView);
        }
        return wheel;
    }

    /** Shows texts as the rows min, min + 1, ... of the wheel (one empty row when there are none) and selects value. */
    protected static void setValues(NumberPicker wheel, int min, String[] texts, int value) {
        if (texts.length == 0) {
            texts = new String[]{""};
        }
        int max = min + texts.length - 1;
        if (wheel.getMinValue() != min || wheel.getMaxValue() != max || !Arrays.equals(wheel.getDisplayedValues(), texts)) {
            wheel.setDisplayedValues(null);
            if (min > wheel.getMaxValue()) {
                wheel.setMaxValue(max);
                wheel.setMinValue(min);
            } else {
                wheel.setMinValue(min);
                wheel.setMaxValue(max);
            }
            wheel.setDisplayedValues(texts);
            wheel.setWrapSelectorWheel(false);
        }
        wheel.setValue(value);
    }

    private TextView titleButton(String text, int color, int gravity, View.OnClickListener listener) {
        TextView button = new TextView(mPickerOptions.context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mPickerOptions.context.getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(gravity);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setOnClickListener(listener);
        return button;
    }
}

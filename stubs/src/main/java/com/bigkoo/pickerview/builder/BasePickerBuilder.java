/*
 * Stand-in for Android-PickerView (library not served by Maven Central): the setters both picker
 * builders share, each returning the concrete builder for chaining.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;

@SuppressWarnings("unchecked")
public abstract class BasePickerBuilder<B extends BasePickerBuilder<B>> {
    protected final PickerOptions mPickerOptions = new PickerOptions();

    protected BasePickerBuilder(Context context) {
        mPickerOptions.context = context;
    }

    public B setDividerColor(int dividerColor) {
        mPickerOptions.dividerColor = dividerColor;
        return (B) this;
    }

    public B setTextColorCenter(int textColorCenter) {
        mPickerOptions.textColorCenter = textColorCenter;
        return (B) this;
    }

    public B setTextColorOut(int textColorOut) {
        mPickerOptions.textColorOut = textColorOut;
        return (B) this;
    }

    public B setCancelColor(int cancelColor) {
        mPickerOptions.cancelColor = cancelColor;
        return (B) this;
    }

    public B setSubmitColor(int submitColor) {
        mPickerOptions.submitColor = submitColor;
        return (B) this;
    }

    public B setContentTextSize(int contentTextSize) {
        mPickerOptions.contentTextSize = contentTextSize;
        return (B) this;
    }

    public B setTitleBgColor(int titleBgColor) {
        mPickerOptions.titleBgColor = titleBgColor;
        return (B) this;
    }

    public B setBgColor(int bgColor) {
        mPickerOptions.bgColor = bgColor;
        return (B) this;
    }

    public B setBackgroundId(int backgroundId) {
        mPickerOptions.backgroundId = backgroundId;
        return (B) this;
    }

    public B setDecorView(ViewGroup decorView) {
        mPickerOptions.decorView = decorView;
        return (B) this;
    }

    public B setOutSideCancelable(boolean outSideCancelable) {
        mPickerOptions.outSideCancelable = outSideCancelable;
        return (B) this;
    }
}

/*
 * Describes a dialog with a title, cancel and confirm buttons and a settable input type and
 * cancel-button visibility. Confirm takes its own listener receiving a String, while cancel takes
 * a View.OnClickListener; the listener setters and dialogDismiss return void, and the other
 * methods return the dialog for chaining.
 */
package com.fenrorex.information.dialog;

import android.view.View;

/**
 * 基本的dialog提示框
 */
public interface ICommonEditDialog {

    public ICommonEditDialog setTitle(String title);

    public void setOnCancleClick(View.OnClickListener cancleClick);

    public void setOnConfirmClick(OnConfirmClickListener confirmClick);

    public ICommonEditDialog dialogShow();

    public void dialogDismiss();

    public ICommonEditDialog setBtnCancleText(String text);

    public ICommonEditDialog setBtnConfirmText(String text);

    public ICommonEditDialog setBtnCancleVisible(int visibility);

    public ICommonEditDialog setType(int inputType);

    public ICommonEditDialog setCanceledTouchOutside(boolean cancel);

    public interface OnConfirmClickListener {
        public abstract void onConfirmClick(String content);
    }
}

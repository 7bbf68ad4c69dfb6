/*
 * Describes a basic prompt dialog with title, content and cancel and confirm buttons; its setters
 * and dialogShow return the dialog for chaining, but the listener setters and dialogDismiss return
 * void.
 */
package com.fenrorex.information.dialog;

import android.view.View;

/**
 * 基本的dialog提示框
 */
public interface ICommonDialog {

    public ICommonDialog setTitle(String title);

    public ICommonDialog setContent(String msg);

    public void setOnCancleClick(View.OnClickListener cancleClick);

    public void setOnConfirmClick(View.OnClickListener confirmClick);

    public ICommonDialog dialogShow();

    public void dialogDismiss();

    public ICommonDialog setBtnCancleText(String text);

    public ICommonDialog setBtnConfirmText(String text);

    public ICommonDialog canceledOnTouchOutside(boolean cancel);

}

/*
 * Single-method callback for a button click, taking no arguments and returning nothing.
 */
package com.fenrorex.information.dialog.threedialog;

public interface OnBtnClickL {
    void onBtnClick();
}

/*
 * Stand-in for the larger program's progress dialog (com.fenrorex.view), not available here.
 */
package com.fenrorex.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class UIProgressView extends Dialog {
    public UIProgressView(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}

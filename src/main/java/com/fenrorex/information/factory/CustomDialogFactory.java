/*
 * Static factory for the app's dialogs: a loading dialog plus the two prompt dialogs. None is
 * shown here, so callers must call show or dialogShow.
 */
package com.fenrorex.information.factory;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.fenrorex.information.R;
import com.fenrorex.information.dialog.CommonDialog;
import com.fenrorex.information.dialog.CommonEditDialog;
import com.fenrorex.information.dialog.ICommonDialog;
import com.fenrorex.information.dialog.ICommonEditDialog;

public class CustomDialogFactory {

    /**
     * 加载框，文字在 id_tv_loadingmsg
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        // Touching outside does not close it, but the back key still cancels because the dialog
        // stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static ICommonDialog crateCommonDialog(Context context) {
        return new CommonDialog(context);
    }

    public static ICommonEditDialog createCommonEditDialog(Context context) {
        return new CommonEditDialog(context);
    }
}

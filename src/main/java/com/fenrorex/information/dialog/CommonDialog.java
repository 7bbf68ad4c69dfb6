/*
 * Prompt dialog built on a platform Dialog with the dialog_common layout. The constructor finds
 * the four views and gives each button a fixed listener that calls whatever listener field is set
 * at tap time. A button with no listener does nothing. Neither button closes the dialog, so a
 * listener has to call dialogDismiss. The text and option setters return this so they can be
 * chained, while the two listener setters return nothing.
 */
package com.fenrorex.information.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenrorex.information.R;

/**
 * 提示框：标题（未设置时隐藏）、内容、取消和确定按钮。
 * Click listeners are read when a button is tapped, so they may be set after dialogShow.
 */
public class CommonDialog implements ICommonDialog {
    private final Dialog mDialog;
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mCancle;
    private final TextView mConfirm;
    /**
     * Null means a tap on that button is ignored.
     */
    private View.OnClickListener mCancleClick;
    private View.OnClickListener mConfirmClick;

    public CommonDialog(Context context) {
        mDialog = new Dialog(context);
        // Window features must be requested before setContentView, or Android throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_common);
        mTitle = mDialog.findViewById(R.id.tv_dialog_title);
        mContent = mDialog.findViewById(R.id.tv_dialog_content);
        mCancle = mDialog.findViewById(R.id.btn_dialog_cancle);
        mConfirm = mDialog.findViewById(R.id.btn_dialog_confirm);
        // Reads mCancleClick when tapped, not when the dialog is built, so a later
        // setOnCancleClick replaces the action.
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancleClick != null) mCancleClick.onClick(v);
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmClick != null) mConfirmClick.onClick(v);
            }
        });
    }

    @Override
    public ICommonDialog setTitle(String title) {
        mTitle.setText(title);
        // Setting any title, even an empty one, makes the title row visible. Nothing hides it
        // again.
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public ICommonDialog setContent(String msg) {
        mContent.setText(msg);
        return this;
    }

    @Override
    public void setOnCancleClick(View.OnClickListener cancleClick) {
        mCancleClick = cancleClick;
    }

    @Override
    public void setOnConfirmClick(View.OnClickListener confirmClick) {
        mConfirmClick = confirmClick;
    }

    @Override
    public ICommonDialog dialogShow() {
        mDialog.show();
        return this;
    }

    @Override
    public void dialogDismiss() {
        mDialog.dismiss();
    }

    @Override
    public ICommonDialog setBtnCancleText(String text) {
        mCancle.setText(text);
        return this;
    }

    @Override
    public ICommonDialog setBtnConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    @Override
    public ICommonDialog canceledOnTouchOutside(boolean cancel) {
        // Only touches outside the dialog are affected. The back key still cancels unless the
        // Dialog is made non-cancelable elsewhere.
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }
}

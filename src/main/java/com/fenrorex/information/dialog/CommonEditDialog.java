/*
 * Input dialog built on a platform Dialog with the dialog_common_edit layout. The constructor
 * binds the views and gives each button a forwarding listener. Confirm passes the field's current
 * text as a String to the OnConfirmClickListener, and cancel passes the View to a click listener.
 * Neither button closes the dialog, and the typed text is not cleared, so reusing the instance
 * shows the previous input. Setters return this for chaining, except the two listener setters.
 */
package com.fenrorex.information.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrorex.information.R;

/**
 * 输入框：标题、输入栏、取消和确定按钮。确定把输入的文字交给 OnConfirmClickListener。
 * The field is a password field until setType changes it (its one use asks for the password).
 */
public class CommonEditDialog implements ICommonEditDialog {
    private final Dialog mDialog;
    private final TextView mTitle;
    private final EditText mEdit;
    private final TextView mCancle;
    private final TextView mConfirm;
    private View.OnClickListener mCancleClick;
    private OnConfirmClickListener mConfirmClick;

    public CommonEditDialog(Context context) {
        mDialog = new Dialog(context);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_common_edit);
        mTitle = mDialog.findViewById(R.id.tv_edit_dialog_title);
        mEdit = mDialog.findViewById(R.id.et_edit_dialog_content);
        mCancle = mDialog.findViewById(R.id.btn_edit_dialog_cancle);
        mConfirm = mDialog.findViewById(R.id.btn_edit_dialog_confirm);
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancleClick != null) mCancleClick.onClick(v);
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when the button is tapped, so an untouched field gives ""
                // rather than null.
                if (mConfirmClick != null) mConfirmClick.onConfirmClick(mEdit.getText().toString());
            }
        });
    }

    @Override
    public ICommonEditDialog setTitle(String title) {
        // Unlike CommonDialog, this does not change the title's visibility; the layout decides
        // whether it shows.
        mTitle.setText(title);
        return this;
    }

    @Override
    public void setOnCancleClick(View.OnClickListener cancleClick) {
        mCancleClick = cancleClick;
    }

    @Override
    public void setOnConfirmClick(OnConfirmClickListener confirmClick) {
        mConfirmClick = confirmClick;
    }

    @Override
    public ICommonEditDialog dialogShow() {
        mDialog.show();
        return this;
    }

    @Override
    public void dialogDismiss() {
        mDialog.dismiss();
    }

    @Override
    public ICommonEditDialog setBtnCancleText(String text) {
        mCancle.setText(text);
        return this;
    }

    @Override
    public ICommonEditDialog setBtnConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    @Override
    public ICommonEditDialog setBtnCancleVisible(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE. With GONE the cancel button takes no space, so
        // only confirm remains.
        mCancle.setVisibility(visibility);
        return this;
    }

    @Override
    public ICommonEditDialog setType(int inputType) {
        // setInputType replaces the whole type, so pass the full InputType class and flags. For
        // example, TYPE_CLASS_TEXT alone shows the text in plain view.
        mEdit.setInputType(inputType);
        return this;
    }

    @Override
    public ICommonEditDialog setCanceledTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }
}

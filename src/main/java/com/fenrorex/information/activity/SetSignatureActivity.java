/*
 * Edits the user's signature. The current text arrives as the "signature" extra and is shown with
 * the cursor at its end. On confirm, the edited text goes back to the caller as the "signature"
 * result extra with RESULT_OK. The clear button empties the field, and a background tap hides the
 * keyboard.
 */
package com.fenrorex.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.information.R;

public class SetSignatureActivity extends HeaderActivity implements View.OnClickListener {
    private LinearLayout mRoot_view;
    private LinearLayout mEdit_view;
    private EditText mEditText;
    private Button mClean;
    private TextView mError_tips;
    private Button mConfirm;

    @Override
    public int initContextView(Bundle bundle) {
        return R.layout.activity_set_signature;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(getString(R.string.signal));
        bindView();
        // bindData runs before bindListener, so filling in the initial signature does not fire the
        // text watcher. The clear button keeps its layout visibility until the next edit or focus
        // gain.
        bindData();
        bindListener();

    }

    private void bindView() {
        mRoot_view = findViewById(R.id.ll_set_signature_root_view);
        mEdit_view = findViewById(R.id.ll_set_signature_edit_view);
        mEditText = findViewById(R.id.et_set_signature_edit);
        mClean = findViewById(R.id.btn_set_signature_clean);
        mError_tips = findViewById(R.id.tv_set_signature_error_tips);
        mConfirm = findViewById(R.id.btn_set_signature_confirm);
    }

    private void bindData() {
        String signature = getIntentData("signature");
        mEditText.setText(signature);
        // Places the cursor after the last character, so typing continues the existing text.
        mEditText.setSelection(signature.length());
    }

    private void bindListener() {
        mRoot_view.setOnClickListener(this);
        mClean.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mClean.setVisibility(View.VISIBLE);
                } else {
                    mClean.setVisibility(View.GONE);

                }
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This listener only ever shows the button; hiding it is left to the text watcher
                // once the field becomes empty.
                if (hasFocus && mEditText.getText().length() > 0) {
                    mClean.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_set_signature_root_view) {
            hideKeybord(mContext, mEditText, mEdit_view, mClean);
        }else if (id == R.id.btn_set_signature_clean) {
            mEditText.setText("");
        }else if (id == R.id.btn_set_signature_confirm) {
            Intent data = new Intent();
            // The text is sent untrimmed, so surrounding spaces are kept, and an empty field
            // returns an empty signature.
            data.putExtra("signature", mEditText.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

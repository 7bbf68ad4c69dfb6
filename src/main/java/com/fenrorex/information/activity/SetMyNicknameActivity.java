/*
 * Lets the user edit a nickname passed in by the launching intent and returns the edited text as
 * the result under the same nickname key. A text watcher and a focus listener show the clear
 * button only while there is text, and tapping outside the field hides the keyboard. Only the
 * confirm button sets a result in this class.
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

public class SetMyNicknameActivity extends HeaderActivity implements View.OnClickListener{
    private LinearLayout mRoot_view, mEdit_view;
    private EditText mEditText;
    private Button mClean,mConfirm;
    private TextView mError_tips;


    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_set_my_nickname;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.set_nickname));
        bindView();
        bindListener();
        bindData();
    }

    private void bindView(){
        mRoot_view = findViewById(R.id.ll_set_nickname_root_view);
        mEdit_view = findViewById(R.id.ll_set_nickname_edit_view);
        mEditText = findViewById(R.id.et_set_nickname_edit);
        mClean = findViewById(R.id.btn_set_nickname_clean);
        mError_tips = findViewById(R.id.tv_set_nickname_error_tips);
        mConfirm = findViewById(R.id.btn_set_nickname_confirm);
    }

    private void bindListener(){
        mRoot_view.setOnClickListener(this);
        mClean.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear button while there is text and hides it once the field is empty,
                // including right after the clear button empties it.
                if (editable.length() > 0) {
                    mClean.setVisibility(View.VISIBLE);
                } else {
                    mClean.setVisibility(View.GONE);
                }
            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus leaves the button as it is; only gaining focus while text is
                // present shows it.
                if (hasFocus) {
                    if (mEditText.getText().length() > 0) mClean.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindData(){
        String nickname = getIntentData("nickname");
        mEditText.setText(nickname);
        // Puts the cursor after the prefilled nickname so that typing adds to the end.
        mEditText.setSelection(nickname.length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_set_nickname_root_view) {
            hideKeybord(mContext, mEditText, mEdit_view, mClean);
        } else if (id == R.id.btn_set_nickname_clean) {
            mEditText.setText("");
        } else if (id == R.id.btn_set_nickname_confirm) {
            Intent intent = new Intent();
            // The text is returned as typed, with no trimming or length check here, so an empty
            // nickname is returned as well.
            intent.putExtra("nickname",mEditText.getText().toString());
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}

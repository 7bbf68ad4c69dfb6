/*
 * Lets a user request a password-reset SMS code for a phone number with a chosen country code.
 * initData sets the header title, finds the views, attaches listeners and creates the
 * RegistPresenter, so mPresenter exists before any click can reach onClick. Typing toggles the
 * clear button and whether confirm is enabled. Confirm hands the trimmed number, the country code
 * and the region name to the presenter. The country code and region name start as China defaults
 * and are replaced by the result returned from CountryCodeActivity.
 */
package com.fenrorex.information.activity;

import android.app.Activity;
import android.content.Context;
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
import com.fenrorex.information.config.Constant;
import com.fenrorex.information.mvp.contract.RegistContract;
import com.fenrorex.information.mvp.presenter.RegistPresenter;
import com.fenrorex.information.util.EmptyUtils;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends HeaderActivity<RegistPresenter> implements View.OnClickListener, RegistContract.IRegistView {

    private LinearLayout mRoot_view;
    private LinearLayout mEdit_view;
    private EditText mEditText;
    private Button mNumber_clean;
    private TextView mError_tips;
    private Button mConfirm;

    /**
     * Request code that onActivityResult matches so that only the country picker's result is
     * accepted.
     */
    private static final int REQUEST_CODE_COUNTRY = 100;
    /**
     * Dialling prefix in the picker's format; the label drops its first two characters, so "0086"
     * is shown as "+86".
     */
    private String mCountryCode = "0086";
    /**
     * Region name sent with the country code; it is always replaced together with mCountryCode.
     */
    private String mNanoName="CN";
    private TextView mCountry_code;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.forget_psw));
        bindView();
        bindListener();
        bindData();
    }

    private void bindView() {
        mRoot_view = findViewById(R.id.ll_forget_root_view);
        mEdit_view = findViewById(R.id.ll_forget_edit_view);
        mEditText = findViewById(R.id.et_forget_input_number);
        mNumber_clean = findViewById(R.id.btn_forget_number_clean);
        mError_tips = findViewById(R.id.tv_forget_error_tips);
        mConfirm = findViewById(R.id.btn_forget_confirm);
        mCountry_code = findViewById(R.id.tv_forget_password_country_code);

    }

    private void bindListener() {
        mRoot_view.setOnClickListener(this);
        mNumber_clean.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mCountry_code.setOnClickListener(this);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even spaces, enables confirm and clears an earlier error;
                // empty text disables confirm and hides the clear button.
                if (s.length() > 0) {
                    mNumber_clean.setVisibility(View.VISIBLE);
                    mError_tips.setVisibility(View.GONE);
                    mConfirm.setBackgroundResource(R.drawable.btn_blue_selector);
                    mConfirm.setEnabled(true);
                } else {
                    mNumber_clean.setVisibility(View.GONE);
                    mConfirm.setBackgroundResource(R.drawable.btn_gray_selector);
                    mConfirm.setEnabled(false);
                }
            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus only brings the clear button back; it is hidden again by hideKeybord when
                // the root view is tapped.
                if (hasFocus && !(mEditText.getText().length() <= 0)) {
                    mNumber_clean.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindData() {
        mPresenter = new RegistPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_forget_root_view) {
            // Tapping outside the input closes the keyboard, moves focus to the edit container and
            // hides the clear button.
            hideKeybord(mContext, mEditText, mEdit_view, mNumber_clean);
        } else if (id == R.id.btn_forget_number_clean) {//清除
            // Emptying the text fires afterTextChanged, which also disables confirm.
            mEditText.setText("");
        } else if (id == R.id.btn_forget_confirm) {
            String phoneNumber = mEditText.getText().toString().trim();

            // Confirm is enabled on untrimmed length, so an input of "  " passes the button check
            // but trims to empty and shows this error instead of sending.
            if (EmptyUtils.isEmpty(phoneNumber)) {
                setError(getString(R.string.please_input_you_phone_number));
                return;
            }
            // Requests the code for the find-password operation with the current country code and
            // region name; what follows is driven through the presenter.
            mPresenter.sendSMSCode(phoneNumber, Constant.SMS_CODE_FIND_PSW_OPRATION,"0",mCountryCode,mNanoName);//忘记密码
        }else if (id == R.id.tv_forget_password_country_code){
            Intent intent =new Intent(mContext,CountryCodeActivity.class);
            startActivityForResult(intent,REQUEST_CODE_COUNTRY);
        }
    }

    private void setError(String tip_str) {
        mError_tips.setVisibility(View.VISIBLE);
        mError_tips.setText(tip_str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from another request or a cancelled picker leaves the current country code
        // unchanged.
        if (resultCode == Activity.RESULT_OK&&requestCode==REQUEST_CODE_COUNTRY) {
            String countryCode = data.getStringExtra("data");
            String nanoName = data.getStringExtra("nano_code");
            mCountryCode =countryCode;
            mNanoName=nanoName;
            // Drops the first two characters of the returned code, so "0044" becomes "+44".
            mCountry_code.setText("+"+countryCode.substring(2,countryCode.length()));

        }
    }

    @Override
    public Context getCotext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}

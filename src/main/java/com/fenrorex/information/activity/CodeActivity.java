/*
 * Collects an SMS code and a password for a phone number passed in by the caller and hands them to
 * CodePersenter. On load it shows the target number and starts a 60-second countdown that keeps
 * the resend link disabled. When the countdown ends the link is re-enabled, and tapping it
 * restarts the countdown and asks the presenter for a new code. The next button sends the trimmed
 * code and password, with the phone, country code and nano name, to checkSMSCode. The timer is
 * cancelled in onDestroy.
 */
package com.fenrorex.information.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.information.R;
import com.fenrorex.information.config.Constant;
import com.fenrorex.information.mvp.contract.CodeContract;
import com.fenrorex.information.mvp.presenter.CodePersenter;

public class CodeActivity extends HeaderActivity<CodePersenter> implements View.OnClickListener, CodeContract.ICodeView {

    private LinearLayout mRoot_view;
    private TextView mPhone_number;
    private LinearLayout mEdit_view;
    private EditText mCode_edit;
    private TextView mCode_resend;
    private EditText mPassword_edit;
    private Button mPassword_clean;
    private Button mBtn_next;

    /**
     * These three default to empty strings and are replaced in bindData from the "phone",
     * "country_code" and "nano_code" intent extras.
     */
    private String mPhoneNumber = "";
    private String mCountryCode = "";
    private String mNanoName = "";

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.input_sms_code));
        bindView();
        bindListener();
        bindData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the resend view after the screen is gone.
        mCountDownTimer.cancel();
    }

    private void bindView(){
        mRoot_view = findViewById(R.id.ll_code_root_view);
        mPhone_number = findViewById(R.id.tv_code_phone_number);
        mEdit_view = findViewById(R.id.ll_code_edit_view);
        mCode_edit = findViewById(R.id.et_sms_code_edit);
        mCode_resend = findViewById(R.id.tv_sms_code_resend);
        mPassword_edit = findViewById(R.id.et_password_edit);
        mPassword_clean = findViewById(R.id.btn_password_clean);
        mBtn_next = findViewById(R.id.btn_code_next);
    }

    private void bindListener(){
        mRoot_view.setOnClickListener(this);
        mCode_resend.setOnClickListener(this);
        mPassword_clean.setOnClickListener(this);
        mBtn_next.setOnClickListener(this);
        //监听输入
        mPassword_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear button shows only while the password field holds text. Together with the
            // focus listener, it also hides when the field loses focus.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0) {
                    mPassword_clean.setVisibility(View.VISIBLE);
                } else {
                    mPassword_clean.setVisibility(View.GONE);
                }
            }
        });
        //监听焦点
        mPassword_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mPassword_edit.getText().length()>0) {
                    mPassword_clean.setVisibility(View.VISIBLE);
                }else{
                    mPassword_clean.setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindData(){
        // The presenter is created here, so onClick relies on bindData having run before any
        // click.
        mPresenter = new CodePersenter(this);
        mPhoneNumber = getIntentData("phone");
        mCountryCode = getIntentData("country_code");
        mNanoName = getIntentData("nano_code");
        mPhone_number.setText(getString(R.string.sms_code_send_to) + mPhoneNumber);
        mCode_resend.setEnabled(false);
        mCountDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_code_root_view) {
            hideKeybord(mContext, mCode_edit, mEdit_view, mPassword_clean);
        } else if (id == R.id.tv_sms_code_resend) {
            //重置倒计时
            mCountDownTimer.start();
            // The link becomes clickable only after onFinish, so a resend always begins a fresh
            // 60-second window.
            mCode_resend.setEnabled(false);
            //重新发送验证码Code
            mPresenter.sendSMSCode(mPhoneNumber, Constant.SMS_CODE_REGIST_OPRATION, "0", mCountryCode);
        } else if (id == R.id.btn_password_clean) {
            mPassword_edit.setText("");
        } else if (id == R.id.btn_code_next) {
            // Both values are trimmed and passed on without local checks, which leaves validation
            // to the presenter.
            String smsCode = mCode_edit.getText().toString().trim();
            String password = mPassword_edit.getText().toString().trim();
            mPresenter.checkSMSCode(mPhoneNumber, smsCode, password, mCountryCode,mNanoName);
        }
    }

    /**
     * Counts down 60000 ms in 1000 ms steps. A tick with 45200 ms left shows "45s", because
     * integer division drops the remainder.
     */
    CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mCode_resend.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // At zero the label switches back to the resend text and the link becomes tappable
            // again.
            mCode_resend.setText(getString(R.string.reSend));
            mCode_resend.setEnabled(true);
        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }
}

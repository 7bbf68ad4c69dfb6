/*
 * Second step of resetting a password with a texted code. It shows the number the code went to,
 * runs a 60-second resend countdown, and hands the code and new password to the presenter. Phone
 * and country code arrive as intent extras and are reused for every resend and for the final
 * request. The presenter is created in bindData, after the first countdown start, and all network
 * calls go through it. The activity returns itself and its context to the presenter through the
 * view contract.
 */
package com.fenrorex.information.activity;

import android.app.Activity;
import android.content.Context;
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
import com.fenrorex.information.mvp.contract.SetNewPasswordByCodeContract;
import com.fenrorex.information.mvp.presenter.SetNewPswByCodePresenter;
import com.fenrorex.information.util.NetUtils;

public class SetNewPasswordByCodeActivity extends HeaderActivity<SetNewPswByCodePresenter> implements View.OnClickListener, SetNewPasswordByCodeContract.ISetNewPswView {
    private LinearLayout mRoot_view;
    private TextView mTv_phone_number;
    private LinearLayout mLl_edit_view;
    private EditText mCode_edit;
    private TextView mCode_resend;
    private EditText mPassword_edit;
    private Button mPassword_clean;
    private Button mConfirm;
    /**
     * Both default to empty strings and are replaced from the intent in bindData.
     */
    private String mPhoneNumber = "";
    private String mCountryCode = "";

    @Override
    public int initContextView(Bundle bundle) {
        return R.layout.activity_set_new_password_by_code;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(getString(R.string.input_sms_code));
        bindView();
        bindListener();
        bindData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to mCode_resend after the screen is gone.
        mCountDownTimer.cancel();
    }

    private void bindView() {
        mRoot_view = findViewById(R.id.ll_modify_password_root_view);
        mTv_phone_number = findViewById(R.id.tv_phone_number);
        mLl_edit_view = findViewById(R.id.ll_edit_view);
        mCode_edit = findViewById(R.id.et_sms_code_edit);
        mCode_resend = findViewById(R.id.tv_sms_code_resend);
        mPassword_edit = findViewById(R.id.et_new_password_edit);
        mPassword_clean = findViewById(R.id.btn_new_password_clean);
        mConfirm = findViewById(R.id.btn_modify_password_confirm);
    }

    private void bindListener() {
        mRoot_view.setOnClickListener(this);
        mCode_resend.setOnClickListener(this);
        mPassword_clean.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        mPassword_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mPassword_clean.setVisibility(View.VISIBLE);
                }else {
                    mPassword_clean.setVisibility(View.GONE);
                }
            }
        });

        mPassword_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mPassword_edit.getText().length() > 0) {
                    mPassword_clean.setVisibility(View.VISIBLE);
                }else {
                    mPassword_clean.setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindData() {
        mPhoneNumber = getIntentData("phone");
        mCountryCode = getIntentData("country_code");
        // The label is the fixed prefix text joined directly to the raw number, with no separator
        // added here.
        mTv_phone_number.setText(getString(R.string.sms_code_send_to) + mPhoneNumber);
        // Starting the countdown on entry holds off resends for the first 60 seconds. The timer
        // field is usable here because it is initialised when the activity object is built, before
        // initData runs.
        mCountDownTimer.start();
        mPresenter = new SetNewPswByCodePresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_modify_password_root_view) {
            hideKeybord(mContext, mCode_edit, mLl_edit_view, mPassword_clean);
        }else if (id == R.id.tv_sms_code_resend) {
            mCountDownTimer.start();
            // Disabling the resend view blocks further taps until onFinish enables it again.
            mCode_resend.setEnabled(false);
            mPresenter.sendSMSCode(mPhoneNumber, Constant.SMS_CODE_FIND_PSW_OPRATION, "0", mCountryCode);
        }else if (id == R.id.btn_new_password_clean) {
            mPassword_edit.setText("");
        }else if (id == R.id.btn_modify_password_confirm) {
            if (!NetUtils.isConnectedAndToast(mContext)) return;
            // Code and password are trimmed and passed on as they are; no emptiness check happens
            // here before the presenter call.
            String vercode = mCode_edit.getText().toString().trim();
            String newPassword = mPassword_edit.getText().toString().trim();
            mPresenter.modifyPasswordByCode(mPhoneNumber, newPassword, vercode, mCountryCode);
        }
    }

    /**
     * Counts down 60 000 ms in 1 000 ms steps. For example, 42 000 ms left shows "42s"; integer
     * division drops the fraction, so 42 900 ms also shows "42s".
     */
    CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mCode_resend.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // When the count ends, the label returns to the resend text and taps are accepted
            // again.
            mCode_resend.setText(getString(R.string.reSend));
            mCode_resend.setEnabled(true);
        }
    };

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}

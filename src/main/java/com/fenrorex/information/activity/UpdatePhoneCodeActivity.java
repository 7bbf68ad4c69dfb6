/*
 * Screen that collects the SMS code sent to a phone number when the phone is being changed.
 * initData reads the phone number and country code from the launching intent, binds views, wires
 * clicks, then starts a 60-second countdown and creates the presenter. The countdown keeps the
 * resend link disabled until it ends; resending restarts it and asks the presenter for a new code,
 * while confirm passes the typed code to the presenter for checking. The timer is cancelled in
 * onDestroy so it stops touching the views.
 */
package com.fenrorex.information.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.information.R;
import com.fenrorex.information.mvp.contract.UpdatePhoneCodeContract;
import com.fenrorex.information.mvp.presenter.UpdatePhoneCodePresenter;
import com.fenrorex.information.util.EmptyUtils;
import com.fenrorex.information.util.UIUtils;

public class UpdatePhoneCodeActivity extends HeaderActivity<UpdatePhoneCodePresenter> implements View.OnClickListener, UpdatePhoneCodeContract.IUpdatePhoneCodeView {


    private LinearLayout mRoot_view;
    private TextView mNumber;
    private LinearLayout mEdit_view;
    private EditText mEditText;
    private TextView mResend;
    private Button mBtn_confirm;
    private String mPhoneNumber;
    private String mCountryCode = "";

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_update_phone_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPhoneNumber = getIntentData("phone");
        mCountryCode = getIntentData("country_code");
        setTitle(getString(R.string.input_sms_code));
        // Views must be bound first, because bindListener and bindData both dereference them.
        bindView();
        bindListener();
        bindData();
    }

    private void bindView() {
        mRoot_view = findViewById(R.id.ll_update_phone_code_root_view);
        mNumber = findViewById(R.id.tv_update_phone_code_number);
        mEdit_view = findViewById(R.id.ll_update_phone_code_edit_view);
        mEditText = findViewById(R.id.et_update_phone_code_edit);
        mResend = findViewById(R.id.tv_update_phone_code_resend);
        mBtn_confirm = findViewById(R.id.btn_update_phone_code_confirm);
    }

    private void bindListener() {
        mRoot_view.setOnClickListener(this);
        mResend.setOnClickListener(this);
        mBtn_confirm.setOnClickListener(this);
    }

    private void bindData() {
        mNumber.setText(getString(R.string.sms_code_sended_phone) + mPhoneNumber);
        // Resend stays disabled until the timer's onFinish enables it again, so a new code cannot
        // be requested within the 60 seconds.
        mCountDownTimer.start();
        mResend.setEnabled(false);
        // onClick calls mPresenter, so clicks on resend or confirm rely on this having run during
        // initData.
        mPresenter = new UpdatePhoneCodePresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_update_phone_code_root_view) {
            hideKeybord(mContext, mEditText, mEdit_view);
        } else if (id == R.id.tv_update_phone_code_resend) {
            // Restarting the timer and disabling resend before the request blocks repeated taps
            // for the next 60 seconds.
            mCountDownTimer.start();
            mResend.setEnabled(false);
            mPresenter.obtainSMSCode(mPhoneNumber, mCountryCode);
        } else if (id == R.id.btn_update_phone_code_confirm) {
            String code = mEditText.getText().toString().trim();
            // The input is trimmed first, so whitespace-only input counts as empty and stops here
            // with a toast instead of reaching the presenter.
            if (EmptyUtils.isEmpty(code)) {
                UIUtils.showToast(mContext, getString(R.string.input_sms_code));
                return;
            }
            mPresenter.checkSMSCode(mPhoneNumber, code, mCountryCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
        // to mResend after the screen is gone.
        mCountDownTimer.cancel();
    }

    //重发验证码倒计时
    CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        // Created along with the activity instance, so it already exists when bindData starts it;
        // it ticks every 1000 ms over 60000 ms.
        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds come from integer division, so 59500 ms left shows as 59s.
            mResend.setText(getString(R.string.sms_code_sending) + (millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            mResend.setText(getString(R.string.reSend));
            //重新设置文字
            mResend.setEnabled(true);
            //设置可点击
        }
    };

    @Override
    public Context getContext() {
        // Returns the inherited mContext field rather than this activity.
        return this.mContext;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}

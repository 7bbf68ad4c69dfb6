/*
 * Lets the logged-in user choose how to change the password. The old-password option opens another
 * screen at once. The SMS option first asks the server to send a code to the account's username as
 * a phone number, and opens the code screen only when the server answers 8000. mLoginRes is read
 * once in initData and later supplies that number to both the request and the next screen. The
 * request runs on an IO thread and its result is handled on the main thread, where the loading
 * dialog shown before the call is hidden on completion or error.
 */
package com.fenrorex.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.information.R;
import com.fenrorex.information.config.Constant;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.response.BaseBean;
import com.fenrorex.information.util.CountryCodeUtil;
import com.fenrorex.information.util.NetUtils;
import com.fenrorex.information.util.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ModifyPasswordActivity extends HeaderActivity implements View.OnClickListener {

    private TextView mBy_original_password;
    private TextView mBy_sms_code;
    private LoginRes mLoginRes;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.password_modify));
        mLoginRes = ALoginResUtil.getLoginRes();
        mBy_original_password = findViewById(R.id.tv_by_original_password);
        mBy_sms_code = findViewById(R.id.tv_by_sms_code);
        mBy_original_password.setOnClickListener(this);
        mBy_sms_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_by_original_password) {
            startNewActivity(SetNewPasswordActivirty.class, false);
        } else if (id == R.id.tv_by_sms_code) {
            // Returns before the request when there is no connection, so the loading dialog is
            // never shown in that case.
            if(!NetUtils.isConnectedAndToast(mContext)){
                return;
            }
            obtainSMSCode(mLoginRes.username);
        }
    }

    private void obtainSMSCode(String phone) {
        showLoading();
        // Read once and made final, so the callback passes on the same country code that was sent
        // in the request.
        final String countryCode = CountryCodeUtil.getCountryCode(mContext);
        HttpApi.getSmsCode(phone, Constant.SMS_CODE_FIND_PSW_OPRATION, "0", countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override public void onSubscribe(Disposable d) {

                    }

                    @Override public void onNext(BaseBean baseBean) {
                        // 8000 is the only code that moves on. Codes 9001, 9006, 9007 and 9012
                        // show toasts, with 9006 and 9007 sharing one message. Any other code is
                        // ignored without a message.
                        if (baseBean.getCode() == 8000) {
                            Intent intent = new Intent(mContext, SetNewPasswordByCodeActivity.class);
                            intent.putExtra("phone", mLoginRes.username);
                            intent.putExtra("country_code", countryCode);
                            startActivity(intent);
                        } else if(baseBean.getCode() == 9001){
                            UIUtils.showToast(mContext, getString(R.string.phone_exist));
                        }else if(baseBean.getCode() == 9006){
                            UIUtils.showToast(mContext, getString(R.string.sms_code_error_please_input_right));
                        }else if(baseBean.getCode() == 9007){
                            UIUtils.showToast(mContext, getString(R.string.sms_code_error_please_input_right));
                        }else if(baseBean.getCode() == 9012){
                            UIUtils.showToast(mContext, getString(R.string.sms_code_overdue));
                        }
                    }

                    @Override public void onError(Throwable e) {
                        // onComplete is not called after an error
                        hideLoading();
                    }

                    @Override public void onComplete() {
                        hideLoading();
                    }
                });
    }
}

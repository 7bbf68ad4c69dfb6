/*
 * First step of changing the bound phone number. The user enters a number, may pick a country
 * code, and the screen asks the server to text a code to that number. The confirm button is
 * enabled only while the field has text. On a tap, connectivity and the number's format are
 * checked before obtainSMSCode runs. Reply code 8000 opens UpdatePhoneCodeActivity with the number
 * and country code and closes this screen; the other listed codes show a message. The request's
 * subscription is kept so onDestroy can dispose it.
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
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.response.BaseBean;
import com.fenrorex.information.util.NetUtils;
import com.fenrorex.information.util.PhoneUtils;
import com.fenrorex.information.util.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UpdatePhoneActivity extends HeaderActivity implements View.OnClickListener {
    private LinearLayout mRoot_view;
    private LinearLayout mEdit_view;
    private EditText mPhone_edit;
    private Button mPhone_clean;
    private Button mBtn_confirm;
    private TextView mTv_country_code;

    /**
     * Request code that ties the country picker's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_COUNTRY = 100;
    /**
     * Sent with the request unless the picker returns another value. It is kept in the raw form
     * with two leading characters, e.g. "0086"; only the label shows the "+" form built in
     * onActivityResult.
     */
    private String mCountryCode = "0086";
    /**
     * Held so the pending request can be disposed in onDestroy.
     */
    private Disposable mDisposable;

    @Override
    public int initContextView(Bundle bundle) {
        return R.layout.activity_update_phone;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(getString(R.string.input_phone));
        bindView();
        bindListener();
        bindData();
    }

    private void bindView() {
        mRoot_view = findViewById(R.id.ll_update_phone_root_view);
        mEdit_view = findViewById(R.id.ll_update_phone_edit_view);
        mPhone_edit = findViewById(R.id.et_update_phone_edit);
        mTv_country_code = findViewById(R.id.tv_country_code);
        mPhone_clean = findViewById(R.id.btn_update_phone_clean);
        mBtn_confirm = findViewById(R.id.btn_update_phone_confirm);
    }

    private void bindListener() {
        mRoot_view.setOnClickListener(this);
        mPhone_clean.setOnClickListener(this);
        mBtn_confirm.setOnClickListener(this);
        mTv_country_code.setOnClickListener(this);
        mPhone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mPhone_clean.setVisibility(View.VISIBLE);
                    // The enabled state and the blue or gray background change together, so the
                    // button looks disabled exactly when it is disabled.
                    mBtn_confirm.setEnabled(true);
                    mBtn_confirm.setBackgroundResource(R.drawable.btn_blue_selector);
                }else {
                    mPhone_clean.setVisibility(View.GONE);
                    mBtn_confirm.setEnabled(false);
                    mBtn_confirm.setBackgroundResource(R.drawable.btn_gray_selector);
                }
            }
        });
        mPhone_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only shows the button; the text watcher hides it when the text becomes empty.
                if (hasFocus && mPhone_edit.getText().length() > 0) {
                    mPhone_clean.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    private void bindData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_update_phone_root_view) {
            hideKeybord(mContext, mPhone_edit, mEdit_view, mPhone_clean);
        }else if (id == R.id.btn_update_phone_clean) {
            mPhone_edit.setText("");
        }else if (id == R.id.btn_update_phone_confirm) {
            if (!NetUtils.isConnectedAndToast(mContext)) return;
            String phone = mPhone_edit.getText().toString().trim();
            // The format check runs on the trimmed number; on failure a toast is shown and no
            // request is sent.
            if (!PhoneUtils.checkPhone(phone)) {
                UIUtils.showToast(mContext, getString(R.string.please_input_right_phone));
                return;
            }
            obtainSMSCode();
        }else if (id == R.id.tv_country_code) {
            Intent intent = new Intent(mContext, CountryCodeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_COUNTRY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold, so a cancelled picker or a result for another request leaves
        // the country code unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_COUNTRY) {
            String result = data.getStringExtra("data");
            mCountryCode = result;
            // Drops the first two characters and adds a plus sign for display, so "0086" becomes
            // "+86"; mCountryCode keeps the full value.
            result = "+" + result.substring(2, result.length());
            mTv_country_code.setText(result);

        }
    }

    private void obtainSMSCode() {
        showLoading();
        // The number is read again from the field here. It is final so the observer can put it
        // into the next screen's intent.
        final String phone = mPhone_edit.getText().toString().trim();
        HttpApi.getSmsCode(phone, 4, "0", mCountryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only 8000 moves on to the code screen and finishes this one. 9006 and
                        // 9007 share one message, and any code not listed here shows nothing.
                        if (baseBean.getCode() == 8000) {
                            Intent intent = new Intent(mContext, UpdatePhoneCodeActivity.class);
                            intent.putExtra("phone", phone);
                            intent.putExtra("country_code",mCountryCode);
                            launchActivity(intent);
                            finish();
                        }else if (baseBean.getCode() == 9001) {
                            UIUtils.showToast(mContext, getString(R.string.phone_exist));
                            return;
                        }else if (baseBean.getCode() == 9006) {
                            UIUtils.showToast(mContext, getString(R.string.sms_code_error_please_input_right));
                        }else if (baseBean.getCode() == 9007) {
                            UIUtils.showToast(mContext, getString(R.string.sms_code_error_please_input_right));
                        }else if (baseBean.getCode() == 9012) {
                            UIUtils.showToast(mContext, getString(R.string.sms_code_overdue));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides loading and shows a generic failure toast; the
                        // other paths rely on onComplete to hide loading.
                        hideLoading();
                        UIUtils.showToast(mContext, getString(R.string.opration_failed));
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null!=mDisposable){
            mDisposable.dispose();
        }
    }
}

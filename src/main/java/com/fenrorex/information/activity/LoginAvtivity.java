/*
 * Login screen that collects a phone number and password, checks them locally and passes them to
 * LoginPresenter. initData sets the title and creates the presenter before binding views and
 * listeners, so the presenter is ready for the first click. Text watchers keep the clear buttons,
 * the show-password icon and the login button in step with the two fields. Focus-loss listeners
 * check each field and report problems on one shared error line. Login joins the selected country
 * code and the trimmed number with "~". The country code and region name come back from
 * CountryCodeActivity, and the presenter reads them through getCountryCode and getNanoName.
 */
package com.fenrorex.information.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.information.R;
import com.fenrorex.information.mvp.contract.LoginContract;
import com.fenrorex.information.mvp.presenter.LoginPresenter;
import com.fenrorex.information.util.PhoneUtils;
import com.fenrorex.logger.Logger;

/**
 * Title:登录界面，输入账号和密码
 */
public class LoginAvtivity extends HeaderActivity<LoginPresenter> implements LoginContract.ILoginView, View.OnClickListener {

    private LinearLayout mRoot_view;
    private LinearLayout mEdit_view;
    private EditText mEtAccount;
    private Button mAccount_clean;
    private EditText mEtPassword;
    private Button mPassword_clean;
    private ImageView mPassword_show;
    private TextView mError_tips;
    private Button mConfirm;
    private TextView mRegister;
    private TextView mForget_psw;
    /**
     * Whether the password is shown as plain text; it starts false, so the first tap on the eye
     * icon reveals it.
     */
    private boolean mIsShowPass;
    /**
     * Matched in onActivityResult so that only the country picker's result updates the code.
     */
    private static final int REQUEST_CODE_COUNTRY = 100;
    /**
     * In the picker's format; the label drops its first two characters, so "0086" displays as
     * "+86".
     */
    private String mCountryCode = "0086";//默认中国
    /**
     * Region name kept in step with mCountryCode and read by the presenter through getNanoName.
     */
    private String mNanoName="CN";
    private TextView mCountry_code;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_login_avtivity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.login));
        mPresenter = new LoginPresenter(this);
        bindView();
        bindListener();
        bindData();
    }

    private void bindView() {
        mRoot_view = findViewById(R.id.ll_login_root_view);
        mEdit_view = findViewById(R.id.ll_login_edit_view);
        mEtAccount = findViewById(R.id.et_login_account);
        mAccount_clean = findViewById(R.id.btn_login_account_clean);
        mEtPassword = findViewById(R.id.et_login_password);
        mPassword_clean = findViewById(R.id.btn_login_password_clean);
        mPassword_show = findViewById(R.id.iv_login_password_show);
        mError_tips = findViewById(R.id.tv_login_error_tips);
        mConfirm = findViewById(R.id.btn_login_confirm);
        mRegister = findViewById(R.id.tv_login_register);
        mForget_psw = findViewById(R.id.tv_login_forget_psw);
        mCountry_code = findViewById(R.id.tv_login_country_code);

    }

    private void bindListener() {
        mRoot_view.setOnClickListener(this);
        mAccount_clean.setOnClickListener(this);
        mPassword_clean.setOnClickListener(this);
        mPassword_show.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mForget_psw.setOnClickListener(this);
        mCountry_code.setOnClickListener(this);

        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing into either field hides any error left by a focus-loss check; both
                // watchers end in textChanged so the login button reflects both fields.
                if (s.length() > 0) {
                    mAccount_clean.setVisibility(View.VISIBLE);
                    if (mError_tips.getVisibility() == View.VISIBLE) {
                        mError_tips.setVisibility(View.GONE);
                    }
                } else {
                    mAccount_clean.setVisibility(View.GONE);
                }
                textChanged();
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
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
                    // The eye icon follows the clear button, so it appears only while a password
                    // is present.
                    mPassword_show.setVisibility(View.VISIBLE);
                    if (mError_tips.getVisibility() == View.VISIBLE) {
                        mError_tips.setVisibility(View.GONE);
                    }
                } else {
                    mPassword_clean.setVisibility(View.GONE);
                    mPassword_show.setVisibility(View.GONE);
                }
                textChanged();
            }
        });

        mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the clear button comes back only if there is text; on losing
                // focus it is hidden and the account is checked.
                if (hasFocus && !(mEtAccount.getText().length() <= 0)) {
                    mAccount_clean.setVisibility(View.VISIBLE);
                }
                // 失去焦点时校验输入的账号
                if (!hasFocus) {
                    mAccount_clean.setVisibility(View.GONE);
                    checkInputAccount();
                }
            }
        });

        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !(mEtPassword.getText().length() <= 0)) {
                    mPassword_clean.setVisibility(View.VISIBLE);
                    mPassword_show.setVisibility(View.VISIBLE);
                }
                if (!hasFocus) {
                    mPassword_clean.setVisibility(View.GONE);
                    mPassword_show.setVisibility(View.GONE);
                    // Leaving the password field empty shows the enter-password error.
                    checkInputPassword();
                }
            }
        });

    }

    private void textChanged() {
        // Login is enabled only when both fields are non-empty; for example, a typed account with
        // an empty password keeps the gray, disabled button.
        if (mEtAccount.getText().length() > 0 && mEtPassword.getText().length() > 0) {
            mConfirm.setBackgroundResource(R.drawable.btn_blue_selector);
            mConfirm.setEnabled(true);
        } else {
            mConfirm.setBackgroundResource(R.drawable.btn_gray_selector);
            mConfirm.setEnabled(false);
        }
    }

    private void checkInputPassword() {
        if (mEtPassword.getText().length() == 0) {
            setError(getString(R.string.please_input_psw));
        }
    }

    private void checkInputAccount() {
        // Empty input gets a prompt; otherwise PhoneUtils.checkPhone decides, and a failure shows
        // the correct-number error. The country code is not part of this check.
        if (mEtAccount.getText().length() == 0) {
            setError(getString(R.string.please_input_phone_number));
        } else if (!PhoneUtils.checkPhone(mEtAccount.getText().toString())) {
            setError(getString(R.string.please_input_right_phone_number));
        }
    }

    /**
     * All checks share this single error line, so the latest message replaces the earlier one.
     */
    private void setError(String tip_str) {
        mError_tips.setVisibility(View.VISIBLE);
        mError_tips.setText(tip_str);

    }

    private void bindData() {
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_login_root_view) {
            // hideKeybord hides only the clear button, so the eye icon is hidden here separately.
            if (mEtPassword.hasFocus()) {//如果密码框为焦点状态将密码明暗查询框再次隐藏
                mPassword_show.setVisibility(View.GONE);
            }
            // The account field is passed when it has focus; in every other case, including when
            // neither field has focus, the password field and its clear button are passed.
            hideKeybord(mContext, mEtAccount.hasFocus() ? mEtAccount : mEtPassword, mEdit_view,
                    mEtAccount.hasFocus() ? mAccount_clean : mPassword_clean);
        } else if (id == R.id.btn_login_account_clean) {//手机号清除，重新输入
            mEtAccount.setText("");
        } else if (id == R.id.btn_login_password_clean) {//密码清除，重新输入
            mEtPassword.setText("");
        } else if (id == R.id.iv_login_password_show) {//显示隐藏密码
            // Each tap flips the flag and applies the matching icon and transformation.
            mIsShowPass = !mIsShowPass;
            checkShow();
        } else if (id == R.id.btn_login_confirm) {//登录
            // Both values are trimmed, so leading or trailing spaces never reach the presenter,
            // although the button was enabled on untrimmed length.
            String account = mEtAccount.getText().toString().trim();
            String password = mEtPassword.getText().toString().trim();
            //区号+手机号
            account = mCountryCode + "~" + account;
            Logger.i("login---> account: "+account);
            // Example: country code "0086" and number "12345" are sent as account "0086~12345"; no
            // format check runs at this point, only the earlier focus-loss check.
            mPresenter.login(account, password);
        } else if (id == R.id.tv_login_register) {//跳转到注册界面
            startNewActivity(RegistActivity.class, false);
        } else if (id == R.id.tv_login_forget_psw) {//忘记密码
            startNewActivity(ForgetPasswordActivity.class, false);
        }else if (id == R.id.tv_login_country_code) {//获取区号
            // The picker's result arrives in onActivityResult under REQUEST_CODE_COUNTRY.
            Intent intent =new Intent(mContext,CountryCodeActivity.class);
            startActivityForResult(intent,REQUEST_CODE_COUNTRY);
        }
    }

    private void checkShow() {
        if (mIsShowPass) {
            mPassword_show.setImageResource(R.drawable.icon_eye_open);
            // HideReturnsTransformationMethod shows the characters as typed, while
            // PasswordTransformationMethod masks them.
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mPassword_show.setImageResource(R.drawable.icon_eye_close);
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor at the end of the text after the transformation changes.
        mEtPassword.setSelection(mEtPassword.getText().length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored unless both the request code and RESULT_OK match, so cancelling the picker keeps
        // the previous code.
        if (resultCode == Activity.RESULT_OK&&requestCode==REQUEST_CODE_COUNTRY) {
            String countryCode = data.getStringExtra("data");
            String nanoName = data.getStringExtra("nano_code");
            mCountryCode =countryCode;
            mNanoName=nanoName;
            // Example: a returned "0044" is shown as "+44", while login uses the full "0044".
            mCountry_code.setText("+"+countryCode.substring(2,countryCode.length()));

        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Part of LoginContract.ILoginView; lets the presenter read the current country selection.
     */
    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public String getNanoName() {
        return mNanoName;
    }


}

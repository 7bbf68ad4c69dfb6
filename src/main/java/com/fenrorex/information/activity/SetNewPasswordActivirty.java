/*
 * Lets a logged-in user change their password by entering the current one and a new one. initData
 * binds the views, wires the listeners and then reads the login record, so mLoginRes is set before
 * any click can reach modifyPassword. Each text field has a clear button. A text watcher shows
 * that button while the field has text. On a focus change, the button shows only while the field
 * is focused and non-empty. The confirm click checks connectivity and checks that both fields are
 * filled. It then sends the request on an IO thread and handles the reply on the main thread,
 * keeping the subscription so onDestroy can dispose it.
 */
package com.fenrorex.information.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.information.R;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.response.BaseBean;
import com.fenrorex.information.util.CountryCodeUtil;
import com.fenrorex.information.util.EmptyUtils;
import com.fenrorex.information.util.NetUtils;
import com.fenrorex.information.util.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SetNewPasswordActivirty extends HeaderActivity implements View.OnClickListener {
    private LinearLayout mRoot_view;
    private LinearLayout mEdit_view;
    private EditText mOriginal_password;
    private Button mOriginal_password_clean;
    private EditText mNew_password;
    private Button mNew_password_clean;
    private Button mConfirm;

    /**
     * Login record read in bindData; its username names the account whose password is changed.
     */
    private LoginRes mLoginRes;
    /**
     * Held so the pending request can be disposed in onDestroy.
     */
    private Disposable mDisposable;
    @Override
    public int initContextView(Bundle bundle) {
        return R.layout.activity_set_new_password_activirty;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(getString(R.string.setting_new_psw));
        // Views must be bound before bindListener attaches listeners to them; in the other order
        // the listener calls would hit null fields.
        bindView();
        bindListener();
        bindData();
    }

    private void bindView() {
        mRoot_view = findViewById(R.id.ll_set_new_password_root_view);
        mEdit_view = findViewById(R.id.ll_set_new_password_edit_view);
        mOriginal_password = findViewById(R.id.et_input_original_password);
        mOriginal_password_clean = findViewById(R.id.btn_original_password_clean);
        mNew_password = findViewById(R.id.et_input_new_password);
        mNew_password_clean = findViewById(R.id.btn_new_password_clean);
        mConfirm = findViewById(R.id.btn_set_new_password_confirm);
    }

    private void bindListener() {
        mRoot_view.setOnClickListener(this);
        mOriginal_password_clean.setOnClickListener(this);
        mNew_password_clean.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        mOriginal_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText("") from the clear button, so clearing the
                // field also hides its clear button.
                if (s.length() > 0) {
                    mOriginal_password_clean.setVisibility(View.VISIBLE);
                }else {
                    mOriginal_password_clean.setVisibility(View.GONE);

                }
            }
        });
        mNew_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mNew_password_clean.setVisibility(View.VISIBLE);
                }else {
                    mNew_password_clean.setVisibility(View.GONE);

                }
            }
        });
        mOriginal_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field always hides its button. Gaining focus shows it only if text
                // is already there, for example when the user returns to a filled field.
                if (hasFocus && mOriginal_password.getText().length() > 0) {
                    mOriginal_password_clean.setVisibility(View.VISIBLE);
                }else {
                    mOriginal_password_clean.setVisibility(View.GONE);
                }
            }
        });
        mNew_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mNew_password.getText().length() > 0) {
                    mNew_password_clean.setVisibility(View.VISIBLE);
                }else {
                    mNew_password_clean.setVisibility(View.GONE);
                }
            }
        });
    }


    private void bindData() {
        mLoginRes = ALoginResUtil.getLoginRes();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_set_new_password_root_view) {
            // A tap on the background hides the keyboard. The clear button passed belongs to
            // whichever field holds focus, and is the new-password one in every other case.
            hideKeybord(mContext, mOriginal_password, mEdit_view, mOriginal_password.hasFocus() ? mOriginal_password_clean : mNew_password_clean);
        }else if (id == R.id.btn_original_password_clean) {
            mOriginal_password.setText("");
        }else if (id == R.id.btn_new_password_clean) {
            mNew_password.setText("");
        }else if (id == R.id.btn_set_new_password_confirm) {
            // Without a connection the check shows its own toast and the request is never built.
            if (!NetUtils.isConnectedAndToast(mContext)) return;
            modifyPassword();
        }
    }

    private void modifyPassword() {
        // Both values are trimmed, so input of only spaces counts as empty and is rejected below,
        // and leading or trailing spaces are never sent.
        final String prePassword = mOriginal_password.getText().toString().trim();
        final String newPassword = mNew_password.getText().toString().trim();
        if (EmptyUtils.isEmpty(prePassword)) {
            UIUtils.showToast(mContext, getString(R.string.please_input_pre_psw));
            return;
        }
        if (EmptyUtils.isEmpty(newPassword)) {
            UIUtils.showToast(mContext, getString(R.string.please_input_new_psw));
            return;
        }
        // Loading is shown only after both checks pass; it is hidden again in onError or
        // onComplete.
        showLoading();
        String countryCode = CountryCodeUtil.getCountryCode(mContext);
        // Argument order is username, new password, then current password, followed by the device
        // country code.
        HttpApi.modifyPassword(mLoginRes.username, newPassword, prePassword,
                countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only code 8000 closes the screen. 9007 and 9000 each show their own
                        // message, and any other code leaves the screen open with no message. In
                        // each of these cases hideLoading waits for onComplete.
                        if (baseBean.getCode() == 8000) {
                            UIUtils.showToast(mContext, getString(R.string.opration_success));
                            finish();
                        }else if (baseBean.getCode() == 9007) {
                            UIUtils.showToast(mContext, getString(R.string.login_psw_error_please_input_right_psw));
                        }else if (baseBean.getCode() == 9000) {
                            UIUtils.showToast(mContext, getString(R.string.server_error));

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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
        // mDisposable stays null if no request was ever made, hence the check before disposing.
        if (null!=mDisposable){
            mDisposable.dispose();
        }
    }
}

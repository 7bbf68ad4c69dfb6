/*
 * Confirms the user's login password before letting them change the bound phone. The screen shows
 * the stored username, and the confirm button opens an edit dialog. The entered text is checked
 * locally for emptiness, minimum length and network, then sent with the country code and username
 * to checkLoginPassword. A response code of 8000 opens UpdatePhoneActivity, and any other reply
 * shows a password-error toast. The subscription is kept in mDisposable so that onDestroy can
 * dispose it.
 */
package com.fenrorex.information.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.information.R;
import com.fenrorex.information.dialog.ICommonEditDialog;
import com.fenrorex.information.factory.CustomDialogFactory;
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

/**
 * <p>Description: 绑定手机
 */
public class BindPhoneActivity extends HeaderActivity {

    private TextView mPhone_number;
    private Button mBtn_confirm;
    private ICommonEditDialog mCommonEditDialog;
    /**
     * Read once in initData. Its username is both displayed and sent with the password check.
     */
    private LoginRes mLoginRes;
    private Disposable mDisposable;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.bind_phone));
        mLoginRes = ALoginResUtil.getLoginRes();
        bindView();
        bindListener();
    }

    private void bindView(){
        mPhone_number = findViewById(R.id.tv_bind_phone_number);
        mBtn_confirm = findViewById(R.id.btn_bind_phone_confirm);
        mPhone_number.setText(mLoginRes.username);
    }

    private void bindListener(){
        mBtn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBindDialog();
            }
        });
    }

    private void showBindDialog(){
        // Each tap builds a new dialog and overwrites mCommonEditDialog, which the listeners below
        // then refer to.
        mCommonEditDialog = CustomDialogFactory.createCommonEditDialog(BindPhoneActivity.this)
                .setTitle(getString(R.string.make_account_safe_please_input_psw))
                .setBtnCancleText(getString(R.string.cancle))
                .setBtnConfirmText(getString(R.string.confirm))
                .setCanceledTouchOutside(false)
                .dialogShow();
        mCommonEditDialog.setOnCancleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, and no request is made.
                mCommonEditDialog.dialogDismiss();
            }
        });
        mCommonEditDialog.setOnConfirmClick(new ICommonEditDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(String content) {
                // The dialog closes before validation, so after an invalid entry shows its toast
                // the user must tap confirm again to retry.
                mCommonEditDialog.dialogDismiss();
                handleUpdatePhone(content);
            }
        });
    }

    private void handleUpdatePhone(String password){
        if (EmptyUtils.isEmpty(password)) {
            UIUtils.showToast(mContext, getString(R.string.please_setting_psw));
            return;
        }
        // Only the minimum length is checked here. A five-character entry such as "abc12" is
        // rejected with a toast, while any entry of six or more characters goes on to the network
        // check.
        if (password.length()<6) {
            UIUtils.showToast(mContext, getString(R.string.please_input_6_to_24_letter_number));
            return;
        }
        if (!NetUtils.isConnectedAndToast(BindPhoneActivity.this))
            return;
        String countryCode = CountryCodeUtil.getCountryCode(mContext);
        // The loading indicator is cleared in onError or onComplete, not in onNext.
        showLoading();

        // 校验当前登录账号的密码
        HttpApi.checkLoginPassword(countryCode, mLoginRes.username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A null bean is treated the same as a wrong password.
                        if (null!=baseBean && baseBean.getCode() == 8000){
                            mCommonEditDialog.dialogDismiss();
                            startNewActivity(UpdatePhoneActivity.class, false);
                        }else {
                            UIUtils.showToast(mContext, getString(R.string.password_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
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
        // Disposing stops delivery of a pending result, so no toast or screen start follows once
        // the activity is destroyed.
        if (null!=mDisposable){
            mDisposable.dispose();
        }
    }
}

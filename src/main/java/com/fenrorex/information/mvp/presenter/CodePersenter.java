/*
 * Sends and checks SMS codes over HttpApi, running each request on an io thread and handling the
 * reply on the main thread. Both calls show a loading indicator first and turn BaseBean result
 * codes into view messages. A checked code with result 8000 moves on to RegistImproveActivity,
 * carrying the account fields along as Intent extras. The presenter declares no fields of its own
 * and works only through the view it gets from BasePresenter.
 */
package com.fenrorex.information.mvp.presenter;

import android.content.Intent;

import com.fenrorex.information.R;
import com.fenrorex.information.activity.RegistImproveActivity;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.mvp.contract.CodeContract;
import com.fenrorex.information.response.BaseBean;
import com.fenrorex.universal.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CodePersenter extends BasePresenter<CodeContract.ICodeModel, CodeContract.ICodeView> implements CodeContract.ICodePresenter {
    public CodePersenter(CodeContract.ICodeView view) {
        super(view);
    }

    @Override
    public void checkSMSCode(final String phoneNumber, final String validateCode, final String password, final String areaCode, final String nanoName) {
        mView.showLoading();
        HttpApi.checkSmsCode(phoneNumber,validateCode,areaCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {

                        if (baseBean.getCode() == 8000) {
                            Intent intent = new Intent(mView.getActivity(), RegistImproveActivity.class);
                            intent.putExtra("username", phoneNumber);
                            intent.putExtra("password", password);
                            intent.putExtra("country_code", areaCode);
                            intent.putExtra("nano_code", nanoName);
                            mView.launchActivity(intent);
                        } else if (baseBean.getCode() == 9006) {
                            mView.showMessage(mView.getActivity().getString(R.string.sms_code_error_please_input_right_code));

                        }else if (baseBean.getCode() == 9007) {
                            mView.showMessage(mView.getActivity().getString(R.string.sms_code_error_please_input_right_code));

                        }else if(baseBean.getCode() == 9012){
                            mView.showMessage(mView.getActivity().getString(R.string.sms_code_past_due));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * Asks the server to send a code; opration, lang and countryCode go to HttpApi.getSmsCode
     * unchanged. onNext hides loading at once and maps 9001, 9100, 9000 and 9002 to their tips
     * messages, while any other code shows no message.
     */
    public void sendSMSCode(String phoneNumber, int opration, String lang, String countryCode) {
        mView.showLoading();
        HttpApi.getSmsCode(phoneNumber, opration, lang, countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.hideLoading();
                        if (baseBean.getCode() == 9001) {
                            mView.showMessage(mView.getActivity().getString(R.string.tips_user_existed));
                        } else if (baseBean.getCode() == 9100) {
                            mView.showMessage(mView.getActivity().getString(R.string.tips_opration_open));
                        } else if (baseBean.getCode() == 9000) {
                            mView.showMessage(mView.getActivity().getString(R.string.tips_smscode_get_faile));
                        }else if (baseBean.getCode() == 9002) {
                            mView.showMessage(mView.getActivity().getString(R.string.tips_account_not_exit));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // A failed request reuses the same text as result 9000.
                        mView.showMessage(mView.getActivity().getString(R.string.tips_smscode_get_faile));

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });

    }
}

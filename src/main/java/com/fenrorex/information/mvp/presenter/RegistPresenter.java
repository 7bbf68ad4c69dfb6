/*
 * Sends the phone number, opration, language and country code to HttpApi.getSmsCode after showing
 * loading, and handles the single BaseBean reply on the main thread. The reply's code picks either
 * a launch of the next screen or a message. Loading is hidden in onNext, onError and onComplete,
 * so a successful reply calls hideLoading twice and the view must tolerate that. nanoName is never
 * sent to the server; it is only handed to the next screen.
 */
package com.fenrorex.information.mvp.presenter;

import android.content.Intent;

import com.fenrorex.information.R;
import com.fenrorex.information.activity.CodeActivity;
import com.fenrorex.information.activity.SetNewPasswordByCodeActivity;
import com.fenrorex.information.config.Constant;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.mvp.contract.RegistContract;
import com.fenrorex.information.response.BaseBean;
import com.fenrorex.universal.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests an SMS code and, on success, opens the next step chosen by opration.
 */
public class RegistPresenter extends BasePresenter<RegistContract.IRegistModel, RegistContract.IRegistView> implements RegistContract.IRegistPresenter {
    public RegistPresenter(RegistContract.IRegistView view) {
        super(view);
    }


    @Override
    public void sendSMSCode(final String phoneNumber, final int opration, String lang, final String countryCode,final String nanoName) {
        mView.showLoading();
        // The request runs on the io scheduler and results are observed on the main thread, so
        // every observer method may call the view directly.
        HttpApi.getSmsCode(phoneNumber, opration, lang, countryCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean value) {
                        // Hidden before any branch, so the spinner is also gone when the code
                        // matches none of the handled values.
                        mView.hideLoading();
                        // On 8000, opration 1 opens CodeActivity and 2 opens
                        // SetNewPasswordByCodeActivity. Any other value launches nothing.
                        if(value.getCode() == 8000){

                            // Stays null when opration equals neither constant, and the null check
                            // below then skips the launch.
                            Intent intent = null;
                            if(opration == Constant.SMS_CODE_REGIST_OPRATION){
                                intent = new Intent(mView.getActivity(),CodeActivity.class);
                            }else if(opration == Constant.SMS_CODE_FIND_PSW_OPRATION){
                                intent = new Intent(mView.getActivity(),SetNewPasswordByCodeActivity.class);
                            }
                            if(null != intent){
                                // These extra keys must match what the target screens read.
                                // nanoName travels under "nano_code".
                                intent.putExtra("phone",phoneNumber);
                                intent.putExtra("country_code",countryCode);
                                intent.putExtra("nano_code",nanoName);
                                mView.launchActivity(intent);
                            }

                        }else if(value.getCode() == 9001){
                            // Codes 9001, 9100, 9000 and 9002 each map to their own message; any
                            // other non-8000 code shows nothing.
                            mView.showMessage(mView.getActivity().getString(R.string.tips_user_existed));
                        }else if(value.getCode() == 9100){
                            mView.showMessage(mView.getActivity().getString(R.string.tips_opration_open));
                        }else if(value.getCode() == 9000){
                            mView.showMessage(mView.getActivity().getString(R.string.tips_smscode_get_faile));
                        }else if(value.getCode() == 9002){
                            mView.showMessage(mView.getActivity().getString(R.string.tips_account_not_exit));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls onError instead of onComplete on failure, so loading must
                        // be hidden here as well.
                        mView.hideLoading();
                        // A transport error reuses the same message as server code 9000.
                        mView.showMessage(mView.getActivity().getString(R.string.tips_smscode_get_faile));
                    }

                    @Override
                    public void onComplete() {
                        // Reached after onNext on a normal finish, so hideLoading runs again here.
                        mView.hideLoading();
                    }
                });

    }
}

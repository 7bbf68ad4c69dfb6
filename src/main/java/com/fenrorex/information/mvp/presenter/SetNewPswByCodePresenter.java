/*
 * Presenter for resetting a password with an SMS code. sendSMSCode asks the server to send a code
 * and turns known error codes into messages. modifyPasswordByCode submits the username, new
 * password, code and area code; on code 8000 it shows a success toast and opens the login screen.
 * Both methods show loading first, run the HttpApi call on the io scheduler and handle the
 * response on the main thread, hiding loading on completion or error.
 */
package com.fenrorex.information.mvp.presenter;

import android.content.Intent;

import com.fenrorex.information.R;
import com.fenrorex.information.activity.LoginAvtivity;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.mvp.contract.SetNewPasswordByCodeContract;
import com.fenrorex.information.response.BaseBean;
import com.fenrorex.information.util.UIUtils;
import com.fenrorex.universal.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SetNewPswByCodePresenter extends BasePresenter<SetNewPasswordByCodeContract.ISetNewPswModel, SetNewPasswordByCodeContract.ISetNewPswView> {


    public SetNewPswByCodePresenter(SetNewPasswordByCodeContract.ISetNewPswView view) {
        super(view);
    }


    public void modifyPasswordByCode(String username, String password, String validate,String areaCode) {
        mView.showLoading();
        HttpApi.modifyPasswordByCode(username, password, validate,areaCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // 9006 and 9007 both show the wrong-code text and 9012 shows the
                        // expired-code text; any code not listed falls back to the bad-network
                        // text. Loading is not hidden here but in onComplete.
                        if (baseBean.getCode() == 8000) {
                            UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.opration_success));
                            Intent intent = new Intent(mView.getContext(), LoginAvtivity.class);
                            // LoginAvtivity is launched but this screen is not closed here.
                            mView.launchActivity(intent);

                        } else if (baseBean.getCode() == 9006) {
                            UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.sms_code_error_please_input_right));

                        } else if (baseBean.getCode() == 9007) {
                            UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.sms_code_error_please_input_right));

                        } else if (baseBean.getCode() == 9012) {
                            UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.sms_code_overdue_please_get));

                        } else {
                            UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.error_network_bad));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the spinner is cleared on this path; unlike sendSMSCode, no message
                        // is shown.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });

    }

    /**
     * opration and lang go to HttpApi.getSmsCode unchanged; this presenter does not read them.
     */
    public void sendSMSCode(final String phoneNumber, final int opration, String lang, final String countryCode) {
        mView.showLoading();
        HttpApi.getSmsCode(phoneNumber, opration, lang, countryCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean value) {
                        // Loading is hidden at once so the message below is visible; any code not
                        // matched below, such as 8000, produces no message.
                        mView.hideLoading();

                        if(value.getCode() == 9001){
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
                        mView.hideLoading();
                        // A failed request shows the same text as server code 9000.
                        mView.showMessage(mView.getActivity().getString(R.string.tips_smscode_get_faile));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });

    }
}

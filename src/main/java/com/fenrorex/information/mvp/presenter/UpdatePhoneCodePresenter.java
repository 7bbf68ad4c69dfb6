/*
 * Drives the change-phone-number flow: it requests an SMS code, verifies the code the user types,
 * and on result code 8000 submits the new number. After a successful submit it rewrites the cached
 * login record, opens AccountAndSafeActivity and closes this screen. Every request runs on the io
 * scheduler and reports on the Android main thread, so toasts and view calls happen on the UI
 * thread. checkSMSCode chains into modifyPhoneNumber, and the loading indicator it shows stays up
 * until modifyPhoneNumber's observer hides it. All three observers write the shared mDisposable,
 * which onDestroy disposes.
 */
package com.fenrorex.information.mvp.presenter;

import android.content.Intent;

import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.information.R;
import com.fenrorex.information.activity.AccountAndSafeActivity;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.mvp.contract.UpdatePhoneCodeContract;
import com.fenrorex.information.response.BaseBean;
import com.fenrorex.information.util.CountryCodeUtil;
import com.fenrorex.information.util.UIUtils;
import com.fenrorex.universal.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UpdatePhoneCodePresenter extends BasePresenter<UpdatePhoneCodeContract.IUpdatePhoneCodeModel, UpdatePhoneCodeContract.IUpdatePhoneCodeView> {

    /**
     * Holds only the latest subscription from obtainSMSCode, checkSMSCode or modifyPhoneNumber.
     * Each new one replaces the previous, so onDestroy disposes just the last.
     */
    private Disposable mDisposable;

    /**
     * The callbacks below reach the view through the inherited mView, never through a field of
     * this class.
     */
    public UpdatePhoneCodePresenter(UpdatePhoneCodeContract.IUpdatePhoneCodeView view) {
        super(view);
    }

    /**
     * Requests an SMS code for phoneNumber under areaCode, passing the fixed arguments 4 and "0"
     * to HttpApi.getSmsCode. Only a code other than 8000 gives feedback: 9001 shows phone_exist,
     * 9006 and 9007 show the code-error text, and 9012 shows sms_code_overdue. Any other code
     * shows nothing.
     */
    public void obtainSMSCode(String phoneNumber, String areaCode) {
        mView.showLoading();
        // subscribeOn moves the network call onto an io thread and observeOn brings the callbacks
        // back to the main thread, where mView and UIUtils.showToast are used.
        HttpApi.getSmsCode(phoneNumber, 4, "0", areaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Loading is hidden in onNext, onError and onComplete alike, so it clears
                        // on every path.
                        mView.hideLoading();
                        if (baseBean.getCode() != 8000) {
                            if (baseBean.getCode() == 9001) {
                                UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.phone_exist));
                            } else if (baseBean.getCode() == 9006) {
                                //验证码错误，请重新输入
                                UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.sms_code_error_please_input_right));
                            } else if (baseBean.getCode() == 9007) {
                                //验证码错误，请重新输入
                                UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.sms_code_error_please_input_right));
                            } else if (baseBean.getCode() == 9012) {
                                //验证码过期，请重新获取
                                UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.sms_code_overdue));
                            }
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
     * Verifies the typed code. On 8000 it goes straight on to modifyPhoneNumber with the same
     * number and area code. Every other code hides the loader, and 9001, 9006, 9007 and 9012 also
     * show a toast.
     */
    public void checkSMSCode(String phoneNumber, String code, String areaCode) {
        mView.showLoading();
        HttpApi.checkSmsCode(phoneNumber, code, areaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // hideLoading is not called on this branch, so the loader shown above
                        // stays visible while modifyPhoneNumber runs.
                        if (baseBean.getCode() == 8000) {
                            modifyPhoneNumber(phoneNumber, areaCode);
                        } else if (baseBean.getCode() == 9001) {
                            mView.hideLoading();
                            //账号已存在
                            UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.phone_exist));
                        } else if (baseBean.getCode() == 9006) {
                            mView.hideLoading();
                            //验证码错误，请重新输入
                            UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.sms_code_error_please_input_right));
                        } else if (baseBean.getCode() == 9007) {
                            mView.hideLoading();
                            //验证码错误，请重新输入
                            UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.sms_code_error_please_input_right));
                        } else if (baseBean.getCode() == 9012) {
                            mView.hideLoading();
                            //验证码过期，请重新获取
                            UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.sms_code_overdue));
                        } else {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                    }

                    // The loader is left alone here. After a 8000 result it is hidden later by
                    // modifyPhoneNumber's onError or onComplete, and every other code has already
                    // hidden it in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Submits the new number with shortName from CountryCodeUtil.getNanoName and monoid from the
     * cached LoginRes; both are read on the calling thread before subscribing.
     */
    private void modifyPhoneNumber(String phoneNumber, String areaCode) {
        String shortName = CountryCodeUtil.getNanoName(mView.getContext());
        LoginRes loginRes = ALoginResUtil.getLoginRes();
        HttpApi.modifyPhoneNumber(areaCode, shortName, phoneNumber, loginRes.monoid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The response is null-checked before its code is read. A non-8000 result
                        // does nothing here and the loader is cleared by onComplete or onError.
                        if (null != baseBean && baseBean.getCode() == 8000) {
                            UIUtils.showToast(mView.getContext(), mView.getContext().getString(R.string.opration_success));
                            // The cache is updated before launchActivity and killMyself, so the
                            // stored login record already holds the new number when the next
                            // screen starts.
                            updateUserInfo(areaCode, phoneNumber);
                            mView.launchActivity(new Intent(mView.getContext(), AccountAndSafeActivity.class));
                            mView.killMyself();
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
     * Rewrites the cached login record: account becomes areaCode, "~" and the number (e.g. "44"
     * and "7000000000" give "44~7000000000"). username becomes the bare number. The record is then
     * stored back through setLoginRes.
     */
    private void updateUserInfo(String areaCode, String newPhoneNumber) {

        LoginRes loginRes = ALoginResUtil.getLoginRes();
        loginRes.account = areaCode + "~" + newPhoneNumber;
        loginRes.username = newPhoneNumber;
        ALoginResUtil.setLoginRes(loginRes);
    }

    /**
     * super.onDestroy runs first, then only the most recent subscription is disposed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until an obtainSMSCode, checkSMSCode or modifyPhoneNumber subscription starts.
        if (null != mDisposable) {
            mDisposable.dispose();
        }
    }
}

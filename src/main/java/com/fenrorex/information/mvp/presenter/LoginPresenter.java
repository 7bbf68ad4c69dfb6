/*
 * Logs in through MessageModel on a pooled worker thread, then returns to the UI thread to act on
 * the resulting LoginStateEnum. A successful login saves the view's country code and nano name
 * through CountryCodeUtil, opens MineActivity and closes the login screen. The failure states
 * become messages.
 */
package com.fenrorex.information.mvp.presenter;

import android.content.Intent;

import com.fenrorex.asmack.imenum.LoginStateEnum;
import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.information.R;
import com.fenrorex.information.activity.MineActivity;
import com.fenrorex.information.factory.ThreadPoolFactory;
import com.fenrorex.information.mvp.contract.LoginContract;
import com.fenrorex.information.util.CountryCodeUtil;
import com.fenrorex.information.util.NetUtils;
import com.fenrorex.universal.mvp.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginContract.ILoginModel, LoginContract.ILoginView> implements LoginContract.ILoginPresenter {
    private final MessageModel mMessageModel;

    public LoginPresenter(LoginContract.ILoginView view) {
        super(view);
        // Built from view.getActivity() in the constructor, so the view must already return its
        // Activity when the presenter is created.
        mMessageModel = new MessageModel(view.getActivity());
    }

    @Override
    public void login(final String account, final String password) {
        mView.showLoading();
        ThreadPoolFactory.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                // Called on the pool thread; the result is held in a final local so the UI-thread
                // runnable below can capture it.
                final LoginStateEnum loginState = mMessageModel.login(account, password);
                // View calls must happen on the UI thread, so the result is handled through
                // runOnUiThread, and loading is hidden whatever the state.
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        if (loginState == LoginStateEnum.SUCCESS) {
                            CountryCodeUtil.setCountryCode(mView.getContext(),mView.getCountryCode());
                            CountryCodeUtil.setNanoName(mView.getContext(),mView.getNanoName());
                            mView.launchActivity(new Intent(mView.getContext(), MineActivity.class));
                            mView.killMyself();
                        } else if (loginState == LoginStateEnum.ACCOUNTERROR) {
                            mView.showMessage(mView.getContext().getString(R.string.account_no_exit));
                        } else if (loginState == LoginStateEnum.PSWERROR) {
                            mView.showMessage(mView.getActivity().getString(R.string.account_or_psw_error));
                        } else if (loginState == LoginStateEnum.AUTHERROR) {
                            // AUTHERROR shows the bad-network message only when there is no
                            // connection; otherwise, like any state not listed here, it shows
                            // nothing.
                            if (!NetUtils.isConnected(mView.getActivity())) {
                                mView.showMessage(mView.getActivity().getString(R.string.error_network_bad));
                            }
                        } else if (loginState == LoginStateEnum.SERVERERROR) {
                            mView.showMessage(mView.getActivity().getString(R.string.server_error));
                        }
                    }
                });
            }
        });
    }
}

/*
 * Declares the login view, model and presenter interfaces; the view also reports the chosen
 * country code and nano name, which LoginPresenter saves once a login succeeds.
 */
package com.fenrorex.information.mvp.contract;

import android.app.Activity;
import android.content.Context;

import com.fenrorex.universal.mvp.IModel;
import com.fenrorex.universal.mvp.IPresenter;
import com.fenrorex.universal.mvp.IView;

public interface LoginContract {
    interface ILoginView extends IView {
        Context getContext();
        Activity getActivity();
        String getNanoName();
        String getCountryCode();
    }

    interface ILoginModel extends IModel {

    }

    interface ILoginPresenter extends IPresenter {
        void login(String account, String password);
    }

}

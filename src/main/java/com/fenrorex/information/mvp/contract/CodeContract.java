/*
 * Declares view, model and presenter interfaces for an SMS code check; the view must supply its
 * Activity, and the presenter takes phone number, code, password, area code and nanoName.
 */
package com.fenrorex.information.mvp.contract;

import android.app.Activity;

import com.fenrorex.universal.mvp.IModel;
import com.fenrorex.universal.mvp.IPresenter;
import com.fenrorex.universal.mvp.IView;

public interface CodeContract {
    interface ICodeView extends IView {
        Activity getActivity();
    }
    interface ICodeModel extends IModel {

    }
    interface ICodePresenter extends IPresenter {
        void checkSMSCode(String phoneNumber, String validateCode, String password, String areaCode,String nanoName);
    }
}

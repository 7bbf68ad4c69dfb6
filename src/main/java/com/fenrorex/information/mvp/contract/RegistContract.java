/*
 * Groups the view, model and presenter interfaces of one MVP trio; the presenter's single call
 * sends an SMS code, and the view hands it a Context and an Activity.
 */
package com.fenrorex.information.mvp.contract;

import android.app.Activity;
import android.content.Context;

import com.fenrorex.universal.mvp.IModel;
import com.fenrorex.universal.mvp.IPresenter;
import com.fenrorex.universal.mvp.IView;

public interface RegistContract {
    interface IRegistView extends IView {
        /**
         * Implementers must use the name getCotext exactly as spelled here.
         */
        Context getCotext();
        Activity getActivity();

    }
    /**
     * Adds nothing beyond IModel.
     */
    interface IRegistModel extends IModel {

    }
    interface IRegistPresenter extends IPresenter {
        /**
         * This five-argument sendSMSCode differs from CodePersenter.sendSMSCode, which takes no
         * nanoName and overrides nothing.
         */
        void sendSMSCode(String phoneNumber, int opration, String lang, String countryCode, String nanoName);
    }
}

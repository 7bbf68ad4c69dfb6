/*
 * Declares view and model interfaces alone: the view must supply a Context and an Activity on top
 * of IView, and the model extends IModel unchanged.
 */
package com.fenrorex.information.mvp.contract;

import android.app.Activity;
import android.content.Context;

import com.fenrorex.universal.mvp.IModel;
import com.fenrorex.universal.mvp.IView;

public interface UpdatePhoneCodeContract {
    interface IUpdatePhoneCodeView extends IView {
        Context getContext();
        Activity getActivity();
    }
    interface IUpdatePhoneCodeModel extends IModel {

    }
}

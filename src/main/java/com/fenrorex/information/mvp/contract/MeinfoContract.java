/*
 * Declares view, model and presenter interfaces for saving user info as a SetUserInfo plus a field
 * flag, and an avatar from a picture path plus a LoginRes. The view gets the outcomes through
 * onSaveResult, with the same argument types, and onAvatarSaveResult.
 */
package com.fenrorex.information.mvp.contract;

import android.app.Activity;
import android.content.Context;

import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.requestBean.SetUserInfo;
import com.fenrorex.universal.mvp.IModel;
import com.fenrorex.universal.mvp.IPresenter;
import com.fenrorex.universal.mvp.IView;

public interface MeinfoContract {
    interface IMeinfoView extends IView {
        Context getContext();
        Activity getActivity();
        void onSaveResult(SetUserInfo info, String flag);
        void onAvatarSaveResult(String avatar);
    }
    interface IMeinfoModel extends IModel {

    }
    interface IMeinfoPresenter extends IPresenter {
        /**
         * Takes the user info and the name of the field being saved, such as "nickname".
         */
        void saveUserInfo(SetUserInfo info, String flag);
        void saveAvatarToServer(String avatarpicpath, LoginRes loginRes);
    }
}

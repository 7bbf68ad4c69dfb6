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
        /**
         * These callbacks take the same types as the presenter calls, so a result can carry what
         * its call started with.
         */
        void onSaveResult(SetUserInfo mUserInfo, String avatorPicPath);
        void onAvatarSaveResult(String avatar);
    }
    interface IMeinfoModel extends IModel {

    }
    interface IMeinfoPresenter extends IPresenter {
        /**
         * Takes the user info and a local picture path.
         */
        void saveUserInfo(SetUserInfo mUserInfo, String avatorPicPath);
        void saveAvatarToServer(String avatarpicpath, LoginRes loginRes);
    }
}

package com.fenrorex.information.mvp.contract;

import android.app.Activity;

import com.fenrorex.universal.mvp.IModel;
import com.fenrorex.universal.mvp.IPresenter;
import com.fenrorex.universal.mvp.IView;

public interface RegistImproveContract {
    interface IRegistImproveView extends IView {
        Activity getActivity();

        String getCountryCode();

        String getNanoName();
    }

    interface IRegistImproveModel extends IModel {

    }

    interface IRegistImprovePresenter extends IPresenter {
        void goTakePic();

        void goChosePic();

        String getCaptureFilePath();

        /**
         * register and saveAvatarToServer take the same account fields in the same order. Only the
         * third argument differs: an avatar versus a local avatar picture path.
         */
        void register(String username, String password, String avatar, String nickname, String sex, String adr, String fromSource);

        void saveAvatarToServer(String username, String password, String avatarPicPath, String nickname, String sex, String adr, String fromSource);
    }

}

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
         * last argument differs: an avatar versus a local avatar picture path.
         */
        void register(String phone, String password, String area_code, String nano_name, String nickname, String sex, String avatar);

        void saveAvatarToServer(String username, String password, String area_code, String nano_name, String nickname, String male, String avatarpicpath);
    }

}

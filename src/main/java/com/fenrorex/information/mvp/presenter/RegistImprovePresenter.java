/*
 * Presenter for the profile step of registration, where the user adds an avatar and profile
 * fields. The avatar comes from the camera, where goTakePic stores a timestamped target path in
 * mCapturePath that getCaptureFilePath later returns, or from the gallery picker in goChosePic;
 * the view starts both for a result. saveAvatarToServer uploads the picture when there is one and
 * passes the stored file path to register, which calls the registration API and, on code 8000,
 * logs in through MessageModel on the pool thread. The resulting login state decides whether
 * MineActivity opens and this screen closes, an error message appears, or LoginAvtivity opens.
 */
package com.fenrorex.information.mvp.presenter;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.fenrorex.asmack.imenum.LoginStateEnum;
import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.information.R;
import com.fenrorex.information.activity.LoginAvtivity;
import com.fenrorex.information.activity.MineActivity;
import com.fenrorex.information.activity.RegistImproveActivity;
import com.fenrorex.information.factory.ThreadPoolFactory;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.mvp.contract.RegistImproveContract;
import com.fenrorex.information.response.BaseBean;
import com.fenrorex.information.util.NetUtils;
import com.fenrorex.logger.Logger;
import com.fenrorex.universal.common.Constant;
import com.fenrorex.universal.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class RegistImprovePresenter extends BasePresenter<RegistImproveContract.IRegistImproveModel, RegistImproveContract.IRegistImproveView> implements RegistImproveContract.IRegistImprovePresenter {
    /**
     * Built from the view's activity in the constructor and used only by handleLogin to log in
     * right after registering.
     */
    private final MessageModel mMessageModel;
    public RegistImprovePresenter(RegistImproveContract.IRegistImproveView view) {
        super(view);
        mMessageModel = new MessageModel(view.getActivity());
    }
    /**
     * Target path of the latest camera request; it stays null until goTakePic first runs, so
     * getCaptureFilePath returns null before then, and each new request overwrites it.
     */
    private String mCapturePath;

    @Override
    public void goTakePic() {
        String status = Environment.getExternalStorageState();
        // Without mounted external storage nothing is launched and mCapturePath keeps its previous
        // value.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // getCapturePath returns an empty string when the image directory cannot be created.
            mCapturePath = getCapturePath();
            Logger.i("captruePath: "+mCapturePath);
            Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(mCapturePath);
            // Below Android N a file Uri is passed directly. From N on, exposing a file Uri to
            // another app throws FileUriExposedException, so the path is inserted into MediaStore
            // and the content Uri it returns is passed instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri imageUri = Uri.fromFile(file);
                picIntent.putExtra("orientation", 0);
                picIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                mView.launchActivityForResult(picIntent,RegistImproveActivity.REQUEST_CODE_TAKE_PIC);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                // The returned content Uri names the MediaStore row whose DATA column holds this
                // file's absolute path.
                Uri uri = mView.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);
                picIntent.putExtra("orientation", 0);
                picIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                mView.launchActivityForResult(picIntent,RegistImproveActivity.REQUEST_CODE_TAKE_PIC);
            }
        }
    }

    @Override
    public void goChosePic() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mView.launchActivityForResult(intent, RegistImproveActivity.REQUEST_CODE_CHOOSE_PIC);
    }
    @Override
    public String getCaptureFilePath() {
        return mCapturePath;
    }
    @Override
    public void register(final String username, final String password, String avatar, final String nickname, String sex, String adr, final String fromSource) {
        // The country code and getNanoName value are read from the view when the request is built,
        // not passed in by the caller.
        HttpApi.regist(username, password, avatar, nickname, sex, adr,fromSource,mView.getCountryCode(),mView.getNanoName()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean value) {
                        if(null != value){
                            Logger.i("register onNext: "+value.toString());
                            // Only 8000 goes on to log in with the same username and password;
                            // 9000 shows the server error text, and any other code shows nothing.
                            if(value.getCode() == 8000){
                                handleLogin(username, password);
                            }else if(value.getCode() == 9000){
                                mView.showMessage(mView.getActivity().getString(R.string.server_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("register onError: " + e);
                        mView.hideLoading();
                        mView.showMessage(mView.getActivity().getString(R.string.opration_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs the blocking MessageModel.login on the pool thread, then switches to the UI thread to
     * hide loading and act on the LoginStateEnum. SUCCESS opens MineActivity and closes this
     * screen. ACCOUNTERROR and PSWERROR show their own texts. AUTHERROR shows a message only when
     * the device is offline. SERVERERROR opens LoginAvtivity without closing this screen. Any
     * other state only hides loading.
     */
    private void handleLogin(final String account, final String password) {
        ThreadPoolFactory.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                final LoginStateEnum loginState = mMessageModel.login(account, password);
                Logger.i("regist login: "+loginState);
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        if (loginState == LoginStateEnum.SUCCESS) {
                            mView.launchActivity(new Intent(mView.getActivity(), MineActivity.class));
                            mView.killMyself();
                        } else if (loginState == LoginStateEnum.ACCOUNTERROR) {
                            mView.showMessage(mView.getActivity().getString(R.string.account_no_exit));
                        } else if (loginState == LoginStateEnum.PSWERROR) {
                            mView.showMessage(mView.getActivity().getString(R.string.account_or_psw_error));
                        } else if (loginState == LoginStateEnum.AUTHERROR) {
                            if (!NetUtils.isConnected(mView.getActivity())) {
                                mView.showMessage(mView.getActivity().getString(R.string.error_network_bad));
                            }
                        } else if (loginState == LoginStateEnum.SERVERERROR) {
                            mView.launchActivity(new Intent(mView.getActivity(), LoginAvtivity.class));
                        }
                    }
                });
            }
        });

    }

    /**
     * Uploads the picked picture first and registers with the file path the server stored. With
     * no picture picked, registers without an avatar.
     */
    @Override
    public void saveAvatarToServer(final String username, final String password, String avatar, final String nickname, final String sex, final String adr, final String fromSource) {
        if (null == avatar) {
            register(username, password, null, nickname, sex, adr, fromSource);
            return;
        }
        // No monoid exists before registering, so the phone number names the upload.
        HttpApi.uploadFile(avatar, username, 3).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean value) {
                        try {
                            JSONObject jsonObject = new JSONObject(value.getBodyContent());
                            // optString gives an empty string when filePath is absent, so
                            // registration still runs, with an empty avatar.
                            register(username, password, jsonObject.optString("filePath"), nickname, sex, adr, fromSource);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.showMessage(mView.getActivity().getString(R.string.opration_failed));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("upload avatar onError: ");
                        // On upload failure register is never called, so no account is created.
                        mView.showMessage(mView.getActivity().getString(R.string.opration_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @NonNull
    private String getCapturePath() {
        // Example: with Constant.PATH_CACHE as C, the result is C/information/image/ followed by
        // the current time in milliseconds, with no file extension.
        String dir = Constant.PATH_CACHE + "/" + "information" + "/" + "image";
        // 判断该目录是否存在
        File imageDir = new File(dir);
        if (!imageDir.exists()) {
            // 如果不存在就创建该目录（可能是多重目录）
            boolean isSuccess = imageDir.mkdirs();
            if (isSuccess) {
                // The millisecond timestamp keeps capture paths apart unless two are made within
                // the same millisecond.
                return imageDir.getAbsolutePath() + "/" + System.currentTimeMillis();
            } else {
                // An empty string, not null, marks that the directory could not be created.
                return "";
            }
        } else {
            // 存在则直接返回路径
            return imageDir.getAbsolutePath() + "/" + System.currentTimeMillis();
        }
    }
}

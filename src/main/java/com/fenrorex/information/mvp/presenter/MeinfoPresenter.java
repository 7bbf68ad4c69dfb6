/*
 * Presenter for the user's own profile screen that writes edits to the user record through
 * AsmackApi.updateLoginUserInfo without blocking the main thread. saveUserInfo sends a filled
 * SetUserInfo directly. saveAvatarToServer first uploads the image through HttpApi, then builds a
 * SetUserInfo holding only the username and the returned file path, and makes the same update.
 * Both methods check connectivity, show loading, run the blocking update on the normal thread pool
 * and post the outcome back with runOnUiThread, so the view is touched only on the main thread. A
 * non-null update result counts as success and triggers the matching view callback.
 */
package com.fenrorex.information.mvp.presenter;

import com.fenrorex.asmack.api.AsmackApi;
import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.requestBean.SetUserInfo;
import com.fenrorex.information.R;
import com.fenrorex.information.factory.ThreadPoolFactory;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.mvp.contract.MeinfoContract;
import com.fenrorex.information.response.BaseBean;
import com.fenrorex.information.util.NetUtils;
import com.fenrorex.universal.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class MeinfoPresenter extends BasePresenter<MeinfoContract.IMeinfoModel, MeinfoContract.IMeinfoView> implements MeinfoContract.IMeinfoPresenter{

    public MeinfoPresenter(MeinfoContract.IMeinfoView iView) {
        super(iView);

    }

    @Override
    public void saveUserInfo(final SetUserInfo info,final String flag) {
        // When isConnectedAndToast reports no connection, return before showLoading so no spinner
        // is left waiting for a hide call.
        if(!NetUtils.isConnectedAndToast(mView.getContext())){
            return;
        }

        mView.showLoading();
        ThreadPoolFactory.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                // Blocking call made on a pool thread; only a null return is treated as failure,
                // whatever the returned string holds.
                final String result = AsmackApi.updateLoginUserInfo(info);
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding comes before the branch, so the spinner clears whether the update
                        // worked or not.
                        mView.hideLoading();
                        if (null != result) {
                            mView.showMessage(mView.getContext().getString(R.string.opration_success));
                            // flag is never read here; it is only handed back together with info
                            // in onSaveResult.
                            mView.onSaveResult(info,flag);
                        }else{
                            mView.showMessage(mView.getContext().getString(R.string.opration_failed));
                        }
                    }
                });

            }
        });

    }

    @Override
    public void saveAvatarToServer(String imaPath,final LoginRes loginRes) {
        if(!NetUtils.isConnectedAndToast(mView.getContext())){
            return;
        }
        mView.showLoading();
        // Loading is hidden only in onError and onComplete, not in onNext. That way a
        // JSONException still ends with the spinner hidden. The user record is then updated on
        // the pool thread, and its outcome is posted back like in saveUserInfo.
        HttpApi.uploadFile(imaPath,loginRes.monoid,3).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(BaseBean value) {
                        try {
                            // optString returns an empty string for a missing key, so a body
                            // without httpUrl or filePath still reaches the user update.
                            JSONObject jsonObject = new JSONObject(value.getBodyContent());
                            String httpUrl = jsonObject.optString("httpUrl");
                            String filePath = jsonObject.optString("filePath");
                            // Example: httpUrl "H/" and filePath "p.jpg" give "H/p.jpg"; the view
                            // receives this full URL while the user record stores only filePath.
                            final String fullImageUrl = httpUrl + filePath;
                            final SetUserInfo setUserInfo = new SetUserInfo();
                            setUserInfo.setUsername(loginRes.username);
                            setUserInfo.setAvatar(filePath);
                            ThreadPoolFactory.getNormalPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    final String result = AsmackApi.updateLoginUserInfo(setUserInfo);
                                    mView.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != result) {
                                                mView.showMessage(mView.getContext().getString(R.string.opration_success));
                                                mView.onAvatarSaveResult(fullImageUrl);
                                            }else{
                                                mView.showMessage(mView.getContext().getString(R.string.opration_failed));
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON never reaches the user update; only
                            // the failure text is shown.
                            mView.showMessage(mView.getContext().getString(R.string.opration_failed));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so loading has to be
                        // hidden on this path as well.
                        mView.hideLoading();
                        mView.showMessage(mView.getContext().getString(R.string.opration_failed));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

/*
 * Shows a web page supplied by the server and chosen by an integer flag from the launching intent.
 * initData reads the flag, sets a matching header title, configures the WebView and then requests
 * the page. HttpApi.getProtocolHtml runs on an IO thread and its result comes back on the main
 * thread. A successful response carries JSON whose content field is the URL loaded into the
 * WebView. The subscription is kept so that onDestroy can cancel a request still in flight.
 */
package com.fenrorex.information.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrorex.information.R;
import com.fenrorex.information.config.Constant;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.response.BaseBean;
import com.fenrorex.information.util.EmptyUtils;
import com.fenrorex.information.util.WebViewUtils;
import com.fenrorex.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlActivity extends HeaderActivity {
    private WebView mWebview;
    private int mFlag;
    /**
     * Held so the pending request can be disposed in onDestroy.
     */
    private Disposable mDisposable;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        // Called before the layout holding the WebView is returned for inflation.
        WebViewUtils.hookWebView();
        return R.layout.activity_html;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without the extra, the protocol page is shown.
        mFlag = getIntent().getIntExtra("flag", Constant.HTML_TYPE_PROTOCAL);
        initTitle();
        initWebview();
        requestH5();
    }

    private void initTitle() {
        // The protocol and help flags are matched first and other flags go through a second set of
        // checks; a flag matching none of them leaves the title text and back button unset.
        if (mFlag == Constant.HTML_TYPE_PROTOCAL) {
            setTitle(getString(R.string.protocal_content));
        } else if (mFlag == Constant.HTML_TYPE_HELP) {
            setTitle(getString(R.string.help));
        }else {
            if (mFlag == Constant.HTML_TYPE_HELP) {
                setTitle(getString(R.string.help));
            } else if (mFlag == 3) {
                setTitle(getString(R.string.protocal_content));
            } else if (mFlag == Constant.HTML_TYPE_SERVER) {
                setTitle(getString(R.string.server_content));
            }
        }

    }

    private void initWebview() {
        mWebview = findViewById(R.id.webview);
        WebSettings webSettings = mWebview.getSettings();
        // JavaScript is turned on so the served pages can run scripts.
        webSettings.setJavaScriptEnabled(true);
        //不使用缓存，只从网络获取数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //设置可以被显示的屏幕控制
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置是否支持变焦
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        mWebview.setWebViewClient(new WebViewClient());
    }

    /**
     * 请求H5页面
     */
    private void requestH5() {
        // The loading dialog stays up until onNext or onError hides it.
        showLoading();
        HttpApi.getProtocolHtml(mFlag).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(BaseBean value) {
                        Logger.i("zer,html onNext: " + value.toString());
                        hideLoading();
                        // Only a response code of 8000 counts as success; any other code shows the
                        // failure message and loads nothing.
                        if (value.getCode() == 8000) {
                            JSONObject jsonObject = null;
                            try {
                                // An empty body is ignored and leaves the WebView blank; a body
                                // that is not valid JSON only has its stack trace printed.
                                if (EmptyUtils.isNotEmpty(value.getBodyContent())) {
                                    jsonObject = new JSONObject(value.getBodyContent());
                                    String url = jsonObject.optString("content");
                                    mWebview.loadUrl(url);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage(getString(R.string.opration_failed));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("zer,html onError: " + e.toString());
                        hideLoading();
                        // A failed request ends here with the same failure message as a
                        // non-success code.
                        showMessage(getString(R.string.opration_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mDisposable is null if the activity is destroyed before the subscription started.
        if (null!=mDisposable){
            mDisposable.dispose();
        }
    }
}

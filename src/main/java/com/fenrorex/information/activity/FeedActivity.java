/*
 * Sends user feedback. A multi-line content field and a contact field are submitted with the
 * logged-in user's monoid. The submit button is enabled only once the content reaches 15
 * characters. The keyboard opens on load and is closed by tapping the background or the title's
 * back action. Success shows a toast and finishes, while failure hides the loading view and shows
 * a failure toast.
 */
package com.fenrorex.information.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.information.R;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.response.BaseBean;
import com.fenrorex.information.util.KeyBoardUtils;
import com.fenrorex.information.util.NetUtils;
import com.fenrorex.information.util.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * <p>Description: 意见反馈
 */
public class FeedActivity extends HeaderActivity implements View.OnClickListener {

    private EditText mFeed_content;
    private EditText mInput_contract;
    private Button mFeed_confirm;
    private LinearLayout mRoot_view;
    /**
     * Loaded in bindData, it supplies the monoid sent with each submission.
     */
    private LoginRes mLoginRes;
    /**
     * Held so the pending request can be disposed in onDestroy.
     */
    private Disposable mDisposable;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_feed;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.feed), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed before finishing so that it does not stay open over the
                // previous screen.
                KeyBoardUtils.closeKeybord(mFeed_content, mContext);
                finish();
            }
        });
        bindView();
        bindListener();
        bindData();
    }

    private void bindView(){
        mRoot_view = findViewById(R.id.ll_feed_root_view);
        mFeed_content = findViewById(R.id.et_feed_content);
        mInput_contract = findViewById(R.id.et_input_contract);
        mFeed_confirm = findViewById(R.id.btn_feed_confirm);
    }

    private void bindListener(){
        mRoot_view.setOnClickListener(this);
        mFeed_confirm.setOnClickListener(this);
        mFeed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts raw characters, spaces included. With 14 characters the button stays
                // disabled on the gray background, and the 15th enables it with the blue selector.
                // Because submitFeed trims the text, content padded with spaces can pass here and
                // still be sent shorter.
                if (editable.length()>=15) {
                    mFeed_confirm.setEnabled(true);
                    mFeed_confirm.setBackgroundResource(R.drawable.btn_blue_selector);
                }else{
                    mFeed_confirm.setEnabled(false);
                    mFeed_confirm.setBackgroundResource(R.drawable.btn_gray);
                }
            }
        });
        // The multi-line text type, with single-line mode and horizontal scrolling turned off,
        // lets the field wrap long feedback across lines.
        mFeed_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mFeed_content.setSingleLine(false);
        mFeed_content.setHorizontallyScrolling(false);
    }

    private void bindData(){
        mLoginRes = ALoginResUtil.getLoginRes();
        // The keyboard opens at once so the user can type without first tapping the field.
        KeyBoardUtils.openKeybord(mFeed_content, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_feed_root_view) {
            KeyBoardUtils.closeKeybord(mFeed_content, this);
        } else if (id == R.id.btn_feed_confirm) {
            submitFeed();
        }
    }

    /**
     * Stops early when offline. Otherwise the trimmed texts are sent, and the pending request is
     * kept in mDisposable.
     */
    private void submitFeed(){
        //提交反馈
        if (!NetUtils.isConnectedAndToast(mContext))
            return;
        String feed_content = mFeed_content.getText().toString().trim();
        // The contact text is sent even when it is empty.
        String input_contract = mInput_contract.getText().toString().trim();
        showLoading();
        HttpApi.submitFeed(mLoginRes.monoid,feed_content,input_contract)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Success is judged only by a response arriving. The bean's content is not
                        // checked before the toast and finish.
                        UIUtils.showToast(mContext,getString(R.string.commit_success));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden both here and in onComplete, because only one of the
                        // two runs for a request.
                        hideLoading();
                        UIUtils.showToast(mContext,getString(R.string.commit_faile));
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null!=mDisposable){
            mDisposable.dispose();
        }
    }
}

/*
 * Collects a phone number for sign-up and hands it, with the chosen country code and its region
 * name, to RegistPresenter to request an SMS code; the presenter reaches back through getCotext
 * and getActivity. The confirm button is enabled only while the input holds text. A country picker
 * started for result replaces the default country values. The agreement part of the hint text is
 * turned into a link that opens the agreement page.
 */
package com.fenrorex.information.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.information.R;
import com.fenrorex.information.config.Constant;
import com.fenrorex.information.mvp.contract.RegistContract;
import com.fenrorex.information.mvp.presenter.RegistPresenter;
import com.fenrorex.information.util.EmptyUtils;

public class RegistActivity extends HeaderActivity<RegistPresenter> implements RegistContract
        .IRegistView, View.OnClickListener {

    private LinearLayout mRoot_view;
    private LinearLayout mEdit_view;
    private EditText mEditText;
    private Button mClean;
    private TextView mError_tips;
    private Button mConfirm;
    private TextView mProtocal_server;
    private TextView mCountry_code;

    /**
     * Request code that tells onActivityResult the result came from the country picker.
     */
    private static final int REQUEST_CODE_COUNTRY = 100;
    /**
     * Defaults used until the picker returns. The code keeps a two-character prefix before the
     * dialling digits, which onActivityResult strips for display.
     */
    private String mCountryCode = "0086";
    private String mNanoName = "CN";

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_regist;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.regist));
        // The presenter is created before the views are bound and is given this activity as its
        // view.
        mPresenter = new RegistPresenter(this);

        bindView();

        bindListener();

        bindData();
    }

    private void bindView() {
        mRoot_view = findViewById(R.id.ll_regist_root_view);
        mEdit_view = findViewById(R.id.ll_regist_edit_view);
        mEditText = findViewById(R.id.et_regist_input_number);
        mClean = findViewById(R.id.btn_regist_number_clean);
        mError_tips = findViewById(R.id.tv_regist_error_tips);
        mConfirm = findViewById(R.id.btn_regist_confirm);
        mProtocal_server = findViewById(R.id.tv_regist_protocal_server);
        mCountry_code = findViewById(R.id.tv_regist_country_code);
    }

    private void bindListener() {
        mRoot_view.setOnClickListener(this);
        mClean.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mCountry_code.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int
                    count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // Typing also hides any earlier error tip. Clearing the field disables confirm
                // again, so an empty field usually cannot reach the check in onClick.
                if (s.length() > 0) {
                    mClean.setVisibility(View.VISIBLE);
                    mError_tips.setVisibility(View.GONE);
                    mConfirm.setBackgroundResource(R.drawable.btn_blue_selector);
                    mConfirm.setEnabled(true);
                } else {
                    mClean.setVisibility(View.GONE);
                    mConfirm.setBackgroundResource(R.drawable.btn_gray_selector);
                    mConfirm.setEnabled(false);
                }
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                // Brings the clear button back on refocus when text is already present; losing
                // focus does not hide it here.
                if (hasFocus && mEditText.getText().length() > 0) {
                    mClean.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindData() {
        protocalClick();
    }

    private void protocalClick() {
        String item = mProtocal_server.getText().toString();

        // The link covers everything from the first 《 to the end of the text, so only the
        // agreement title is clickable and the words before it stay plain.
        final int start = item.indexOf("《");
        final int end = item.length();

        SpannableString spanStr = new SpannableString(item);

        spanStr.setSpan(new ClickableSpan() {
            @Override public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.information_blue_text_color));
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override public void onClick(View widget) {
                Intent intent = new Intent(mContext, HtmlActivity.class);
                intent.putExtra("flag", Constant.HTML_TYPE_SERVER);
                startActivity(intent);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // LinkMovementMethod passes taps on the text to the ClickableSpan; without it the span is
        // drawn but does not respond.
        mProtocal_server.setMovementMethod(LinkMovementMethod.getInstance());
        mProtocal_server.setText(spanStr);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_regist_root_view) {
            // Tapping outside the input closes the keyboard; the edit view and the clear button
            // are passed along with the field.
            hideKeybord(mContext, mEditText, mEdit_view, mClean);
        } else if (id == R.id.btn_regist_number_clean) {
            // Clearing runs the text watcher, which hides this button and disables confirm.
            mEditText.setText("");
        } else if (id == R.id.btn_regist_confirm) {
            // The input is trimmed, so a field of only spaces counts as empty and shows the error
            // tip instead of calling the presenter.
            String phoneNumber = mEditText.getText().toString().trim();
            if (EmptyUtils.isEmpty(phoneNumber)) {
                setError(getString(R.string.please_input_you_phone_number));
                return;
            }

            // Sends the trimmed number with the current country code and region name; the
            // presenter handles the result.
            mPresenter.sendSMSCode(phoneNumber, Constant.SMS_CODE_REGIST_OPRATION, "0", mCountryCode, mNanoName);

        } else if (id == R.id.tv_regist_country_code) {
            Intent intent = new Intent(mContext, CountryCodeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_COUNTRY);
        }
    }

    @Override
    public Context getCotext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void setError(String tip_str) {
        mError_tips.setVisibility(View.VISIBLE);
        mError_tips.setText(tip_str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the country picker updates the fields; a cancelled pick
        // keeps the previous values.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_COUNTRY) {
            String country_code = data.getStringExtra("data");
            String nano_code = data.getStringExtra("nano_code");
            mCountryCode = country_code;
            mNanoName = nano_code;
            // Drops the first two characters of the code for display, so a returned "0086" is
            // shown as "+86". The full value is what later goes to the presenter.
            mCountry_code.setText("+" + country_code.substring(2, country_code.length()));
        }
    }
}

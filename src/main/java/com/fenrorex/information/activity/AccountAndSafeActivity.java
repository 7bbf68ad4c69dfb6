/*
 * Shows the account and security settings screen. It fills a text view with the logged-in user's
 * username from the stored login result, and a tap on the matching view opens either the
 * bind-phone screen or the modify-password screen. bindView must run before bindListener, because
 * the listeners are set on the views that bindView looks up.
 */
package com.fenrorex.information.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.information.R;

/**
 * <p>Description: 设置-账号与安全：包含绑定手机，修改密码等功能
 */
public class AccountAndSafeActivity extends HeaderActivity implements View.OnClickListener {

    private LinearLayout mBind_phone;
    private TextView mPhone_nember;
    private TextView mModify_psw;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_account_and_safe;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.account_and_safe));
        bindView();
        bindListener();
    }

    private void bindView(){
        mBind_phone = findViewById(R.id.ll_safe_bind_phone);
        mPhone_nember = findViewById(R.id.tv_safe_phone_nember);
        mModify_psw = findViewById(R.id.tv_safe_modify_psw);
        LoginRes loginRes = ALoginResUtil.getLoginRes();
        // The username field of the login result is what this screen shows as the phone number.
        mPhone_nember.setText(loginRes.username);
    }

    private void bindListener(){
        mBind_phone.setOnClickListener(this);
        mModify_psw.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps from any other view id are ignored.
        int id = view.getId();
        if (id == R.id.ll_safe_bind_phone) {
            startNewActivity(BindPhoneActivity.class, false);
        } else if (id == R.id.tv_safe_modify_psw) {
            startNewActivity(ModifyPasswordActivity.class, false);
        }
    }
}

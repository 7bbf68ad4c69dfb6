/*
 * Drives the "mine" menu screen. On each onStart it reads the stored login flag and fills the
 * header with either the cached profile or a logged-out placeholder. One click handler routes each
 * row. Rows that need an account open their screen when logged in and otherwise offer a login
 * dialog, while other rows open local activities or screens reached by intent action string. The
 * cached login flag links the header refresh and the click routing, so clicks follow whatever
 * state the last onStart saw.
 */
package com.fenrorex.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.asmack.utils.ASpUtil;
import com.fenrorex.information.R;
import com.fenrorex.information.dialog.ICommonDialog;
import com.fenrorex.information.factory.CustomDialogFactory;
import com.fenrorex.information.util.GlideUtil;

public class MineActivity extends HeaderActivity implements View.OnClickListener {


    private LinearLayout mLl_mine_info_view;
    private ImageView mInfo_avatar;
    private TextView mInfo_nickname;
    private TextView mInfo_monoid;
    private TextView mMine_account;
    private TextView mMine_account_and_safe;
    private TextView mMine_rent_server;
    private TextView mMine_global_net_meal;
    private TextView mMine_my_file;
    private TextView mMine_my_info;
    private TextView mMine_offline_packet_manage;
    private TextView mMine_help_feed;
    private TextView mMine_setting;
    /**
     * Refreshed in bindData on every onStart and read by onClick, so clicks follow the state from
     * the last time the screen became visible.
     */
    private boolean mHasLogin;


    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_mine;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        setTitle(getString(R.string.information_mine));

        bindView();

        bindListener();

    }

    /**
     * Binding here rather than in initData refreshes the header each time the screen returns, such
     * as after logging in or out.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bindData();
    }

    private void bindView() {


        mLl_mine_info_view = findViewById(R.id.ll_mine_info_view);
        mInfo_avatar = findViewById(R.id.iv_mine_info_avatar);
        mInfo_nickname = findViewById(R.id.tv_mine_info_nickname);
        mInfo_monoid = findViewById(R.id.tv_mine_info_monoid);
        mMine_account = findViewById(R.id.mine_account);
        mMine_account_and_safe = findViewById(R.id.mine_account_and_safe);
        mMine_rent_server = findViewById(R.id.mine_rent_server);
        mMine_global_net_meal = findViewById(R.id.mine_global_net_meal);
        mMine_my_file = findViewById(R.id.mine_my_file);
        mMine_my_info = findViewById(R.id.mine_my_info);
        mMine_offline_packet_manage = findViewById(R.id.mine_offline_packet_manage);
        mMine_help_feed = findViewById(R.id.mine_help_feed);
        mMine_setting = findViewById(R.id.mine_setting);
    }

    private void bindListener() {

        mLl_mine_info_view.setOnClickListener(this);
        mMine_account.setOnClickListener(this);
        mMine_account_and_safe.setOnClickListener(this);
        mMine_rent_server.setOnClickListener(this);
        mMine_global_net_meal.setOnClickListener(this);
        mMine_my_file.setOnClickListener(this);
        mMine_my_info.setOnClickListener(this);
        mMine_offline_packet_manage.setOnClickListener(this);
        mMine_help_feed.setOnClickListener(this);
        mMine_setting.setOnClickListener(this);
    }

    private void bindData() {

        // When logged in, the header comes from ALoginResUtil.getLoginRes(); otherwise a fixed
        // placeholder is shown.
        mHasLogin = ASpUtil.getHasLogin(mContext);
        if (mHasLogin) {

            LoginRes loginRes = ALoginResUtil.getLoginRes();
            GlideUtil.loadCornerImage(mContext, loginRes.avatar, mInfo_avatar);

            mInfo_nickname.setText(loginRes.nickname);
            mInfo_monoid.setText(loginRes.monoid);
            mInfo_monoid.setVisibility(View.VISIBLE);

        } else {

            // The monoid line is hidden instead of cleared while logged out, and shown again in
            // the logged-in branch.
            GlideUtil.loadCornerImage(mContext, R.drawable.icon_unlogin, mInfo_avatar);
            mInfo_nickname.setText(getString(R.string.unlogin));
            mInfo_monoid.setVisibility(View.GONE);

        }


    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The header opens the profile editor when logged in and the login screen otherwise.
        if (id == R.id.ll_mine_info_view) {

            if (mHasLogin) {
                startNewActivity(MeInfoActivity.class, false);
            } else {
                startNewActivity(LoginAvtivity.class, false);
            }

        } else if (id == R.id.mine_account) {

            // When logged in this row does nothing; it only prompts for login.
            if (!mHasLogin) {
                showLoginDialog();
            }

        } else if (id == R.id.mine_account_and_safe) {


            if (mHasLogin) {
                startNewActivity(AccountAndSafeActivity.class, false);
            } else {
                showLoginDialog();
            }

        } else if (id == R.id.mine_rent_server) {

            // Reached by action string, so the system picks the activity that handles it rather
            // than a class in this module.
            Intent intent = new Intent("extra.intent.action.history_combo");
            startActivity(intent);

        } else if (id == R.id.mine_global_net_meal) {

            Intent intent = new Intent("com.fenrorex.moui.common.globle.net.home");
            startActivity(intent);

        } else if (id == R.id.mine_my_file) {

            startNewActivity(MineFileActivity.class, false);

        } else if (id == R.id.mine_my_info) {

            // no action for this entry

        } else if (id == R.id.mine_offline_packet_manage) {

            Intent intent = new Intent("com.fenrorex.moui.common.offline.home");
            startActivity(intent);

        } else if (id == R.id.mine_help_feed) {

            startNewActivity(HelpFeedActivity.class, false);

        } else if (id == R.id.mine_setting) {

            Intent intent = new Intent("com.fenrorex.moui.common.mine.setting");
            startActivity(intent);

        }


    }

    /**
     * Confirm closes the dialog and opens the login screen, and cancel only closes it. Neither
     * changes mHasLogin; the header updates on the next onStart.
     */
    private void showLoginDialog() {

        final ICommonDialog iCommonDialog = CustomDialogFactory.crateCommonDialog(mContext)
                .setContent(getString(R.string.unlogin_tips))
                .setBtnCancleText(getString(R.string.cancle))
                .setBtnConfirmText(getString(R.string.login))
                .canceledOnTouchOutside(false)
                .dialogShow();

        iCommonDialog.setOnCancleClick(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               iCommonDialog.dialogDismiss();
                                           }
                                       }
        );

        iCommonDialog.setOnConfirmClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                iCommonDialog.dialogDismiss();
                                                startNewActivity(LoginAvtivity.class, false);
                                            }
                                        }
        );
    }

}

/*
 * Shows the signed-in user's profile and lets them change it. Values come from the cached LoginRes
 * object. Address and birthday are picked in place with wheel pickers, while avatar, nickname and
 * signature are edited in other screens whose results arrive in onActivityResult. Every change
 * becomes a SetUserInfo or avatar request handed to MeinfoPresenter, tagged with a flag string.
 * The presenter reports back through onSaveResult or onAvatarSaveResult, which update the views
 * and mLoginRes and then persist it. Logout tears down the database and messaging connection
 * before returning to the login screen.
 */
package com.fenrorex.information.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.fenrorex.asmack.manager.DbManager;
import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.requestBean.SetUserInfo;
import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.asmack.utils.ASpUtil;
import com.fenrorex.information.R;
import com.fenrorex.information.config.Constant;
import com.fenrorex.information.dialog.ICommonDialog;
import com.fenrorex.information.factory.CustomDialogFactory;
import com.fenrorex.information.manager.PickerManager;
import com.fenrorex.information.mvp.contract.MeinfoContract;
import com.fenrorex.information.mvp.presenter.MeinfoPresenter;
import com.fenrorex.information.util.EmptyUtils;
import com.fenrorex.information.util.GlideUtil;
import com.fenrorex.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MeInfoActivity extends HeaderActivity<MeinfoPresenter> implements View.OnClickListener, MeinfoContract.IMeinfoView {

    /**
     * Each request code ties one startActivityForResult launch in onClick to its branch in
     * onActivityResult, so the three values must stay distinct.
     */
    private final static int REQUEST_CODE_SET_NICK_NAME = 100;
    private final static int REQUEST_CODE_SET_AVATAR = 101;
    private final static int REQUEST_CODE_SET_SIGNATURE = 102;

    private RelativeLayout mAvatar_view;
    private ImageView mAvatar;
    private LinearLayout mSex_view;
    private TextView mSex;
    private LinearLayout mBirthday_view;
    private TextView mBirthday;
    private RelativeLayout mQr_view;
    private ImageView mQr;
    private LinearLayout mIckname_view;
    private TextView mNickname;
    private LinearLayout mSignature_view;
    private TextView mSignature;


    private OptionsPickerView mCityPickerView;
    private TimePickerView mTimePickerView;

    private LinearLayout mAddress_view;
    private TextView mAddress;
    /**
     * Loaded once in bindData and shared by every handler: callbacks read username from it, and
     * the save-result methods write changed fields back before persisting it.
     */
    private LoginRes mLoginRes;
    private TextView mMonoid;
    private TextView mCreate_date;


    private Button mLogout;
    /**
     * Used only at logout, to close the XMPP connection.
     */
    private MessageModel mMessageModel;


    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_me_info;
    }


    /**
     * Views must be found before listeners are attached to them, and bindData needs the bound
     * TextViews to fill, so the three calls keep this order.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        setTitle(getString(R.string.mine_info));

        bindView();

        bindListener();

        bindData();
    }

    private void bindView() {

        mAvatar_view = findViewById(R.id.rl_meinfo_avatar_view);
        mAvatar = findViewById(R.id.iv_meinfo_avatar);

        mSex_view = findViewById(R.id.ll_meinfo_sex_view);
        mSex = findViewById(R.id.tv_meinfo_sex);

        mAddress_view = findViewById(R.id.ll_meinfo_address_view);
        mAddress = findViewById(R.id.tv_meinfo_address);

        mBirthday_view = findViewById(R.id.ll_meinfo_birthday_view);
        mBirthday = findViewById(R.id.tv_meinfo_birthday);


        mQr_view = findViewById(R.id.rl_meinfo_qr_view);
        mQr = findViewById(R.id.iv_meinfo_qr);

        mIckname_view = findViewById(R.id.ll_meinfo_nickname_view);
        mNickname = findViewById(R.id.tv_meinfo_nickname);

        mSignature_view = findViewById(R.id.ll_meinfo_signature_view);
        mSignature = findViewById(R.id.tv_meinfo_signature);

        mMonoid = findViewById(R.id.tv_meinfo_monoid);
        mCreate_date = findViewById(R.id.tv_meinfo_create_date);
        mLogout = findViewById(R.id.btn_meinfo_logout);

    }

    private void bindListener() {
        mAvatar_view.setOnClickListener(this);
        mSex_view.setOnClickListener(this);
        mAddress_view.setOnClickListener(this);
        mBirthday_view.setOnClickListener(this);
        mQr_view.setOnClickListener(this);
        mIckname_view.setOnClickListener(this);
        mSignature_view.setOnClickListener(this);
        mLogout.setOnClickListener(this);


    }

    /**
     * The presenter, mLoginRes and both pickers are set up here before any click can open a
     * picker, since the picker callbacks use mPresenter and mLoginRes.
     */
    private void bindData() {

        mPresenter = new MeinfoPresenter(this);

        mLoginRes = ALoginResUtil.getLoginRes();

        mMessageModel = new MessageModel(mContext);

        initCityPicker();

        initTimePicker();

        GlideUtil.loadCornerImage(mContext, mLoginRes.avatar, mAvatar);

        // Comparison ignores case; any value other than Constant.SEX_MAN is shown as the woman
        // label.
        mSex.setText(mLoginRes.sex.equalsIgnoreCase(Constant.SEX_MAN) ? getString(R.string.sex_man) : getString(R.string.sex_woman));
        mAddress.setText(mLoginRes.adr);
        mBirthday.setText(mLoginRes.birthdate);
        mNickname.setText(mLoginRes.nickname);

        mMonoid.setText(mLoginRes.monoid);
        mCreate_date.setText(mLoginRes.creationDate);
        mSignature.setText(mLoginRes.intro);


    }

    /**
     * Builds the two-level address wheel; the selection is sent to the server at once, and the
     * view only changes later in onSaveResult.
     */
    private void initCityPicker() {
        mCityPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // The second-level list is indexed first by the chosen first-level position. For
                // example, options1 = 2 and option2 = 5 give item 2's text followed by
                // getOptions2Items().get(2).get(5), joined with no separator.
                String address = PickerManager.INSTANCE(getApplicationContext()).getOptions1Items().get(options1).getPickerViewText()
                        + PickerManager.INSTANCE(getApplicationContext()).getOptions2Items().get(options1).get(option2);
                SetUserInfo setUserInfo = new SetUserInfo();
                setUserInfo.setUsername(mLoginRes.username);
                setUserInfo.setAdr(address);
                // The "address" flag is matched in onSaveResult to decide which view and field to
                // update.
                mPresenter.saveUserInfo(setUserInfo, "address");

            }
        }).setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.WHITE)
                .setTextColorOut(getResources().getColor(R.color.information_gray_text_color))
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setDividerColor(getResources().getColor(R.color.information_item_line_color))
                .setContentTextSize(20)
                .setTitleBgColor(getResources().getColor(R.color.information_item_pressed_color))
                .setBgColor(getResources().getColor(R.color.information_item_pressed_color))
                .setOutSideCancelable(false)
                .build();

        // Fed from the same PickerManager lists that the callback reads, so the indices it reports
        // line up with them.
        mCityPickerView.setPicker(PickerManager.INSTANCE(getApplicationContext()).getOptions1Items(),
                PickerManager.INSTANCE(getApplicationContext()).getOptions2Items());
    }

    /**
     * Builds a date-only wheel whose selection is saved as the birthdate through the presenter.
     */
    private void initTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months are zero-based, so this opens the wheel on 1 January 1980.
        selectedDate.set(1980, 0, 1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 1, 1);
        mTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formatted as yyyy-MM-dd before sending, so the stored birthdate is text, not a
                // Date.
                String birthday = getTime(date);
                SetUserInfo setUserInfo = new SetUserInfo();
                setUserInfo.setUsername(mLoginRes.username);
                setUserInfo.setBirthdate(birthday);
                mPresenter.saveUserInfo(setUserInfo, "birthday");
            }

        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.date), "点", "分", "秒")
                .isCenterLabel(false)
                .setTextColorCenter(Color.WHITE)
                .setTextColorOut(getResources().getColor(R.color.information_gray_text_color))
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setDividerColor(getResources().getColor(R.color.information_item_line_color))
                .setContentTextSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setTitleBgColor(getResources().getColor(R.color.information_item_pressed_color))
                .setBgColor(getResources().getColor(R.color.information_item_pressed_color))
                .setBackgroundId(0xFFFFFF)
                .setDecorView(null)
                .setOutSideCancelable(false)
                .build();

    }

    /**
     * Builds a new formatter on each call with the default locale; a date of 1 January 1980 gives
     * "1980-01-01".
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id, since one listener serves every clickable row.
        int id = v.getId();

        if (id == R.id.rl_meinfo_avatar_view) {

            Intent intent = new Intent(this, AvatarImageActivity.class);
            intent.putExtra("avatar", mLoginRes.avatar);
            // The chosen image path comes back to onActivityResult under REQUEST_CODE_SET_AVATAR.
            startActivityForResult(intent, REQUEST_CODE_SET_AVATAR);

        } else if (id == R.id.ll_meinfo_sex_view) {

            // sex is not editable here

        } else if (id == R.id.ll_meinfo_address_view) {

            // Only shows the picker; saving happens in its select callback.
            mCityPickerView.show();

        } else if (id == R.id.ll_meinfo_birthday_view) {

            mTimePickerView.show();

        } else if (id == R.id.rl_meinfo_qr_view) {

            // Opened with plain startActivity because the QR screen returns nothing to handle.
            Intent intent = new Intent(mContext, QRCodeActivity.class);
            intent.putExtra("monoid", mLoginRes.monoid);
            intent.putExtra("avatar", mLoginRes.avatar);
            startActivity(intent);

        } else if (id == R.id.ll_meinfo_nickname_view) {

            Intent intent = new Intent(this, SetMyNicknameActivity.class);
            intent.putExtra("nickname", mLoginRes.nickname);
            startActivityForResult(intent, REQUEST_CODE_SET_NICK_NAME);

        } else if (id == R.id.ll_meinfo_signature_view) {


            Intent intent = new Intent(this, SetSignatureActivity.class);
            intent.putExtra("signature", mLoginRes.intro);
            startActivityForResult(intent, REQUEST_CODE_SET_SIGNATURE);

        } else if (id == R.id.btn_meinfo_logout) {

            handleLogout();

        }

    }

    /**
     * Asks for confirmation. Only the confirm button tears down the session, and cancel just
     * closes the dialog.
     */
    private void handleLogout() {
        final ICommonDialog iCommonDialog = CustomDialogFactory.crateCommonDialog(mContext)
                .setContent(getString(R.string.logout_tips))
                .setBtnCancleText(getString(R.string.cancle))
                .setBtnConfirmText(getString(R.string.confirm))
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
                                                // The database is closed and the messaging
                                                // connection dropped before the login flag is
                                                // cleared and the login screen opened.
                                                DbManager.getInstance(mContext.getApplicationContext()).closeDb();
                                                mMessageModel.closeXmppConnect();
                                                // With the flag false, MineActivity.bindData shows
                                                // its logged-out header on its next onStart.
                                                ASpUtil.setHasLogin(mContext, false);
                                                Intent intent = new Intent(mContext, LoginAvtivity.class);
                                                startActivity(intent);
                                                // Finishing removes this profile screen from the
                                                // back stack, so going back from login does not
                                                // return to it.
                                                MeInfoActivity.this.finish();


                                            }
                                        }


        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK returns are handled; a cancelled editor leaves the views and mLoginRes
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_SET_NICK_NAME) {

                String nickname = data.getStringExtra("nickname");
                Logger.i("nickname: " + nickname);

                SetUserInfo setUserInfo = new SetUserInfo();
                setUserInfo.setUsername(mLoginRes.username);
                setUserInfo.setNickname(nickname);

                mPresenter.saveUserInfo(setUserInfo, "nickname");


            } else if (requestCode == REQUEST_CODE_SET_AVATAR) {

                String avatarPath = data.getStringExtra("avatar");
                // The avatar goes through a separate upload call. Its URL comes back through
                // onAvatarSaveResult, not onSaveResult.
                mPresenter.saveAvatarToServer(avatarPath, mLoginRes);

            } else if (requestCode == REQUEST_CODE_SET_SIGNATURE) {

                String signature = data.getStringExtra("signature");

                SetUserInfo setUserInfo = new SetUserInfo();
                setUserInfo.setUsername(mLoginRes.username);
                setUserInfo.setIntro(signature);

                mPresenter.saveUserInfo(setUserInfo, "signature");
            }

        }

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Routes on the flag string used when the save was started: "nickname", "signature",
     * "birthday" or "address". Each branch updates one view and the matching mLoginRes field.
     */
    @Override
    public void onSaveResult(SetUserInfo info, String flag) {

        if (flag.equals("nickname")) {

            Logger.i("onSaveResult nickname: " + info.nickname);
            mNickname.setText(info.getNickname());
            mLoginRes.nickname = info.getNickname();

        } else if (flag.equals("signature")) {

            // An empty intro shows a placeholder label, but mLoginRes.intro still stores the raw
            // value.
            mSignature.setText(EmptyUtils.isNotEmpty(info.getIntro()) ? info.getIntro() : getString(R.string.you_have_not_signal));
            mLoginRes.intro = info.getIntro();

        } else if (flag.equals("birthday")) {

            mBirthday.setText(info.getBirthdate());
            mLoginRes.birthdate = info.getBirthdate();

        } else if (flag.equals("address")) {

            mAddress.setText(info.getAdr());
            mLoginRes.adr = info.getAdr();

        }

        // Runs after every branch, so an unmatched flag still writes mLoginRes back unchanged.
        ALoginResUtil.setLoginRes(mLoginRes);
    }

    /**
     * Updates the avatar view and the cached profile with the URL returned by the upload, then
     * persists the profile.
     */
    @Override
    public void onAvatarSaveResult(String resultUrl) {


        GlideUtil.loadCornerImage(mContext, resultUrl, mAvatar);

        mLoginRes.avatar = resultUrl;
        ALoginResUtil.setLoginRes(mLoginRes);
    }

}

/*
 * Collects a nickname, sex and optional avatar after registration and hands them, with the phone
 * number and password from the launching intent, to the presenter for upload. initData finds the
 * views, then sets listeners, then loads data. bindData also creates the presenter, so every click
 * and result path needs initData to have run first. The avatar is set through a chain of activity
 * results: taking or choosing a picture starts the crop screen, and the crop result sets
 * mAvatarPath and shows the image. The country code and nano name from the intent are returned
 * only through the view-contract getters.
 */
package com.fenrorex.information.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrorex.information.R;
import com.fenrorex.information.config.Constant;
import com.fenrorex.information.dialog.threedialog.ActionSheetDialog;
import com.fenrorex.information.dialog.threedialog.OnOperItemClickL;
import com.fenrorex.information.mvp.contract.RegistImproveContract;
import com.fenrorex.information.mvp.presenter.RegistImprovePresenter;
import com.fenrorex.information.util.EmptyUtils;
import com.fenrorex.information.util.GlideUtil;
import com.fenrorex.information.util.NetUtils;

public class RegistImproveActivity extends HeaderActivity<RegistImprovePresenter> implements View.OnClickListener, RegistImproveContract.IRegistImproveView {
    /**
     * onActivityResult routes results by these values, so whatever starts the camera or the album
     * must use the two public codes. The crop code is used only inside this class.
     */
    private static final int REQUEST_CODE_CROP_IMAGE = 1005;
    public static final int REQUEST_CODE_TAKE_PIC = 1003;
    public static final int REQUEST_CODE_CHOOSE_PIC = 1004;
    private ImageView mAvatar;
    private LinearLayout mEdit_view, mRoot_view;
    private EditText mEditText;
    private RadioGroup mSex_group;
    private RadioButton mSex_man, mSex_girl;
    private Button mComfirm;
    /**
     * Starts at the male value, matching the button checked in bindData; the radio listener keeps
     * it in step after that.
     */
    private String mSex = Constant.SEX_MAN;
    /**
     * Stays null until a crop result arrives, so confirming without picking a picture passes null
     * as the avatar path.
     */
    private String mAvatarPath;
    private String mPhoneNumber;
    private String mPassword;
    /**
     * Assigned only in onClick, where an empty value is replaced by a fixed default before upload.
     */
    private String mAddress;
    private String mCountryCode = "";
    private String mNanoName = "";

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_regist_improve;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.improve_info));
        // Order matters: bindListener needs the views from bindView, and the check call in
        // bindData relies on the sex listener already being set.
        bindView();
        bindListener();
        bindData();
    }

    private void bindView() {
        mRoot_view = findViewById(R.id.ll_improve_root_view);
        mAvatar = findViewById(R.id.iv_improve_avatar);
        mEdit_view = findViewById(R.id.ll_improve_edit_view);
        mEditText = findViewById(R.id.et_improve_edit);
        mSex_group = findViewById(R.id.rg_improve_sex);
        mSex_man = findViewById(R.id.rb_improve_sex_man);
        mSex_girl = findViewById(R.id.rb_improve_sex_girl);
        mComfirm = findViewById(R.id.btn_improve_comfirm);
    }

    private void bindListener() {
        mRoot_view.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mComfirm.setOnClickListener(this);
        mSex_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Any other id, such as the one sent when the group is cleared, leaves mSex
                // unchanged.
                if (id == R.id.rb_improve_sex_man) {
                    mSex = Constant.SEX_MAN;
                } else if (id == R.id.rb_improve_sex_girl) {
                    mSex = Constant.SEX_WOMAN;
                }
            }
        });
    }

    private void bindData() {
        // Reads the credentials and country fields from the launching intent; note that the nano
        // name comes from the key nano_code.
        mPhoneNumber = getIntentData("username");
        mPassword = getIntentData("password");
        mCountryCode = getIntentData("country_code");
        mNanoName = getIntentData("nano_code");
        // The presenter exists only from this point on; all later clicks and activity results use
        // it.
        mPresenter = new RegistImprovePresenter(this);
        // Checking the button fires the listener set earlier, so mSex and the visible choice agree
        // from the start.
        mSex_group.check(R.id.rb_improve_sex_man);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_improve_root_view) {
            hideKeybord(mContext, mEditText, mEdit_view);
        } else if (id == R.id.iv_improve_avatar) {
            showSelectDialog();
        } else if (id == R.id.btn_improve_comfirm) {
            // When offline the upload is skipped and every entered value stays in place for
            // another try.
            if (!NetUtils.isConnectedAndToast(this)) {
                return;
            }
            String nickname = mEditText.getText().toString();
            // An empty address is replaced by a fixed default string, which the field then keeps
            // for later confirms.
            if (EmptyUtils.isEmpty(mAddress)) mAddress = "广东省 深圳市";
            // The nickname is passed as typed, even when empty, and mAvatarPath may still be null
            // here.
            mPresenter.saveAvatarToServer(mPhoneNumber,mPassword,mAvatarPath, nickname, mSex, mAddress,Constant.REGIST_FROM_SOURCE);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public String getNanoName() {
        return mNanoName;
    }

    /**
     * 弹出更换头像方式的Dialog
     */
    private void showSelectDialog() {
        // Positions 0, 1 and 2 of this array match the switch cases below, so reordering the items
        // changes which action each row starts.
        final String[] stringItems = {getString(R.string.take_pictrue), getString(R.string.choose_album), getString(R.string.cancle)};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.itemPressColor(getResources().getColor(R.color.information_item_pressed_color))
                .itemTextColor(getResources().getColor(R.color.white))
                .dividerColor(getResources().getColor(R.color.information_item_line_color))
                .lvBgColor(getResources().getColor(R.color.information_item_pressed_color))
                .isTitleShow(false)
                .isCancleShow(false)
                .show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog's own cancel row is hidden, so position 2 is the only cancel and just
                // closes the dialog.
                switch (position) {
                    case 0:
                        mPresenter.goTakePic();
                        dialog.dismiss();
                        break;
                    case 1:
                        mPresenter.goChosePic();
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled capture, is ignored for all three request
        // codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PIC) {
                Intent intent = new Intent(this, CropImageActivity.class);
                // The camera result's intent is not read; the crop screen gets the capture file
                // path held by the presenter.
                intent.putExtra("data", mPresenter.getCaptureFilePath());
                startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
            } else if (requestCode == REQUEST_CODE_CHOOSE_PIC) {
                if (data != null) {
                    Uri uri = data.getData();
                    String imagePath = null;
                    // A URI with an authority is resolved through the media store's DATA column.
                    // One without is used by its path directly. A pick that resolves to no path is
                    // ignored like a cancel.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (cursor == null) return;
                        try {
                            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (cursor.moveToFirst() && column >= 0) imagePath = cursor.getString(column);
                        } finally {
                            cursor.close();
                        }
                        if (imagePath == null) return;
                    } else {
                        imagePath = uri.getPath();
                    }
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("data", imagePath);
                    startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
                }
            } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
                if (data != null) {
                    // The crop screen returns the cropped file path under the same data key that
                    // was used to send it the source path.
                    mAvatarPath = data.getStringExtra("data");
                    GlideUtil.loadImage(mContext, mAvatarPath, mAvatar);
                }
            }
        }
    }
}

/*
 * Lets the user replace their avatar. The current image, passed in the "avatar" extra, is shown
 * while an action sheet offers camera, album or cancel. A camera shot or an album pick is sent as
 * a file path to CropImageActivity. The cropped path it returns is loaded into the image and
 * handed back to the caller under "avatar" with RESULT_OK. mCapturePath carries the camera's
 * target file from goTakePic to the result callback, and dismissing the sheet finishes the
 * activity.
 */
package com.fenrorex.information.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.fenrorex.information.R;
import com.fenrorex.information.dialog.threedialog.ActionSheetDialog;
import com.fenrorex.information.dialog.threedialog.OnOperItemClickL;
import com.fenrorex.information.util.GlideUtil;
import com.fenrorex.logger.Logger;
import com.fenrorex.universal.common.Constant;

import java.io.File;

/**
 * <p>Description: 头像
 */
public class AvatarImageActivity extends HeaderActivity {

    private ImageView mHeader_image;
    /**
     * These three request codes tell onActivityResult which step returned: the album pick, the
     * crop or the camera.
     */
    private static final int REQUEST_CODE_CHOOSE_PIC = 100;
    private static final int REQUEST_CODE_CROP = 101;
    private static final int REQUEST_CODE_TAKE_PIC = 102;
    /**
     * Set in goTakePic and read when the camera returns, because that result's file path comes
     * from this field rather than from the returned intent.
     */
    private String mCapturePath;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_avatar_image;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mHeader_image = findViewById(R.id.iv_header_image);
        String avatar = getIntentData("avatar");
        GlideUtil.loadImage(mContext, avatar, mHeader_image);
        showSelectDialog();
    }

    private void showSelectDialog(){
        String[] stringItems = {getString(R.string.take_pictrue),getString(R.string.choose_album),getString(R.string.cancle)};
        ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.itemPressColor(getResources().getColor(R.color.information_item_pressed_color))
                .itemTextColor(getResources().getColor(R.color.white))
                .dividerColor(getResources().getColor(R.color.information_item_line_color))
                .lvBgColor(getResources().getColor(R.color.information_item_pressed_color)).isTitleShow(false)
                .isCancleShow(false).show();
        // Positions follow stringItems: 0 is camera, 1 is album and 2 is cancel. Cancel dismisses
        // the sheet, and through the dismiss listener that also finishes this activity.
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        goTakePic();
                        break;
                    case 1:
                        goChosePic();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    private void goChosePic(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_PIC);
    }

    private void goTakePic(){
        // When external storage is not mounted, the camera is not launched and nothing is shown to
        // the user.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mCapturePath = getCapturePath();
            File file = new File(mCapturePath);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                Uri uri = Uri.fromFile(file);
                picIntent.putExtra("orientation", 0);
                picIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(picIntent, REQUEST_CODE_TAKE_PIC);
            }else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                picIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(picIntent, REQUEST_CODE_TAKE_PIC);
            }
        }
    }

    @NonNull
    private String getCapturePath(){
        // Creates the cache image directory when it is missing and appends the current time in
        // milliseconds, with no extension, as the file name, so each capture gets a new path.
        String path = Constant.PATH_CACHE + "information/image";
        File filePath = new File(path);
        if (!filePath.exists()){
            filePath.mkdirs();
        }
        path += "/" + System.currentTimeMillis();
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("onActivityResult: " + resultCode);
        // Cancelled or failed results of any request are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PIC) {//相册回调
                if (data != null) {
                    Uri uri = data.getData();
                    Logger.e("authority: " + uri.getAuthority());
                    String filePath = null;
                    // A Uri with an authority is a content Uri and is resolved to a file path
                    // through the DATA column. Without one, the Uri's own path is used. A pick
                    // that resolves to no path is ignored like a cancel.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (cursor == null) return;
                        try {
                            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (cursor.moveToFirst() && column >= 0) filePath = cursor.getString(column);
                        } finally {
                            cursor.close();
                        }
                        Logger.e("filePath: " + filePath);
                        if (filePath == null) return;
                    } else {
                        filePath = uri.getPath();
                    }
                    // The resolved path goes to the crop screen under "data", and its result comes
                    // back with REQUEST_CODE_CROP.
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("data",filePath);
                    startActivityForResult(intent,REQUEST_CODE_CROP);
                }
            } else if (requestCode == REQUEST_CODE_CROP) {
                if (data != null) {
                    // The cropped file's path arrives under "data" and is returned to the caller
                    // under "avatar", after which this screen finishes.
                    String resultPath = data.getStringExtra("data");
                    GlideUtil.loadImage(mContext, resultPath, mHeader_image);

                    Intent intent = new Intent();
                    intent.putExtra("avatar", resultPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }else if (requestCode == REQUEST_CODE_TAKE_PIC){
                // The camera's result intent is not read. The crop starts from the file path
                // chosen in goTakePic.
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("data",mCapturePath);
                startActivityForResult(intent,REQUEST_CODE_CROP);
            }
        }
    }
}

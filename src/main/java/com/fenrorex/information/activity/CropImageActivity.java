/*
 * Lets the user crop a picture to a square and returns it as a file. The image path comes in as
 * the "data" intent value. cropSquare reads only the image size, picks a power-of-two sample size,
 * decodes the scaled image and cuts out the centre square, which initData shows. Confirm writes
 * that square as a JPEG and returns its path under "data". Cancel, or a missing or unreadable
 * image, ends the activity without a result.
 */
package com.fenrorex.information.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenrorex.information.R;
import com.fenrorex.universal.common.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>Description: 裁剪图片：取"data"中图片的中间正方形，确定后保存为文件并把路径放在"data"中返回
 */
public class CropImageActivity extends HeaderActivity implements View.OnClickListener {

    /** 最大边长，过大的图片先按比例缩小 */
    private static final int MAX_SIZE = 640;
    private ImageView mImage;
    /**
     * Set once in initData and compressed on confirm; when it would be null the activity finishes
     * before it can be shown.
     */
    private Bitmap mCropBitmap;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_crop_image;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.crop_image));
        mImage = findViewById(R.id.iv_crop_image);
        findViewById(R.id.btn_crop_confirm).setOnClickListener(this);
        findViewById(R.id.btn_crop_cancle).setOnClickListener(this);
        // A null path or an unreadable file both lead to null, so one branch shows the failure
        // message and closes the screen.
        mCropBitmap = cropSquare(getIntentData("data"));
        if (null == mCropBitmap) {
            showMessage(getString(R.string.opration_failed));
            finish();
            return;
        }
        mImage.setImageBitmap(mCropBitmap);
    }

    /**
     * 读取图片并截取中间的正方形
     */
    private Bitmap cropSquare(String path) {
        if (null == path) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated, so a large photo can be measured without loading it.
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        // Doubles the sample only while the shorter side would still be at least MAX_SIZE after
        // halving, so a sampled short side ends up roughly between 640 and 1279. Example: a
        // 3000x2000 image gives 2000/2=1000 >= 640, so sample becomes 2, then 2000/4=500 stops the
        // loop. Images whose short side is under 1280 keep sample 1.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        // The size pass does not report a missing file, so a failed open is only caught by this
        // second decode returning null.
        if (null == bitmap) return null;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centres the square on the longer side. Example: a sampled 1500x1000 bitmap gives size
        // 1000 and offsets (250, 0).
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    private Bitmap decode(String path, BitmapFactory.Options options) {
        // FileNotFoundException is an IOException, so a missing file also yields null.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_crop_confirm) {
            String dir = Constant.PATH_CACHE + "information/image";
            // If the directory cannot be made, the FileOutputStream below throws and the failure
            // message is shown.
            new File(dir).mkdirs();
            // Each confirm gets a new name from the current milliseconds, so earlier crops are not
            // overwritten.
            String path = dir + "/crop_" + System.currentTimeMillis() + ".jpg";
            try (FileOutputStream out = new FileOutputStream(path)) {
                // JPEG at quality 90. The stream is closed by try-with-resources before the path
                // is returned.
                mCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                showMessage(getString(R.string.opration_failed));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("data", path);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.btn_crop_cancle) {
            // Finishing without setResult gives the caller RESULT_CANCELED.
            finish();
        }
    }
}

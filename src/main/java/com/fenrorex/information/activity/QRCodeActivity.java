/*
 * Builds the user's QR code from an id passed in the intent and gives it the user's avatar, with
 * rounded corners, as its logo. The work runs on a pool thread, which checks the network,
 * downloads the avatar, rounds it and encodes the code. The loading dialog and the final image are
 * set through runOnUiThread, because views may only be touched on the main thread.
 */
package com.fenrorex.information.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.fenrorex.information.R;
import com.fenrorex.information.factory.ThreadPoolFactory;
import com.fenrorex.information.util.EmptyUtils;
import com.fenrorex.information.util.ImageUtils;
import com.fenrorex.information.util.NetUtils;
import com.fenrorex.information.util.UIUtils;

/**
 * 描述：我的二维码
 */

public class QRCodeActivity extends HeaderActivity {

    private ImageView mIv_dimension_code;
    private TextView mTv_dimension_code_desc;
    private Bitmap mAvatarBitmap;
    private String mAvatarUrl;
    private String mMomoid;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.my_dimension_code));
        bindView();
        bindData();
        createQRCode();
    }

    private void bindView() {
        mIv_dimension_code = findViewById(R.id.iv_dimension_code);
        mTv_dimension_code_desc = findViewById(R.id.tv_dimension_code_desc);
    }

    private void bindData() {
        mMomoid = getIntentData("monoid");
        mAvatarUrl = getIntentData("avatar");
    }

    private void createQRCode() {
        ThreadPoolFactory.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. Without a connection it returns before the loading
                // dialog is shown, so nothing needs hiding and the image stays empty.
                if(!NetUtils.isConnectedAndToast(mContext)){
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(R.string.dimension_code_produing);
                    }
                });
                mAvatarBitmap = ImageUtils.decodeUriAsBitmapFromNet(mAvatarUrl);

                String qrcode = "fenrorex/person/" + mMomoid;

                // Rounding is skipped when the download gave nothing, and the encoder then
                // receives that value as its logo.
                if (EmptyUtils.isNotEmpty(mAvatarBitmap)) {
                    mAvatarBitmap = bimapRound(mAvatarBitmap, 50.0F);
                }
                // The size is 200 dp converted to pixels, so the code has the same physical size
                // on any screen density.
                final Bitmap codeWithLogo = QRCodeEncoder.syncEncodeQRCode(qrcode,
                        UIUtils.dip2Px(mContext, 200),
                        getResources().getColor(R.color.black1),
                        mAvatarBitmap);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIv_dimension_code.setImageBitmap(codeWithLogo);
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Clips the bitmap to a rounded rectangle of the same size. The canvas is cleared to
     * transparent, an opaque rounded rectangle is drawn, and then the source is drawn with SRC_IN,
     * which keeps source pixels only where the rectangle already covers. With a 200 by 200 avatar
     * and roundPx 50, each corner loses a quarter circle of 50 px radius. The output uses
     * ARGB_4444, which has four bits per channel.
     */
    private Bitmap bimapRound(Bitmap mBitmap, float roundPx) {
        Bitmap output = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        final RectF rectf = new RectF(rect);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectf, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmap, rect, rect, paint);

        return output;
    }
}

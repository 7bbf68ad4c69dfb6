/*
 * Glide transformation that centre-crops a bitmap to the requested size and then rounds its
 * corners with a radius fixed in pixels at construction. equals, hashCode and the disk cache key
 * all come from ID plus that radius, so Glide treats instances with equal radii as one
 * transformation when caching.
 */
package com.fenrorex.information.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：居中裁剪后切成 dp 半径的圆角。
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.fenrorex.information.view.GlideRoundTransform";
    private final int mRadius;

    public GlideRoundTransform(Context context, int dp) {
        // dp becomes pixels through the system display density, truncated by the cast: density 3.0
        // and dp 8 give 24 px.
        mRadius = (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the edges of the final output, not on the
        // source image.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, bitmap, mRadius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius).getBytes(Charset.forName("UTF-8")));
    }
}

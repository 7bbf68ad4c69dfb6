/*
 * Loads images into an ImageView with Glide, mostly through a GlideRoundTransform that rounds the
 * corners. Each call builds new RequestOptions and binds the load to the given Context.
 */
package com.fenrorex.information.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrorex.information.view.GlideRoundTransform;

public class GlideUtil {

    public static void loadCornerImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform(context, 5));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadCornerImage(Context context, int resouceId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform(context, 5));
        Glide.with(context).load(resouceId).apply(options).into(imageView);
    }

    /**
     * Java picks this overload for a model that is neither a String nor an int, such as a File or
     * Uri. It rounds with 2 rather than the 5 used by the other overloads.
     */
    public static void loadCornerImage(Context context, Object model, ImageView imageView) {
        RequestOptions options = new RequestOptions().transform(new GlideRoundTransform(context, 2));
        Glide.with(context).load(model).apply(options).into(imageView);
    }

    public static void loadCornerImage(Context context, String url, ImageView imageView,
                                       int placeHolder) {
        // The placeholder resource is shown until the url's image loads.
        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform(context, 5))
                .placeholder(placeHolder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Loads without a transform or a placeholder, so the corners stay square.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}

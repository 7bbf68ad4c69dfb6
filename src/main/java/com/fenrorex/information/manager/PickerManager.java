/*
 * Data for a two-column city picker, built once per process. INSTANCE creates the singleton on
 * first call. The constructor parses province.json with Gson into a province list, then copies
 * each province's cities into a second list, so index i of both lists refers to the same province.
 * The getters return these shared lists themselves, so a change made by one caller is seen by
 * every later caller.
 */
package com.fenrorex.information.manager;

import android.content.Context;

import com.fenrorex.information.entity.PickJsonBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 城市选择器的数据：省份（第一列）和各省的城市（第二列），只从 assets/province.json 读一次。
 */
public class PickerManager {
    private static PickerManager sInstance;

    private ArrayList<PickJsonBean> mOptions1Items;
    private ArrayList<ArrayList<String>> mOptions2Items = new ArrayList<>();

    private PickerManager(Context context) {
        // The TypeToken keeps the element type, so Gson builds PickJsonBean objects rather than
        // maps.
        mOptions1Items = new Gson().fromJson(readAsset(context, "province.json"),
                new TypeToken<ArrayList<PickJsonBean>>() {
                }.getType());
        for (PickJsonBean bean : mOptions1Items) {
            // Every province needs a city array. A missing one leaves getCity null, and this copy
            // throws NullPointerException.
            mOptions2Items.add(new ArrayList<>(bean.getCity()));
        }
    }

    public static synchronized PickerManager INSTANCE(Context context) {
        if (sInstance == null) {
            sInstance = new PickerManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public ArrayList<PickJsonBean> getOptions1Items() {
        return mOptions1Items;
    }

    public ArrayList<ArrayList<String>> getOptions2Items() {
        return mOptions2Items;
    }

    private static String readAsset(Context context, String name) {
        // Collects all bytes first and decodes once as UTF-8, so a multi-byte character split
        // across two 4096-byte reads is not corrupted.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Unchecked, so INSTANCE throws and sInstance stays null, and the next call tries to
            // read the file again.
            throw new IllegalStateException("cannot read assets/" + name, e);
        }
    }
}

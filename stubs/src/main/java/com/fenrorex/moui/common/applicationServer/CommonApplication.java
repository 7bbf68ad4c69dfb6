/*
 * Stand-in for the host app's Application (com.fenrorex.moui), not available here.
 */
package com.fenrorex.moui.common.applicationServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrorex.universal.app.FenrorexApplication;

public class CommonApplication extends FenrorexApplication {
    private static CommonApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        ARouter.init(this);
    }

    public static CommonApplication getmApplication() {
        return mApplication;
    }
}

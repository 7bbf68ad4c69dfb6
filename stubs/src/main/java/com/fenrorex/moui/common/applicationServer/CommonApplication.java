/*
 * Stand-in for the host app's Application (com.fenrorex.moui), not available here.
 */
package com.fenrorex.moui.common.applicationServer;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.fenrorex.stubs.host.HostScreenActivity;
import com.fenrorex.universal.app.FenrorexApplication;

import java.lang.reflect.Method;
import java.util.Map;

public class CommonApplication extends FenrorexApplication {
    private static CommonApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        ARouter.init(this);
        // ARouter's annotation processor is not run in this build, so the routes are added here.
        addRoute("map_service", HostScreenActivity.MAP_PLAN_PATH, HostScreenActivity.class);
        try {
            addRoute("message", "/message/main", Class.forName("com.fenrorex.information.module.main.MainActivity"));
            // Where init finds no dex to scan (e.g. under Robolectric) it misses even ARouter's own
            // routes, leaving its interceptor service unset, so every navigation fails. Add that group
            // and let ARouter look the service up again.
            ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void addRoute(final String group, final String path, final Class<?> activity) {
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, activity, path, group, -1, Integer.MIN_VALUE));
            }
        });
    }

    public static CommonApplication getmApplication() {
        return mApplication;
    }
}

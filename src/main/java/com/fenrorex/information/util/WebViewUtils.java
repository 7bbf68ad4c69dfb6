/*
 * Makes WebView usable in a system-uid process by building its provider through reflection. It
 * stores the provider in WebViewFactory's private static field. The class and member names it
 * looks up change with the API level. Any failure is logged and the app goes on without the
 * provider set.
 */
package com.fenrorex.information.util;

import android.os.Build;
import android.os.Process;

import com.fenrorex.logger.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WebViewUtils {

    /**
     * WebView refuses to start in a system process (uid SYSTEM_UID). There the WebView provider is
     * created by hand and put into WebViewFactory.sProviderInstance; in any other process this
     * returns at once.
     */
    public static void hookWebView() {
        if (Process.myUid() != Process.SYSTEM_UID) {
            return;
        }
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field instanceField = factoryClass.getDeclaredField("sProviderInstance");
            instanceField.setAccessible(true);
            // A provider already exists, so nothing is replaced.
            if (instanceField.get(null) != null) {
                return;
            }
            // The method that returns the provider class is getProviderClass above API 22 and
            // getFactoryClass at 22 and below.
            Method getProviderClass = factoryClass.getDeclaredMethod(
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? "getProviderClass" : "getFactoryClass");
            getProviderClass.setAccessible(true);
            Class<?> providerClass = (Class<?>) getProviderClass.invoke(null);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
            // WebViewDelegate's constructor is not public, so access is forced before creating the
            // instance the provider needs.
            delegateConstructor.setAccessible(true);
            Object delegate = delegateConstructor.newInstance();
            Object provider;
            // Before API 26 the provider is built through its constructor that takes the delegate.
            // From API 26 it is built by the static create(delegate) method.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                provider = providerClass.getConstructor(delegateClass).newInstance(delegate);
            } else {
                provider = providerClass.getMethod("create", delegateClass).invoke(null, delegate);
            }
            // Putting the instance in the static field lets WebViewFactory find a provider already
            // made.
            instanceField.set(null, provider);
        } catch (Throwable e) {
            Logger.e("hookWebView failed: " + e);
        }
    }
}

package com.tutk.p2p.permission;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PermissionCheck {

    static {
        // Runs once at class initialization; if the library cannot be loaded, this class fails to
        // initialize with UnsatisfiedLinkError.
        System.loadLibrary("media_permission");
    }

    public static void check() {
        Application application = getApplication();
        if (null == application) {
            throw new UnknownError("Unknown Application!");
        }
        String packageName = application.getPackageName();
        int ret = checkPackageName(packageName);
        // Only -1 rejects the package name; any other return value passes.
        if (-1 == ret) {
            throw new UnknownError("Please use permissible package name!");
        }
    }

    private static native int checkPackageName(String packageName);

    /**
     * Returns null when the reflective lookup fails, and check() turns that null into
     * UnknownError.
     */
    public static Application getApplication() {
        Application application = null;
        try {
            Class atClass = Class.forName("android.app.ActivityThread");
            Object at = atClass.getMethod("currentActivityThread").invoke(null, new Object[0]);
            Method appM = atClass.getMethod("getApplication");
            application = (Application) appM.invoke(at, new Object[0]);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException exception) {
            exception.printStackTrace();
        }
        return application;
    }
}

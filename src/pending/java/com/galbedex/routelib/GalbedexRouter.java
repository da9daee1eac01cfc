package com.galbedex.routelib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.facade.template.ILogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import hook.CameraPacket;

import router.RouteCore;
import router.CharTextBuilder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import text.TextBuilder;

import util.ResourceUtils;

/**
 * GalbedexRouter
 */
public final class GalbedexRouter {

    /**
     * 调度程序路由，直接操作ARouter
     */
    private static RouteCore aRouter;

    public final static Companion Companion = new Companion(null);
    private static final GalbedexRouter ourInstance = new GalbedexRouter();

    private GalbedexRouter() {
    }

    public static final class Companion {

        private Companion() {
            }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * This is the only place aRouter is assigned. build, inject, navigation and destroy throw
         * NullPointerException through checkNotNull until getInstance has run at least once.
         */
        public final GalbedexRouter getInstance() {
            aRouter = RouteCore.getInstance();
            return ourInstance;
        }

        /**
         * Delegates to RouteCore under this Companion's lock.
         */
        public final synchronized void monitorMode() {
            RouteCore.monitorMode();
        }

        public final void attachBaseContext() {
            ILogger logger = CharTextBuilder.logger;
            Log.i("ARouter::", "ARouter start attachBaseContext");
            try {
                // Swaps the current ActivityThread's mInstrumentation field for a new CameraPacket
                // using reflection. If any step fails, the error is only logged and the existing
                // instrumentation stays in place.
                Class<?> instrumentationMthClass = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = instrumentationMthClass.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object acThread = currentActivityThread.invoke(null);
                Field mInstrumentationField = instrumentationMthClass.getDeclaredField("mInstrumentation");
                mInstrumentationField.setAccessible(true);
                mInstrumentationField.set(acThread, new CameraPacket());
                Log.i("ARouter::", "ARouter hook instrumentation success!");
            } catch (Exception e) {
                Log.e("ARouter::", TextBuilder.of("ARouter hook instrumentation failed! [")
                        .append(e.getMessage())
                        .append("]")
                        .toString());
            }
        }

        /**
         * Reads the flag set by enableAutoInject.
         */
        public final boolean canAutoInject() {
            return CharTextBuilder.autoInject;
        }

        public final boolean isMonitorMode() {
            return CharTextBuilder.monitorMode;
        }

        /**
         * A null logger is ignored and the current logger stays in effect.
         */
        public final void setLogger(GalbedexRouterLog logger) {
            ILogger currentLogger = CharTextBuilder.logger;
            if (logger != null) {
                CharTextBuilder.logger = logger;
            }
        }
    }

    public final Postcard build(String path) {
        RouteCore aRouter = GalbedexRouter.aRouter;
        Intrinsics.checkNotNull(aRouter);
        return aRouter.build(path);
    }

    public final Postcard build(Uri url) {
        RouteCore aRouter = GalbedexRouter.aRouter;
        Intrinsics.checkNotNull(aRouter);
        CharTextBuilder aRouter2 = CharTextBuilder.getInstance();
        // A null or empty uri is rejected before the PathReplaceService lookup, so the service
        // never sees invalid input.
        if (url == null || ResourceUtils.isEmpty(url.toString())) {
            throw new HandlerException("ARouter::Parameter invalid!");
        }
        // A registered PathReplaceService may rewrite the uri. Path and group are both taken from
        // the rewritten uri, so they stay consistent with each other.
        PathReplaceService pathReplaceService = RouteCore.getInstance().navigation(PathReplaceService.class);
        if (pathReplaceService != null) {
            url = pathReplaceService.forUri(url);
        }
        // The group comes from extractGroup on the path, not from the caller.
        return new Postcard(url.getPath(), aRouter2.extractGroup(url.getPath()), url, null);
    }

    public final Postcard build(String path, String group) {
        RouteCore aRouter = GalbedexRouter.aRouter;
        Intrinsics.checkNotNull(aRouter);
        CharTextBuilder aRouter2 = CharTextBuilder.getInstance();
        // The group is given explicitly here instead of being extracted from the path.
        return aRouter2.build(path, group, Boolean.FALSE);
    }

    public final void inject(Object thiz) {
        RouteCore aRouter = GalbedexRouter.aRouter;
        Intrinsics.checkNotNull(aRouter);
        ILogger logger = CharTextBuilder.logger;
        // Autowiring goes through the service registered at this path. If nothing is registered
        // there, inject does nothing and throws no error.
        AutowiredService autowiredService = (AutowiredService) RouteCore.getInstance().build("/arouter/service/autowired").navigation();
        if (autowiredService != null) {
            autowiredService.autowire(thiz);
        }
    }

    public final Object navigation(Context mContext, Postcard postcard, int requestCode, GalbedexNavigationCallback callback) {
        RouteCore aRouter = GalbedexRouter.aRouter;
        Intrinsics.checkNotNull(aRouter);
        Object navigation = aRouter.navigation(mContext, postcard, requestCode, callback);
        // A null navigation result throws here, so callers of this overload always get a non-null
        // object.
        Intrinsics.checkNotNullExpressionValue(navigation, "aRouter!!.navigation(mCo\u2026d, requestCode, callback)");
        return navigation;
    }

    public final <T> T navigation(Class<? extends T> clazz) {
        RouteCore aRouter = GalbedexRouter.aRouter;
        Intrinsics.checkNotNull(aRouter);
        return aRouter.navigation(clazz);
    }

    public final synchronized void openLog() {
        RouteCore.openLog();
    }

    public final synchronized void openDebug() {
        RouteCore.openDebug();
    }

    public final synchronized void printStackTrace() {
        RouteCore.printStackTrace();
    }

    /**
     * Takes the lock on this instance, then on aRouter, then resets shared state and clears the
     * initialized flag. getInstance must run again before the router is used.
     */
    public final synchronized void destroy() {
        RouteCore aRouter;
        aRouter = GalbedexRouter.aRouter;
        Intrinsics.checkNotNull(aRouter);
        synchronized (aRouter) {
            CharTextBuilder.reset();
            RouteCore.initialized = false;
        }
    }

    /**
     * Locks are taken in the order RouteCore.class, then CharTextBuilder.class. Code that takes
     * both locks should use the same order so that no two threads wait on each other.
     */
    public final synchronized void enableAutoInject() {
        synchronized (RouteCore.class) {
            ILogger logger = CharTextBuilder.logger;
            synchronized (CharTextBuilder.class) {
                CharTextBuilder.autoInject = true;
            }
        }
    }

    /**
     * Uses the same lock order as enableAutoInject. The executor is stored as given, with no null
     * check.
     */
    public final synchronized void setExecutor(ThreadPoolExecutor tpe) {
        synchronized (RouteCore.class) {
            ILogger logger = CharTextBuilder.logger;
            synchronized (CharTextBuilder.class) {
                CharTextBuilder.executor = tpe;
            }
        }
    }

    public final boolean debuggable() {
        return CharTextBuilder.debug;
    }
}

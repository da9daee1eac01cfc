/*
 * Wraps ARouter behind a single GalbedexRouter instance whose methods read a static ARouter
 * reference. Companion.getInstance stores ARouter.getInstance() in that field and returns the
 * eagerly created instance. It must therefore run before build, inject, navigation or destroy,
 * each of which throws through Intrinsics.checkNotNull while the field is still null. Companion
 * also carries setup calls forwarded to ARouter's static methods, including swapping the activity
 * thread's Instrumentation. The instance holds the routing and configuration calls, and several of
 * these lock the instance and then ARouter.class or the router object.
 */
package com.galbedex.routelib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.facade.template.ILogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import com.alibaba.android.arouter.core.InstrumentationHook;
import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import text.TextBuilder;

/**
 * GalbedexRouter
 */
public final class GalbedexRouter {

    /**
     * 调度程序路由，直接操作ARouter
     */
    private static ARouter aRouter;

    public final static Companion Companion = new Companion(null);
    /**
     * Built when the class loads, while aRouter stays null until Companion.getInstance runs.
     */
    private static final GalbedexRouter ourInstance = new GalbedexRouter();

    private GalbedexRouter() {
    }

    public static final class Companion {

        private Companion() {
            }

        /**
         * The marker argument is ignored, and the static Companion field above is created through
         * this constructor with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each call reassigns the shared aRouter field before returning the same instance. The
         * instance methods therefore work only after this has run at least once.
         */
        public final GalbedexRouter getInstance() {
            aRouter = ARouter.getInstance();
            return ourInstance;
        }

        /**
         * Delegates to ARouter under this Companion's lock.
         */
        public final synchronized void monitorMode() {
            ARouter.monitorMode();
        }

        public final void attachBaseContext() {
            ILogger logger = ARouter.logger;
            Log.i("ARouter::", "ARouter start attachBaseContext");
            try {
                // Swaps the current ActivityThread's mInstrumentation field for ARouter's InstrumentationHook
                // using reflection. If any step fails, the error is only logged and the existing
                // instrumentation stays in place.
                Class<?> instrumentationMthClass = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = instrumentationMthClass.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                // currentActivityThread is static, so it is invoked with a null receiver. It
                // returns the ActivityThread whose mInstrumentation field is replaced below.
                Object acThread = currentActivityThread.invoke(null);
                Field mInstrumentationField = instrumentationMthClass.getDeclaredField("mInstrumentation");
                mInstrumentationField.setAccessible(true);
                mInstrumentationField.set(acThread, new InstrumentationHook());
                Log.i("ARouter::", "ARouter hook instrumentation success!");
            } catch (Exception e) {
                Log.e("ARouter::", TextBuilder.of("ARouter hook instrumentation failed! [")
                        .append(e.getMessage())
                        .append("]")
                        .toString());
            }
        }

        public final boolean canAutoInject() {
            return ARouter.canAutoInject();
        }

        public final boolean isMonitorMode() {
            return ARouter.isMonitorMode();
        }

        /**
         * A null logger is ignored, and ARouter keeps whatever logger it already has.
         */
        public final void setLogger(GalbedexRouterLog logger) {
            ILogger currentLogger = ARouter.logger;
            if (logger != null) {
                ARouter.setLogger(logger);
            }
        }
    }

    public final Postcard build(String path) {
        ARouter aRouter = GalbedexRouter.aRouter;
        // Throws if Companion.getInstance has not run yet, because aRouter is still null.
        Intrinsics.checkNotNull(aRouter);
        return aRouter.build(path);
    }

    public final Postcard build(Uri url) {
        ARouter aRouter = GalbedexRouter.aRouter;
        Intrinsics.checkNotNull(aRouter);
        // ARouter rejects a null or empty uri, lets a registered PathReplaceService rewrite it, and
        // takes path and group (extracted from the path) from the rewritten uri.
        return aRouter.build(url);
    }

    /**
     * Same as build(String), except that the group is passed in instead of being taken from the
     * path.
     */
    public final Postcard build(String path, String group) {
        ARouter aRouter = GalbedexRouter.aRouter;
        Intrinsics.checkNotNull(aRouter);
        return aRouter.build(path, group);
    }

    public final void inject(Object thiz) {
        ARouter aRouter = GalbedexRouter.aRouter;
        Intrinsics.checkNotNull(aRouter);
        ILogger logger = ARouter.logger;
        // The autowired service is fetched from ARouter.getInstance() directly, not from the
        // stored field. If navigation finds no such service, thiz is left uninjected and no error
        // is raised.
        AutowiredService autowiredService = (AutowiredService) ARouter.getInstance().build("/arouter/service/autowired").navigation();
        if (autowiredService != null) {
            autowiredService.autowire(thiz);
        }
    }

    public final Object navigation(Context mContext, Postcard postcard, int requestCode, GalbedexNavigationCallback callback) {
        ARouter aRouter = GalbedexRouter.aRouter;
        Intrinsics.checkNotNull(aRouter);
        Object navigation = aRouter.navigation(mContext, postcard, requestCode, callback);
        // Null for an activity route (the activity is started) and for a route that is not found.
        return navigation;
    }

    public final <T> T navigation(Class<? extends T> clazz) {
        ARouter aRouter = GalbedexRouter.aRouter;
        Intrinsics.checkNotNull(aRouter);
        // Looks up a provider by its class rather than by a route path.
        return aRouter.navigation(clazz);
    }

    /**
     * These switches are synchronized on this instance, so concurrent callers apply them one at a
     * time.
     */
    public final synchronized void openLog() {
        ARouter.openLog();
    }

    public final synchronized void openDebug() {
        ARouter.openDebug();
    }

    public final synchronized void printStackTrace() {
        ARouter.printStackTrace();
    }

    public final synchronized void destroy() {
        ARouter aRouter;
        aRouter = GalbedexRouter.aRouter;
        Intrinsics.checkNotNull(aRouter);
        // The instance lock is taken first, then the lock on the ARouter object itself while it is
        // torn down.
        synchronized (aRouter) {
            aRouter.destroy();
        }
    }

    /**
     * Locks are taken in the order ARouter.class, then the router core's own class (inside ARouter).
     * Code that takes both locks should use the same order so that no two threads wait on each other.
     */
    public final synchronized void enableAutoInject() {
        synchronized (ARouter.class) {
            ILogger logger = ARouter.logger;
            ARouter.enableAutoInject();
        }
    }

    /**
     * Takes the same lock order as enableAutoInject: this instance first, then ARouter.class.
     */
    public final synchronized void setExecutor(ThreadPoolExecutor tpe) {
        synchronized (ARouter.class) {
            ILogger logger = ARouter.logger;
            ARouter.setExecutor(tpe);
        }
    }

    public final boolean debuggable() {
        return ARouter.debuggable();
    }
}

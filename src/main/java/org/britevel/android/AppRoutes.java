package org.britevel.android;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbedex.routelib.utils.AppRouterUtils;
import com.galbedex.routelib.utils.UserRouterUtils;
import com.galbedex.userlib.services.UserServiceImpl;

import java.util.Map;

import app.service.AppServiceImpl;

/**
 * The route table that ARouter's annotation processor builds from the app's @Route providers, one
 * group per first path segment: "/app/service" is AppServiceImpl, "/user/service" is
 * UserServiceImpl.
 */
public final class AppRoutes {

    private AppRoutes() {
    }

    /** The "app" group. */
    public static final class AppGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put(AppRouterUtils.SERVICE, RouteMeta.build(RouteType.PROVIDER, AppServiceImpl.class,
                    AppRouterUtils.SERVICE, "app", null, -1, Integer.MIN_VALUE));
        }
    }

    /** The "user" group. */
    public static final class UserGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put(UserRouterUtils.SERVICE, RouteMeta.build(RouteType.PROVIDER, UserServiceImpl.class,
                    UserRouterUtils.SERVICE, "user", null, -1, Integer.MIN_VALUE));
        }
    }

    /** Adds every group to the router; ARouter.init must have run. */
    public static void register(ARouter router) {
        router.addRouteGroup(new AppGroup());
        router.addRouteGroup(new UserGroup());
    }
}

package com.galbedex.routelib;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's router (BriteVelApp has set up ARouter) on a route ARouter gives no object for. */
@RunWith(RobolectricTestRunner.class)
public class GalbedexRouterTest {
    @Test
    public void navigationToALostRouteGivesNull() {
        GalbedexRouter router = GalbedexRouter.Companion.getInstance();
        assertNull(router.navigation(RuntimeEnvironment.getApplication(), router.build("/app/missing"), -1, null));
    }
}

package link;

import org.greenrobot.eventbus.EventBus;

import app.model.FlagHolder2;

/**
 * Announces a saved change of the connection set-up (the RTK correction source, its account or
 * receiver, the video sources) on the bus; the flight screen answers any such flag by restarting
 * its RTK session.
 */
public final class LinkManager2 {

    private LinkManager2() {
    }

    /**
     * Each call posts a new event, even when the flag has not changed. Posting true or false makes
     * no difference here.
     */
    public static void update(boolean flag, EventBus bus) {
        bus.post(new FlagHolder2(flag));
    }
}

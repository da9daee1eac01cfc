package org.britevel.services.android.impl.terrain;

import com.raltatix.services.android.lib.drone.mission.Mission;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import terrain.TerrainPointHolder;

/**
 * Loads a client's mission into the vehicle's mission off the caller's thread (building its entries
 * may take time: surveys, terrain points), then runs the callback: c() the one loader, d() a load.
 */
public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private c_2() {
    }

    public static c_2 c() {
        return INSTANCE;
    }

    public void d(final Mission mission, final TerrainPointHolder holder, final Runnable callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (mission != null) {
                    holder.load(mission);
                }
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }
}

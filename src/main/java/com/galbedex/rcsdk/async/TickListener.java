/*
 * Callback run on TriggerScheduler's background thread once per loop.
 */
package com.galbedex.rcsdk.async;

public interface TickListener {
    void onTick();
}

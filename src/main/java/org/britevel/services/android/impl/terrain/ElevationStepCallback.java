/*
 * Finishes the home elevation step: on success the altitude is stored and item processing resumes;
 * on failure the listener is told directly.
 */
package org.britevel.services.android.impl.terrain;

//适用于最默认的等待高程计算模式
public class ElevationStepCallback implements TerrainManager.ElevationCallback<Double> {

        public final ElevationStep step;

        public ElevationStepCallback(ElevationStep step) {
            this.step = step;
        }

        @Override
        public void onError(Double altitude, int errorCode) {
            if (step.listener != null) {
                step.listener.onError(errorCode);
            }
        }

        @Override
        public void onResult(Double altitude) {
            // 将计算后的高程写入航线中
            step.altitude.setAltitude(altitude);
            // Called directly rather than through the handler, so item processing starts on
            // whichever thread delivered the elevation.
            step.manager.processNextItem(step.tracker);
        }
    }

// Stand-in for the maker's native visual target tracker (a JNI library, not in the tree): no tracker runs here.
package com.galbedex.cv;

import android.graphics.Rect;

import java.nio.ByteBuffer;

/** Setting a target never locks and detection finds nothing, so the tracking loop keeps waiting. */
public class GalbedexTrackerHelper {

    /** Starts tracking the given box of a frame; true once the tracker holds the target. */
    public boolean setTarget(ByteBuffer frame, int width, int height, int orientation,
                             int left, int top, int targetWidth, int targetHeight) {
        return false;
    }

    /** The tracked target's box in the frame, or null when it is not found. */
    public Rect detectionTarget(ByteBuffer frame, int width, int height, int orientation) {
        return null;
    }

    /** Frees the native tracker. */
    public void releaseTracker() {
    }
}

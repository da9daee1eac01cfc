/*
 * Callback that delivers a loaded list together with its first position and an init flag.
 */
package listeners;

import java.util.List;

public interface ResultCallback<T> {
    void onResult(List<T> result, int mFirstObjectsPosition, boolean mIsInitMedia);
}

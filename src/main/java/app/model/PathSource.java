/*
 * Source of a list of points for a path, together with a count.
 */
package app.model;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.List;

public interface PathSource {
        int getCount();

        List<LatLong> getPoints();
    }

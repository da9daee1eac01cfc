package org.britevel.android.maps;

/**
 * A layer of the map that mission items are drawn on; an item click names the layer it came from.
 */
public interface MapLayer {
}

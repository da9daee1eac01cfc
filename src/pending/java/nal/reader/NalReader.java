package nal.reader;

import java.util.List;

import u5.e;

/**
 * A track reader that also exposes its NAL units as a list.
 */
public interface NalReader extends e {
    List<h7.a_2> getNalUnits();

    boolean hasMore();
}

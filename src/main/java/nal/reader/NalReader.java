/*
 * Track that also exposes its parsed H.264 NAL unit headers and whether more remain.
 */
package nal.reader;

import java.util.List;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.tracks.h264.H264NalUnitHeader;

public interface NalReader extends Track {
    List<H264NalUnitHeader> getNalUnits();

    boolean hasMore();
}

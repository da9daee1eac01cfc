// Stand-in for the NetEase RTC SDK's LBS (server location) answer: the channel and live-stream
// server domains with their addresses, and how many servers to race. Type codes are this stand-in's.
package com.netease.lava.nertc.interact.lbs;

import java.util.ArrayList;
import java.util.List;

public class RtcLbsConfig {
    public static final int LBS_TYPE_HTTP = 1;
    public static final int LBS_TYPE_HTTPS = 2;
    public static final int LBS_TYPE_QUIC = 3;

    public int lbsRacingLimit;
    public List<RtcLbsDomain> lbsChannelDomainList;
    public List<RtcLbsDomain> lbsLiveStreamDomainList;

    public static class RtcLbsDomain {
        public String domain;
        public int type;
        public List<String> ipv4List;
        public List<String> ipv6List;
        /** The next of ipv4List to try. */
        public int currentUsedIpv4Index;

        /** Starts the tries over from the first address. */
        public void reset() {
            currentUsedIpv4Index = 0;
        }

        /** A copy whose address lists are copies too. */
        public RtcLbsDomain deepObjCopy() {
            RtcLbsDomain copy = new RtcLbsDomain();
            copy.domain = domain;
            copy.type = type;
            copy.ipv4List = ipv4List == null ? null : new ArrayList<>(ipv4List);
            copy.ipv6List = ipv6List == null ? null : new ArrayList<>(ipv6List);
            copy.currentUsedIpv4Index = currentUsedIpv4Index;
            return copy;
        }
    }
}

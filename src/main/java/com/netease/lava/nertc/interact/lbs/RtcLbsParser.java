/*
 * Turns an LBS response JSON string into an RtcLbsConfig. parse first checks that the response
 * carries an nrtc or call entry. It then reads the racing limit from the switch object and
 * persists it in shared preferences. Finally it maps each element of the nrtc and call arrays
 * through jsonToAddress into the channel and live-stream domain lists. Any JSON error is logged
 * and swallowed, so callers get either null or a config filled as far as parsing got.
 */
package com.netease.lava.nertc.interact.lbs;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.SharedPreferencesUtil;
import com.netease.lava.nertc.impl.GlobalRef;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RtcLbsParser {
    private static final String KEY_LIVE_STREAM = "call";
    private static final String KEY_NRTC = "nrtc";
    private static final String KEY_SWITCH = "switch";
    private static final String KEY_RACING_LIMIT = "racingLimit";
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_TYPE = "type";
    private static final String KEY_IP_V4 = "ipv4";
    private static final String KEY_IP_V6 = "ipv6";
    private static final String TAG = "RtcLbsParser";


    /**
     * Builds one domain entry with opt accessors, so a missing domain becomes an empty string and
     * a missing type becomes 0 instead of throwing. An ipv4 or ipv6 list is created only when that
     * key holds an array, sized to the array length; otherwise it is left unassigned.
     */
    private static RtcLbsConfig.RtcLbsDomain jsonToAddress(JSONObject jsonObject) {
        RtcLbsConfig.RtcLbsDomain addr = new RtcLbsConfig.RtcLbsDomain();
        addr.domain = jsonObject.optString(KEY_DOMAIN);
        addr.type = jsonObject.optInt(KEY_TYPE);
        JSONArray ipv4Array = jsonObject.optJSONArray(KEY_IP_V4);
        if (ipv4Array != null) {
            int ipv4Len = ipv4Array.length();
            addr.ipv4List = new ArrayList<>(ipv4Len);
            for (int i = 0; i < ipv4Len; ++i) {
                String temp = ipv4Array.optString(i);
                addr.ipv4List.add(temp);
            }
        }
        JSONArray ipv6Array = jsonObject.optJSONArray(KEY_IP_V6);
        if (ipv6Array != null) {
            int ipv6Len = ipv6Array.length();
            addr.ipv6List = new ArrayList<>(ipv6Len);
            for (int i = 0; i < ipv6Len; ++i) {
                String temp = ipv6Array.optString(i);
                addr.ipv6List.add(temp);
            }
        }
        return addr;
    }

    public static RtcLbsConfig parse(final String lbsResultStr) {
        RtcLbsConfig config = null;
        try {
            JSONObject json = new JSONObject(lbsResultStr);
            // Either key alone is enough to go on; a response with neither yields null, the same
            // result as unparseable input.
            if (!json.has(KEY_NRTC) && !json.has(KEY_LIVE_STREAM)) {
                Trace.w(TAG, "parse error, no nrtc or call flag found !");
                return config;
            }
            config = new RtcLbsConfig();
            JSONObject switchJson = json.optJSONObject(KEY_SWITCH);
            if (switchJson != null) {
                // optInt gives 0 when racingLimit is absent, and that 0 is still written to
                // preferences under channel_racing_limit_count, replacing any stored value.
                config.lbsRacingLimit = switchJson.optInt(KEY_RACING_LIMIT);
                SharedPreferencesUtil.getInstance().saveInt(
                        GlobalRef.applicationContext,
                        "channel_racing_limit_count",
                        config.lbsRacingLimit
                );
            }
            JSONArray rtcArray = json.optJSONArray(KEY_NRTC);
            if (rtcArray != null) {
                int size = rtcArray.length();
                config.lbsChannelDomainList = new ArrayList<>(size);
                for (int i = 0; i < size; ++i) {
                    // getJSONObject throws when an element is not an object; the catch below then
                    // returns the config with whatever lists were already filled.
                    JSONObject jsonObject = rtcArray.getJSONObject(i);
                    RtcLbsConfig.RtcLbsDomain addr = jsonToAddress(jsonObject);
                    config.lbsChannelDomainList.add(addr);
                }
            }
            JSONArray liveArray = json.optJSONArray(KEY_LIVE_STREAM);
            if (liveArray != null) {
                int size = liveArray.length();
                config.lbsLiveStreamDomainList = new ArrayList<>(size);
                for (int i = 0; i < size; ++i) {
                    JSONObject jsonObject = liveArray.getJSONObject(i);
                    RtcLbsConfig.RtcLbsDomain addr = jsonToAddress(jsonObject);
                    config.lbsLiveStreamDomainList.add(addr);
                }
            }
        } catch (Exception e){
            Trace.e(TAG, "parse error: " + e.getMessage());
        }

        return config;
    }

}

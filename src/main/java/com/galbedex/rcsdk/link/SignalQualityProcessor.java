/*
 * Turns remote-controller link reports into a signal-quality reply, picking the parser from the
 * device type held by DeviceRegistry and the output form from the numeric mode given at
 * construction. onReceive decodes each message as AT-style text, JSON, or a CommandCodec command,
 * then writes either a single level number, a JSON object for that message, or the accumulated
 * LinkState JSON through the inherited write. onSuccess runs only when a branch has written;
 * messages that match nothing, and any exception, produce no output. The smoothing filters and
 * LinkState live for the whole instance, so values carry over between calls; channel A fields, for
 * example, stay until a channel B report triggers output. getSupportedTypes chooses link types
 * from the same device type.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.async.SmoothingFilter;
import com.galbedex.rcsdk.connection.AirLinkStatus;
import com.galbedex.rcsdk.connection.DeviceApi;
import com.galbedex.rcsdk.connection.RcConnector;
import com.galbedex.rcsdk.utils.RCSDKUtils;
import com.galbedex.rcsdk.util.Logger2;
import com.galbedex.rcsdk.util.MathUtils;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances keep history in their filters and in state, so sharing one instance between unrelated
 * report streams would mix their smoothed values and accumulated fields.
 */
public final class SignalQualityProcessor extends BaseKeyCall {
    /** Output format: 0 = signal level only, 1 = per-message details, 2 = accumulated state JSON. */
    public final int mode;
    /**
     * Shared by every mode-2 branch: H30, H20 and H12Pro add keys to the existing sysInfo object
     * in place, while H16 and the G-family replace it outright.
     */
    public final LinkState state;
    public final SmoothingFilter signalFilter;
    /**
     * Smooths the SNR-derived level in the G-family branch; it is fed only while the device
     * reports dev_connect true.
     */
    public final SmoothingFilter levelFilter;
    /**
     * Smooths the quality half of the H12Pro score, whether it comes from the Quality key or from
     * the SNR, RSSI and NOISE formula.
     */
    public final SmoothingFilter qualityFilter;
    /**
     * Smooths the raw H12Pro latency before it is bounded and turned into the latency half of the
     * score.
     */
    public final SmoothingFilter latencyFilter;

    /**
     * Passes mask 1 to the bridge constructor, so the mode string becomes "0" and the processor
     * starts in level-only mode.
     */
    public SignalQualityProcessor() {
        this(null, 1, null);
    }

    /**
     * Creates a signal quality processor configured with the given mode.
     *
     * <p>Immediately sends a string reply of "0", then initializes the default link
     * state and creates smoothing filters for signal, level, quality and latency.</p>
     *
     * @param isOutputRawString the mode string used to select the output format
     */
    public SignalQualityProcessor(String isOutputRawString) {
        // Non-numeric text such as "abc" gives null here and so mode 0, while "2" gives mode 2.
        Integer intOrNull = StringsKt.toIntOrNull(isOutputRawString);
        // Values other than 0, 1 and 2 are not rejected: the H30, H16, H12Pro and G-family
        // branches treat them like mode 0, but the H20 branch writes nothing for them.
        this.mode = intOrNull != null ? intOrNull.intValue() : 0;
        String string = "0";
        Charset charset = Charsets.UTF_8;
        byte[] bytes = string.getBytes(charset);
        // An initial "0" goes out before any report, whatever the mode, and this write happens
        // before state and the filters are assigned.
        write(bytes);
        LinkState linkState = new LinkState();
        this.state = linkState;
        this.signalFilter = new SmoothingFilter(8);
        this.levelFilter = new SmoothingFilter(5);
        this.qualityFilter = new SmoothingFilter(2);
        this.latencyFilter = new SmoothingFilter(3);
    }

    /**
     * Bridge for a default argument: when bit 0 of mask is set, str is ignored and "0" is used;
     * the marker is not read.
     */
    public SignalQualityProcessor(String str, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "0" : str);
    }

    /**
     * Strips every double quote and then parses, so "\"-85\"" gives -85, while "12.5" or " 3"
     * (leading space) gives 0 instead of throwing; a malformed field therefore silently becomes 0,
     * which is why the H20 parsers remove all spaces first.
     */
    public final int parseQuotedInt(String str) {
        String unquoted = StringsKt.replace(str, "\"", "", false);
        Integer intOrNull = StringsKt.toIntOrNull(unquoted);
        return intOrNull != null ? intOrNull.intValue() : 0;
    }

    @Override
    public void onReceive(LinkType2 linkType, byte[] receiveData, int length) {
        Charset charset = Charsets.UTF_8;
        String str = StringsKt.trim(new String(receiveData, charset)).toString();
        // Any failure in a branch (a short field list, missing JSON keys, a bad CommandCodec
        // argument) lands in the catch below, so the message writes nothing and onSuccess is
        // skipped.
        try {
            DeviceRegistry deviceRegistry = DeviceRegistry.instance;
            // Refreshed on every message so that toJsonString always reports the device type
            // current at that moment.
            this.state.setDeviceType(deviceRegistry.getDeviceType());
            // Set only by the G-family branch; it stays 0 when the device reports it is not
            // connected.
            int signal = 0;

            switch (deviceRegistry.getDeviceType()) {
                // Modes are tested as "not 1, not 2", so mode 0 and any other unlisted mode fall
                // into the JSON level path.
                case H30: {
                    String text = new String(receiveData, charset);
                    Logger2.getInstance().logDebug("处理H30信号质量");
                    int outputMode = this.mode;
                    if (outputMode != 1) {
                        if (outputMode != 2) {
                            // Only text containing both braces is parsed; connect is read as a
                            // string, and only case-insensitive "true" counts. Unlike H20 and H16,
                            // rcSignal is written unscaled.
                            if (StringsKt.contains(text, "{", false) && StringsKt.contains(text, "}", false)) {
                                JSONObject json = new JSONObject(text);
                                boolean connected = Boolean.parseBoolean(json.getString("connect"));
                                int rcSignal = json.getInt("rcSignal");
                                if (connected) {
                                    byte[] bytes = String.valueOf(rcSignal).getBytes(charset);
                                    write(bytes);
                                    break;
                                }
                                byte[] bytes = "0".getBytes(charset);
                                write(bytes);
                                break;
                            }
                            return;
                        }
                        // Any RC2 message marks the state connected, even one that is not a DAPRI
                        // report and writes nothing.
                        if (linkType == LinkType2.RC2) {
                            this.state.setConnected(true);
                            if (StringsKt.contains(text, "^DAPRI:", true)) {
                                // Takes the text between the first and second colon, trims it and
                                // splits it on commas; anything after a second colon is dropped.
                                List fields = StringsKt.split(StringsKt.trim(StringsKt.split(text, new String[]{":"}, false, 0).get(1)).toString(), new String[]{","}, false, 0);
                                // The first field picks the channel: 1 stores the A values and
                                // returns without writing, 2 stores the B values and writes the
                                // whole state, and any other value writes nothing.
                                int channel = parseQuotedInt((String) fields.get(0));
                                this.state.getSysInfo().put("cmd", "DRPRI");
                                // Reads fields 3, 5, 6, 7, 9 and 13, so a report with fewer than
                                // 14 comma-separated fields throws and is only logged.
                                if (channel != 1) {
                                    if (channel != 2) {
                                        return;
                                    }
                                    this.state.getSysInfo().put("RSSI_B", parseQuotedInt((String) fields.get(3)));
                                    this.state.getSysInfo().put("RSRP_B", parseQuotedInt((String) fields.get(5)));
                                    this.state.getSysInfo().put("RSRQ_B", parseQuotedInt((String) fields.get(6)));
                                    this.state.getSysInfo().put("SNR_B", parseQuotedInt((String) fields.get(7)));
                                    this.state.getSysInfo().put("TX_POWER_B", parseQuotedInt((String) fields.get(9)));
                                    this.state.getSysInfo().put("MCS_B", parseQuotedInt((String) fields.get(13)));
                                    // The written state carries every key stored so far, including
                                    // the A values from the latest channel 1 report; if no channel
                                    // 1 report has come yet, only the B keys appear.
                                    byte[] bytes = this.state.toJsonString().getBytes(charset);
                                    write(bytes);
                                    break;
                                }
                                // Channel A values are kept until the channel B report arrives.
                                this.state.getSysInfo().put("RSSI_A", parseQuotedInt((String) fields.get(3)));
                                this.state.getSysInfo().put("RSRP_A", parseQuotedInt((String) fields.get(5)));
                                this.state.getSysInfo().put("RSRQ_A", parseQuotedInt((String) fields.get(6)));
                                this.state.getSysInfo().put("SNR_A", parseQuotedInt((String) fields.get(7)));
                                this.state.getSysInfo().put("TX_POWER_A", parseQuotedInt((String) fields.get(9)));
                                this.state.getSysInfo().put("MCS_A", parseQuotedInt((String) fields.get(13)));
                                return;
                            }
                        }
                        return;
                    }
                    // Mode 1 answers each report on its own: DAPRI on RC2 and DRPRI on
                    // AIRLINK_SKY2, without touching state.
                    if (linkType == LinkType2.RC2) {
                        if (StringsKt.contains(text, "^DAPRI:", true)) {
                            List fields = StringsKt.split(StringsKt.trim(StringsKt.split(text, new String[]{":"}, false, 0).get(1)).toString(), new String[]{","}, false, 0);
                            JSONObject json = new JSONObject();
                            // The first field is split on dots, and parts 12 to 15 (zero-based)
                            // form the ip value, so it needs at least 16 parts; stray quotes on a
                            // part are removed by parseQuotedInt.
                            List ipParts = StringsKt.split((CharSequence) fields.get(0), new String[]{"."}, false, 0);
                            json.put("cmd", "DAPRI");
                            json.put("ip", parseQuotedInt((String) ipParts.get(12)) + "." + parseQuotedInt((String) ipParts.get(13)) + "." + parseQuotedInt((String) ipParts.get(14)) + "." + parseQuotedInt((String) ipParts.get(15)));
                            json.put("index", parseQuotedInt((String) fields.get(1)));
                            json.put("rssi", parseQuotedInt((String) fields.get(2)));
                            json.put("rsrp", parseQuotedInt((String) fields.get(4)));
                            json.put("rsrq", parseQuotedInt((String) fields.get(5)));
                            json.put("snr", parseQuotedInt((String) fields.get(6)));
                            json.put("tx_power", parseQuotedInt((String) fields.get(8)));
                            json.put("mcs", parseQuotedInt((String) fields.get(12)));
                            String jsonString = json.toString();
                            byte[] bytes = jsonString.getBytes(charset);
                            write(bytes);
                            break;
                        }
                        return;
                    }
                    // Messages from other link types, or without a DRPRI prefix, return with no
                    // output.
                    if (linkType == LinkType2.AIRLINK_SKY2 && StringsKt.contains(text, "^DRPRI:", true)) {
                        List fields = StringsKt.split(StringsKt.trim(StringsKt.split(text, new String[]{":"}, false, 0).get(1)).toString(), new String[]{","}, false, 0);
                        JSONObject json = new JSONObject();
                        json.put("cmd", "DRPRI");
                        json.put("index", parseQuotedInt((String) fields.get(0)));
                        json.put("rssi", parseQuotedInt((String) fields.get(3)));
                        json.put("rsrp", parseQuotedInt((String) fields.get(5)));
                        json.put("rsrq", parseQuotedInt((String) fields.get(6)));
                        json.put("snr", parseQuotedInt((String) fields.get(7)));
                        json.put("tx_power", parseQuotedInt((String) fields.get(9)));
                        json.put("mcs", parseQuotedInt((String) fields.get(13)));
                        String jsonString = json.toString();
                        byte[] bytes = jsonString.getBytes(charset);
                        write(bytes);
                        break;
                    }
                    return;
                }
                // Here mode 0 is tested first, and any mode other than 0, 1 or 2 ends in the early
                // return below.
                case H20: {
                    Logger2.getInstance().logDebug("处理H20信号质量");
                    String text = new String(receiveData, charset);
                    int outputMode = this.mode;
                    if (outputMode != 0) {
                        if (outputMode != 1) {
                            // Mode 2 accepts only DAPRI reports arriving on RC2; everything else
                            // is dropped.
                            if (outputMode != 2 || linkType != LinkType2.RC2 || !StringsKt.contains(text, "^DAPRI:", true)) {
                                return;
                            }
                            // All spaces are removed and the prefix is cut out case-insensitively
                            // before the comma split, so for "^DAPRI: x, 1, ..." field 0 is "x"
                            // and the channel is field 1, unlike the H30 parser where the channel
                            // is field 0.
                            List fields = StringsKt.split(StringsKt.replace(StringsKt.replace(text, " ", "", false), "^DAPRI:", "", true), new String[]{","}, false, 0);
                            // H20 reports carry no RSRQ here, so only RSSI, RSRP, SNR, TX power
                            // and MCS are stored for each channel.
                            int channel = parseQuotedInt((String) fields.get(1));
                            this.state.getSysInfo().put("cmd", "DRPRI");
                            if (channel != 1) {
                                if (channel != 2) {
                                    return;
                                }
                                this.state.getSysInfo().put("RSSI_B", parseQuotedInt((String) fields.get(3)));
                                this.state.getSysInfo().put("RSRP_B", parseQuotedInt((String) fields.get(5)));
                                this.state.getSysInfo().put("SNR_B", parseQuotedInt((String) fields.get(7)));
                                this.state.getSysInfo().put("TX_POWER_B", parseQuotedInt((String) fields.get(9)));
                                this.state.getSysInfo().put("MCS_B", parseQuotedInt((String) fields.get(13)));
                                byte[] bytes = this.state.toJsonString().getBytes(charset);
                                write(bytes);
                                break;
                            }
                            // Channel A values are kept until the channel B report arrives.
                            this.state.getSysInfo().put("RSSI_A", parseQuotedInt((String) fields.get(3)));
                            this.state.getSysInfo().put("RSRP_A", parseQuotedInt((String) fields.get(5)));
                            this.state.getSysInfo().put("SNR_A", parseQuotedInt((String) fields.get(7)));
                            this.state.getSysInfo().put("TX_POWER_A", parseQuotedInt((String) fields.get(9)));
                            this.state.getSysInfo().put("MCS_A", parseQuotedInt((String) fields.get(13)));
                            return;
                        }
                        if (linkType == LinkType2.RC2) {
                            if (StringsKt.contains(text, "^DAPRI:", true)) {
                                // Same space-stripped split as mode 2, so field 0 holds the dotted
                                // value for the IP and field 1 the index.
                                List fields = StringsKt.split(StringsKt.replace(StringsKt.replace(text, " ", "", false), "^DAPRI:", "", true), new String[]{","}, false, 0);
                                List ipParts = StringsKt.split((CharSequence) fields.get(0), new String[]{"."}, false, 0);
                                JSONObject json = new JSONObject();
                                json.put("cmd", "DAPRI");
                                json.put("ip", parseQuotedInt((String) ipParts.get(12)) + "." + parseQuotedInt((String) ipParts.get(13)) + "." + parseQuotedInt((String) ipParts.get(14)) + "." + parseQuotedInt((String) ipParts.get(15)));
                                json.put("index", parseQuotedInt((String) fields.get(1)));
                                json.put("rssi", parseQuotedInt((String) fields.get(3)));
                                json.put("rsrp", parseQuotedInt((String) fields.get(5)));
                                json.put("snr", parseQuotedInt((String) fields.get(7)));
                                json.put("tx_power", parseQuotedInt((String) fields.get(9)));
                                json.put("mcs", parseQuotedInt((String) fields.get(13)));
                                String jsonString = json.toString();
                                byte[] bytes = jsonString.getBytes(charset);
                                write(bytes);
                                break;
                            }
                            return;
                        }
                        // H20 DRPRI reports are taken only from AIRLINK_SKY; the fields are read
                        // at positions 4, 6, 8, 10 and 14, so at least 15 fields are needed.
                        if (linkType == LinkType2.AIRLINK_SKY && StringsKt.contains(text, "^DRPRI:", true)) {
                            List fields = StringsKt.split(StringsKt.replace(StringsKt.replace(text, " ", "", false), "^DRPRI:", "", true), new String[]{","}, false, 0);
                            JSONObject json = new JSONObject();
                            json.put("cmd", "DRPRI");
                            json.put("index", parseQuotedInt((String) fields.get(0)));
                            json.put("rssi", parseQuotedInt((String) fields.get(4)));
                            json.put("rsrp", parseQuotedInt((String) fields.get(6)));
                            json.put("snr", parseQuotedInt((String) fields.get(8)));
                            json.put("tx_power", parseQuotedInt((String) fields.get(10)));
                            json.put("mcs", parseQuotedInt((String) fields.get(14)));
                            String jsonString = json.toString();
                            byte[] bytes = jsonString.getBytes(charset);
                            write(bytes);
                            break;
                        }
                        return;
                    }
                    // Mode 0 needs a JSON object with connect and rcSignal; a disconnected link
                    // writes "0".
                    if (StringsKt.contains(text, "{", false) && StringsKt.contains(text, "}", false)) {
                        JSONObject json = new JSONObject(text);
                        boolean connected = Boolean.parseBoolean(json.getString("connect"));
                        int rcSignal = json.getInt("rcSignal");
                        if (connected) {
                            int abs = Math.abs(rcSignal);
                            DeviceConfig deviceConfig = DeviceConfig.instance;
                            // The absolute rcSignal becomes a ratio against the configured lower
                            // and upper bounds (last argument 0.5 here, 1.0 for H16) and is turned
                            // around onto 100: a ratio of 0.25 gives 100 - 25 = 75, and the int
                            // cast truncates toward zero.
                            double ratio = MathUtils.ratioBetween(abs, deviceConfig.getRcLowerBound(), deviceConfig.getRcUpperBound(), 0.5F);
                            double scale = 100;
                            byte[] bytes = String.valueOf((int) (scale - ratio * scale)).getBytes(charset);
                            write(bytes);
                            break;
                        }
                        byte[] bytes = "0".getBytes(charset);
                        write(bytes);
                        break;
                    }
                    return;
                }
                // H16 messages are decoded by CommandCodec, and only onControllerSignalChanged is
                // handled; its first argument is the JSON payload. Mode 1 writes that argument
                // unchanged.
                case H16: {
                    Logger2.getInstance().logDebug("处理H16信号质量");
                    ParsedCommand parse = CommandCodec.INSTANCE.decode(receiveData);
                    if (Intrinsics.areEqual(parse.getCmd(), "onControllerSignalChanged")) {
                        int outputMode = this.mode;
                        if (outputMode != 1) {
                            if (outputMode != 2) {
                                JSONObject json = new JSONObject(parse.getArgs()[0]);
                                boolean connected = Boolean.parseBoolean(json.getString("connect"));
                                int rcSignal = json.getInt("rcSignal");
                                if (connected) {
                                    int abs = Math.abs(rcSignal);
                                    DeviceConfig deviceConfig = DeviceConfig.instance;
                                    double ratio = MathUtils.ratioBetween(abs, deviceConfig.getRcLowerBound(), deviceConfig.getRcUpperBound(), 1.0F);
                                    double scale = 100;
                                    byte[] bytes = String.valueOf((int) (scale - ratio * scale)).getBytes(charset);
                                    write(bytes);
                                    break;
                                }
                                byte[] bytes = "0".getBytes(charset);
                                write(bytes);
                                break;
                            }
                            JSONObject json = new JSONObject(parse.getArgs()[0]);
                            boolean connected = Boolean.parseBoolean(json.getString("connect"));
                            this.state.setConnected(connected);
                            // Replacing sysInfo drops every key from earlier messages, so H16 mode
                            // 2 never accumulates fields.
                            this.state.setSysInfo(json);
                            byte[] bytes = this.state.toJsonString().getBytes(charset);
                            write(bytes);
                            break;
                        }
                        byte[] bytes = parse.getArgs()[0].getBytes(charset);
                        write(bytes);
                        break;
                    }
                    return;
                }
                // Messages without both braces, or without a SYS_INFO object, write nothing; mode
                // 1 writes the whole parsed object again.
                case H12Pro: {
                    Logger2.getInstance().logDebug("处理H12Pro信号质量");
                    if (StringsKt.contains(str, "{", false) && StringsKt.contains(str, "}", false)) {
                        // Keeps the text from the first "{" to the last "}" inclusive, so for
                        // "OK{...}" followed by a line break only "{...}" is parsed.
                        String substring = str.substring(StringsKt.indexOf(str, "{", 0, false), StringsKt.lastIndexOf(str, "}", StringsKt.getLastIndex(str), false) + 1);
                        JSONObject json = new JSONObject(substring);
                        if (json.has("SYS_INFO")) {
                            int outputMode = this.mode;
                            if (outputMode != 1) {
                                if (outputMode != 2) {
                                    JSONObject sysInfo = json.getJSONObject("SYS_INFO");
                                    // A SYS_INFO without CONNECT writes nothing, while CONNECT
                                    // false writes "0".
                                    if (sysInfo.has("CONNECT")) {
                                        if (sysInfo.getBoolean("CONNECT")) {
                                            int rssi = sysInfo.getInt("RSSI");
                                            int snrA = sysInfo.getInt("SNR_A");
                                            int snrB = sysInfo.getInt("SNR_B");
                                            int noise = sysInfo.getInt("NOISE");
                                            sysInfo.getString("RxRate");
                                            // Latency is read as a double and truncated to int
                                            // before smoothing.
                                            int latency = (int) sysInfo.getDouble("Latency");
                                            if (sysInfo.has("Quality")) {
                                                // Latency passes through the filter and clampInt
                                                // with bounds 20 and 120, minus 20; dividing by
                                                // range and multiplying back leaves the offset as it
                                                // is. If clampInt yields 50, the offset is 30 and
                                                // the latency score 70, and with a filtered quality
                                                // of 80 the output is (4000 + 3500) / 100 = 75.
                                                float latencyOffset = MathUtils.clampInt(latencyFilter.filter(latency), 20, 120) - 20;
                                                float range = 100;
                                                byte[] bytes = String.valueOf((qualityFilter.filter(sysInfo.getInt("Quality")) * 50
                                                        + (100 - (int) (latencyOffset / range * range)) * 50) / 100).getBytes(charset);
                                                write(bytes);
                                                break;
                                            }
                                            float latencyOffset = MathUtils.clampInt(latencyFilter.filter(latency), 20, 120) - 20;
                                            float range = 100;
                                            int latencyScore = 100 - (int) (latencyOffset / range * range);
                                            // Integer arithmetic throughout: with snrA 20, snrB
                                            // 10, rssi -60 and noise -90, the result is 15 * 3 =
                                            // 45, minus -12 gives 57, plus -18 gives 39.
                                            int quality = (snrA + snrB) / 2 * 3 - rssi / 5 + noise / 5;
                                            if (quality > 100) {
                                                quality = 100;
                                            }
                                            // Results below 20, negatives included, become 10, so
                                            // 19 gives 10 while 20 stays 20.
                                            int limitedQuality = quality < 20 ? 10 : quality;
                                            byte[] bytes = String.valueOf((qualityFilter.filter(limitedQuality) * 50 + latencyScore * 50) / 100)
                                                    .getBytes(charset);
                                            write(bytes);
                                            break;
                                        }
                                        byte[] bytes = "0".getBytes(charset);
                                        write(bytes);
                                        break;
                                    }
                                    return;
                                }
                                // H12Pro mode 2 merges SYS_INFO into the existing state key by
                                // key, so keys from earlier messages stay unless overwritten;
                                // values are stored as strings.
                                JSONObject sysInfo = json.getJSONObject("SYS_INFO");
                                if (sysInfo.has("CONNECT")) {
                                    this.state.setConnected(sysInfo.getBoolean("CONNECT"));
                                    Iterator<String> keys = sysInfo.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        if (Intrinsics.areEqual(key, "Latency")) {
                                            // The cast binds before the division, so 250.7 becomes
                                            // 250 and then 2 by integer division.
                                            int latency = (int) sysInfo.getDouble("Latency") / 100;
                                            this.state.getSysInfo().put("Latency", latency);
                                        } else {
                                            this.state.getSysInfo().put(key, sysInfo.getString(key));
                                        }
                                    }
                                    byte[] bytes = this.state.toJsonString().getBytes(Charsets.UTF_8);
                                    write(bytes);
                                    break;
                                }
                                return;
                            }
                            String jsonString = json.toString();
                            byte[] bytes = jsonString.getBytes(charset);
                            write(bytes);
                            break;
                        }
                    }
                    return;
                }
                // These five device types share one parser for the airlink CMD_AIRLINK_1V1INFO
                // report.
                case G12:
                case G20:
                case G30:
                case TC3:
                case G16: {
                    Logger2.getInstance().logDebug("处理G12信号质量");
                    DeviceApi deviceApi = deviceRegistry.getDeviceApi();
                    RcConnector rcConnector;
                    if (deviceApi instanceof RcConnector) {
                        rcConnector = (RcConnector) deviceApi;
                    } else {
                        rcConnector = null;
                    }
                    AirLinkStatus session;
                    boolean apMode;
                    // Without an RcConnector or an airlink session, AP mode is assumed, so ap_snr
                    // is read.
                    if (rcConnector != null && (session = rcConnector.getAirlinkSession()) != null) {
                        apMode = session.isApMode();
                    } else {
                        apMode = true;
                    }
                    ParsedCommand parse = CommandCodec.INSTANCE.decode(receiveData);
                    if (Intrinsics.areEqual(parse.getCmd(), "CMD_AIRLINK_1V1INFO")) {
                        // The second command argument holds the JSON payload, so a command with
                        // fewer than two arguments throws and is only logged.
                        JSONObject json = new JSONObject(parse.getArgs()[1]);
                        boolean devConnected = json.getBoolean("dev_connect");
                        if (devConnected) {
                            int snr = json.getInt(apMode ? "ap_snr" : "dev_snr");
                            // Readings outside 0..100 count as 0, which then maps to a level of 0.
                            if (snr < 0 || snr > 100) {
                                snr = 0;
                            }
                            // SNR thresholds spread over seven equal steps of the 0..100 signal scale
                            Integer[] thresholds = {0, 2, 4, 7, 9, 12, 15};
                            // An SNR of 15 or more gives a full 100. Otherwise the loop finds the
                            // first threshold at or above the SNR and interpolates within that
                            // step: for snr 5 it stops at threshold 7 (index 3, lower 4), giving
                            // 1/3 of 14.29 plus 2 * 14.29 = 33.33, truncated to 33 before
                            // filtering.
                            if (snr < thresholds[6].intValue()) {
                                int next;
                                for (int index = 0; index < 7; index = next) {
                                    next = index + 1;
                                    int upper = thresholds[index];
                                    if (upper >= snr) {
                                        // Only an SNR of exactly 0 reaches index 0, because every
                                        // other value is above the first threshold.
                                        if (index == 0) {
                                            signal = levelFilter.filter(0);
                                            break;
                                        }
                                        double step = 100.0 / 7;
                                        int previous = index - 1;
                                        int lower = thresholds[previous];
                                        double level = (float) (MathUtils.clampInt(snr, lower, upper)
                                                - lower) / (upper - lower) * step + previous * step;
                                        signal = levelFilter.filter((int) level);
                                        break;
                                    }
                                }
                            } else {
                                signal = levelFilter.filter(100);
                            }
                        }
                        // The signal is added to this object, so mode 1 output includes it; mode 2
                        // parses the argument again, so its stored sysInfo has no signal key.
                        json.put("signal", signal);
                        int outputMode = this.mode;
                        if (outputMode != 1) {
                            if (outputMode != 2) {
                                byte[] bytes = String.valueOf(signal).getBytes(Charsets.UTF_8);
                                write(bytes);
                                break;
                            }
                            this.state.setConnected(devConnected);
                            this.state.setSysInfo(new JSONObject(parse.getArgs()[1]));
                            byte[] bytes = this.state.toJsonString().getBytes(Charsets.UTF_8);
                            write(bytes);
                            break;
                        }
                        String jsonString = json.toString();
                        byte[] bytes = jsonString.getBytes(Charsets.UTF_8);
                        write(bytes);
                        break;
                    }
                    return;
                }
                default:
                    Logger2.getInstance().logDebug("未处理信号质量");
                    return;
            }
            // Reached only through a break, which each branch takes right after writing.
            onSuccess();
        } catch (Exception e) {
            // The message is dropped with only a log entry, and no reply or onSuccess follows.
            Logger2.getInstance().logDebug("处理遥控器信号出错：" + e);
        }
    }

    @Override
    public void send(byte[] data) {
        // Nothing is sent over the link by this processor.
    }

    @Override
    public LinkType2[] getSupportedTypes() {
        // The device type is read again on every call, so the list follows the registry if the
        // device changes.
        DeviceType type = DeviceRegistry.instance.getDeviceType();
        switch (type) {
            case H30:
                // H30 takes both RC2 and AIRLINK_SKY2, H20 only RC2, and every other device type
                // only AIRLINK_RC.
                return new LinkType2[]{LinkType2.RC2, LinkType2.AIRLINK_SKY2};
            case H20:
                return new LinkType2[]{LinkType2.RC2};
            case H16:
                return new LinkType2[]{LinkType2.AIRLINK_RC};
            default:
                return new LinkType2[]{LinkType2.AIRLINK_RC};
        }
    }

    /**
     * Mutable holder that mode-2 output serializes; deviceType starts from RCSDKUtils and is
     * overwritten by each onReceive.
     */
    public static final class LinkState {
        public boolean connected;
        public DeviceType deviceType = RCSDKUtils.getDeviceType();
        public JSONObject sysInfo = new JSONObject();

        public final void setDeviceType(DeviceType deviceType) {
            this.deviceType = deviceType;
        }

        public final void setSysInfo(JSONObject jsonObject) {
            this.sysInfo = jsonObject;
        }

        public final void setConnected(boolean connected) {
            this.connected = connected;
        }

        public final boolean getConnected() {
            return this.connected;
        }

        public final DeviceType getDeviceType() {
            return this.deviceType;
        }

        /**
         * Returns the live object rather than a copy, which is how the channel A and B puts in
         * onReceive accumulate between messages.
         */
        public final JSONObject getSysInfo() {
            return this.sysInfo;
        }

        /**
         * Produces an object with CONNECT, DEVICE_TYPE and SYS_INFO; a null deviceType makes
         * toString throw, and onReceive's catch then drops the message.
         */
        public final String toJsonString() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CONNECT", this.connected);
            jsonObject.put("DEVICE_TYPE", this.deviceType.toString());
            jsonObject.put("SYS_INFO", this.sysInfo);
            String jsonString = jsonObject.toString();
            return jsonString;
        }
    }
}

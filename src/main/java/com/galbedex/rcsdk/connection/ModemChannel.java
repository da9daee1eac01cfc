/*
 * Bridges two hub links, a primary and a secondary, to the listeners held by the ConnectionMonitor
 * base. start3 registers a PrimaryListener and a SecondaryListener with CommHub, and their
 * onReadData calls come back through dispatchData into handleReceived. handleReceived splits the
 * text into CRLF lines, echoes each line to the matching listener and hands primary replies to
 * parseReply. parseReply stores the latest rc or sky readings on the base class, merges the two
 * sides, scores the result with calcScore into the connect info and pushes that info as JSON. stop
 * sends a closing command on each link and unregisters both listeners.
 */
package com.galbedex.rcsdk.connection;

import kotlin.text.StringsKt;
import android.content.Context;
import android.text.TextUtils;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.transport.CommHub;
import com.galbedex.rcsdk.transport.CommPort;
import com.galbedex.rcsdk.util.Logger2;
import com.galbedex.rcsdk.util.MathUtils;

import kotlin.text.Charsets;

import java.nio.charset.Charset;
import java.util.List;


import kotlin.jvm.internal.Intrinsics;

public final class ModemChannel extends ConnectionMonitor {

    /**
     * Each listener keeps this channel so its callbacks route back here; they reach the hub only
     * when start3 registers them and leave it in stop.
     */
    public final PrimaryListener primaryListener = new PrimaryListener(this);
    public final SecondaryListener secondaryLinkListener = new SecondaryListener(this);

    /**
     * Static hop so the listeners can hand over received bytes; fromSecondary is true for data
     * from the secondary link and false for the primary.
     */
    public static final void dispatchData(ModemChannel modemChannel, byte[] data, boolean fromSecondary) {
        modemChannel.handleReceived(data, fromSecondary);
    }

    // Only the last input currently affects the result; the others carry zero weight.
    public final int calcScore(int i, int i2, int i3, int i4) {
        // Each input is clamped to its own range before scaling, so out-of-range readings land at
        // 0 or 100; e.g. i = -92 gives (-92 + 121) / 57 × 100 ≈ 50.9, truncated to 50.
        int iClampInt = MathUtils.clampInt(i, -121, -64);
        int iClampInt2 = MathUtils.clampInt(i2, -114, -89);
        int iClampInt3 = MathUtils.clampInt(i3, -176, -95);
        float f = 100;
        int i5 = (int) (((float) (iClampInt - (-121)) / (-64 - (-121))) * f);
        int i6 = (int) (((float) (iClampInt2 - (-114)) / (-89 - (-114))) * f);
        int i7 = (int) (((float) (iClampInt3 - (-176)) / (-95 - (-176))) * f);
        // Bands of three on the last input map to 10..100 in steps of 10; the tests are strict, so
        // i4 = 19 gives 90, 20 gives 100, and anything at or below -5 gives 10.
        int i8 = i4 > 19 ? 100 : i4 > 16 ? 90 : i4 > 13 ? 80 : i4 > 10 ? 70 : i4 > 7 ? 60 : i4 > 4 ? 50 : i4 > 1 ? 40 : i4 > -2 ? 30 : i4 > -5 ? 20 : 10;
        // With the current weights, i4 = 12 falls in the > 10 band and yields 70 * 100 / 100 = 70.
        return (i8 * 100 + (i7 * 0 + (i6 * 0 + i5 * 0))) / 100;
    }

    @Override // com.galbedex.rcsdk.connection.ConnectionMonitor
    public void start3(Context context) {
        CommHub commHub = CommHub.INSTANCE;
        // Registration comes before super.start3, so any callback the hub raises during that call
        // already reaches these listeners.
        commHub.addListener(getPrimaryLink(), this.primaryListener);
        commHub.addListener(getSecondaryLink(), this.secondaryLinkListener);
        super.start3(context);
    }

    public final void sendData(byte[] data) {
        // Sends only on the primary link, as raw bytes with no line ending added here.
        CommHub.INSTANCE.sendPayload(getPrimaryLink(), data);
    }

    public final void handleReceived(byte[] data, boolean fromSecondary) {
        // Each chunk is decoded on its own with no buffer carried between calls, so a line or
        // character split across two reads is handled as two separate pieces.
        String text = new String(data, Charsets.UTF_8);
        Logger2.getInstance().logDebug("isSky:" + fromSecondary + "," + text);
        // Splitting on CRLF keeps empty pieces, such as the one after a trailing CRLF; those still
        // reach the listener but are filtered out below.
        for (String line : StringsKt.split(text, new String[]{"\r\n"}, false, 0)) {
            if (fromSecondary) {
                CommListener secondaryListener = getSecondaryListener();
                if (secondaryListener != null) {
                    byte[] bytes = line.getBytes(Charsets.UTF_8);
                    secondaryListener.onReadData(bytes);
                }
            } else {
                CommListener listener = getListener();
                if (listener != null) {
                    byte[] bytes2 = line.getBytes(Charsets.UTF_8);
                    listener.onReadData(bytes2);
                }
            }
            // Only non-empty lines that are not exactly OK are parsed: secondary lines go to
            // onLine, primary ones to parseReply.
            if (!TextUtils.isEmpty(line) && !Intrinsics.areEqual(line, "OK")) {
                if (fromSecondary) {
                    onLine(line);
                } else {
                    parseReply(line);
                }
            }
        }
    }

    public final void parseReply(String line) {
        // Only lines containing ^DAPRI: are parsed; every other line returns without changing any
        // state.
        if (!StringsKt.contains(line, "^DAPRI:", false)) {
            StringsKt.contains(line, "^DRPRI:", false);
            return;
        }
        try {
            // Takes the text between the first and second colon, trims it and splits it on commas;
            // e.g. "^DAPRI: x,2,..." gives fields[0] = "x" and fields[1] = "2".
            List fields = StringsKt.split(StringsKt.trim(StringsKt.split(line, new String[]{":"}, false, 0).get(1)).toString(), new String[]{","}, false, 0);
            // At least 19 fields are required, although only indexes 1, 2, 4, 5 and 6 are read;
            // shorter replies are ignored.
            if (fields.size() > 18) {
                // Field 1 selects the side: 1 updates the rc values and 2 the sky values. Any
                // other value leaves both sides unchanged, but the merge and score below still
                // run.
                if (Intrinsics.areEqual(fields.get(1), "1")) {
                    setRcSignal(parseQuotedInt((String) fields.get(2)));
                    setRcFailCount(parseQuotedInt((String) fields.get(4)));
                    setRcThreshold(parseQuotedInt((String) fields.get(5)));
                    setRcLossCount(parseQuotedInt((String) fields.get(6)));
                } else if (Intrinsics.areEqual(fields.get(1), "2")) {
                    setSkySignal(parseQuotedInt((String) fields.get(2)));
                    setSkyFailCount(parseQuotedInt((String) fields.get(4)));
                    setSkyThreshold(parseQuotedInt((String) fields.get(5)));
                    setSkyLossCount(parseQuotedInt((String) fields.get(6)));
                }
                // Each metric merges the two sides the same way: the integer average if both are
                // non-zero, otherwise whichever one is non-zero, else 0. For example, rc 10 and
                // sky 13 give 11, and rc 10 and sky 0 give 10. Stored values persist, so the other
                // side's last reading still counts.
                int rcSignal = (getRcSignal() == 0 || getSkySignal() == 0) ? getRcSignal() != 0 ? getRcSignal() : getSkySignal() != 0 ? getSkySignal() : 0 : (getRcSignal() + getSkySignal()) / 2;
                int rcFailCount = (getRcFailCount() == 0 || getSkyFailCount() == 0) ? getRcFailCount() != 0 ? getRcFailCount() : getSkyFailCount() != 0 ? getSkyFailCount() : 0 : (getRcFailCount() + getSkyFailCount()) / 2;
                int rcThreshold = (getRcThreshold() == 0 || getSkyThreshold() == 0) ? getRcThreshold() != 0 ? getRcThreshold() : getSkyThreshold() != 0 ? getSkyThreshold() : 0 : (getRcThreshold() + getSkyThreshold()) / 2;
                int rcLossCount = (getRcLossCount() == 0 || getSkyLossCount() == 0) ? getRcLossCount() != 0 ? getRcLossCount() : getSkyLossCount() != 0 ? getSkyLossCount() : 0 : (getRcLossCount() + getSkyLossCount()) / 2;
                // The listener receives the whole connect info as UTF-8 JSON, not the raw reply
                // line.
                getConnectInfo().setRcSignal1(calcScore(rcSignal, rcFailCount, rcThreshold, rcLossCount));
                CommListener listener = getListener();
                if (listener != null) {
                    byte[] bytes = getConnectInfo().toJson().getBytes(Charsets.UTF_8);
                    listener.onReadData(bytes);
                }
            }
        } catch (Exception e) {
            // A failure while splitting or parsing is printed and the reply dropped; values set
            // before the failure stay in place.
            e.printStackTrace();
        }
    }

    public final void onRawBytes(byte[] data) {
    }

    public final void onLine(String line) {
    }

    @Override // com.galbedex.rcsdk.connection.ConnectionMonitor
    public void stop() {
        // The base stop runs first. Each link then gets the =0 form of the command its listener's
        // authenticate sent with =1, and both listeners are removed last.
        super.stop();
        CommHub commHub = CommHub.INSTANCE;
        CommPort primaryLink = getPrimaryLink();
        Charset charset = Charsets.UTF_8;
        byte[] bytes = "at^dapr=0".getBytes(charset);
        commHub.sendPayload(primaryLink, bytes);
        CommPort secondaryLink = getSecondaryLink();
        byte[] bytes2 = "at^drpr=0".getBytes(charset);
        commHub.sendPayload(secondaryLink, bytes2);
        commHub.removeListener(getSecondaryLink(), this.secondaryLinkListener);
        commHub.removeListener(getPrimaryLink(), this.primaryListener);
    }
}

/*
 * Manages two serial ports opened through CommHub: a primary AT command port and a secondary
 * airlink port, whose paths and baud rates come from DeviceConfig. start3 attaches AtListener and
 * AirlinkListener before the base class starts. When a port connects, a background thread sends
 * the AT+AUTH credentials, and on the primary port it also enables DAPR reporting. processLines
 * splits incoming bytes from both ports into CRLF-delimited lines. Airlink lines go to the
 * secondary listener, while AT lines are checked for ^DAPRI signal reports that update the shared
 * connect info and are then passed to the main listener.
 */
package com.galbedex.rcsdk.connection;

import android.content.Context;
import android.text.TextUtils;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.transport.CommHub;
import com.galbedex.rcsdk.transport.CommPort;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kotlin.text.StringsKt;

public final class AtLinkChannel extends ConnectionMonitor {
    public final AtListener atListener = new AtListener(this);
    public final AirlinkListener airlinkListener = new AirlinkListener(this);

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public CommPort createPrimaryLink() {
        CommHub commHub = CommHub.INSTANCE;
        DeviceConfig deviceConfig = DeviceConfig.INSTANCE;

        return CommHub.createKey$default(
                commHub,
                deviceConfig.getAtPath(),
                deviceConfig.getAtBaud(),
                false,
                false,
                12,
                null
        );
    }

    @Override
    public CommPort createSecondaryLink() {
        CommHub commHub = CommHub.INSTANCE;
        DeviceConfig deviceConfig = DeviceConfig.INSTANCE;

        return CommHub.createKey$default(
                commHub,
                deviceConfig.getAirlinkPath(),
                deviceConfig.getAirlinkBaud(),
                false,
                false,
                12,
                null
        );
    }

    @Override
    public void start3(Context context) {
        CommHub commHub = CommHub.INSTANCE;
        CommPort commPort = getPrimaryLink();
        // Both listeners are registered before super.start3 runs, so they are already in place
        // when the base class starts.
        commHub.addListener(commPort, atListener);
        CommPort commPort2 = getSecondaryLink();
        commHub.addListener(commPort2, airlinkListener);
        super.start3(context);
    }

    @Override
    public void stop() {
        super.stop();
        CommHub commHub = CommHub.INSTANCE;
        CommPort commPort = getPrimaryLink();

        // Disable DAPR reporting before detaching the listeners
        String str = "at^dapr=0";
        Charset charset = StandardCharsets.UTF_8;

        byte[] bytes2 = str.getBytes(charset);
        // The command is sent as raw UTF-8 bytes with no CR or LF appended, the same as every
        // other command this class sends.
        commHub.sendPayload(commPort, bytes2);

        commHub.removeListener(getPrimaryLink(), atListener);
        commHub.removeListener(getSecondaryLink(), airlinkListener);
    }

    public final void writeToRcPort(byte[] data) {
        // H20DeviceLink routes LinkType2.RC2 payloads here, so they share the primary port with
        // the AT commands. AIRLINK_SKY payloads go to writeToAirlinkPort.
        CommHub.INSTANCE.sendPayload(getPrimaryLink(), data);
    }

    public final void writeToAirlinkPort(byte[] data) {
        CommHub.INSTANCE.sendPayload(getSecondaryLink(), data);
    }

    public final void processLines(byte[] raw, boolean fromAirlink) {
        // Each call is split on its own, and text after the last CRLF is treated as a complete
        // line. For example, "OK\r\n^DAPRI:...\r\n" gives "OK", the DAPRI line and a trailing
        // empty string.
        List<String> lines = StringsKt.split(new String(raw, StandardCharsets.UTF_8), new String[]{"\r\n"}, false, 0);

        for (String str : lines) {
            // Empty pieces from leading, trailing or doubled CRLFs are skipped, so listeners never
            // receive empty lines.
            if (TextUtils.isEmpty(str)) {
                continue;
            }

            if (fromAirlink) {
                CommListener listener = getSecondaryListener();
                if (listener == null) {
                    continue;
                }

                byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
                listener.onReadData(bytes);
                continue;
            }

            // Parsing happens before forwarding, so a ^DAPRI line first sends a connect-info JSON
            // message to the main listener and then the line itself.
            parseDaprResponse(str);
            CommListener listener = getListener();
            if (listener == null) {
                continue;
            }

            byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
            listener.onReadData(bytes);
        }
    }

    public final void parseDaprResponse(String line) {
        // The prefix match ignores case. Spaces anywhere in the line are removed before the prefix
        // is stripped, so "^DAPRI: 3, 1" becomes "3,1".
        if (StringsKt.startsWith(line, "^DAPRI:", true)) {
            String cleaned = StringsKt.replace(
                    StringsKt.replace(line, " ", "", false),
                    "^DAPRI:",
                    "",
                    true
            );

            List<String> fields = StringsKt.split(cleaned, new String[]{","}, false, 0);

            // At least seven comma-separated fields are required, and shorter reports change
            // nothing. If field 1 is "1", field 5 sets the RC count; if it is "2", field 5 sets
            // the sky count. Any other value in field 1 updates neither count, but the combined
            // value is still recomputed and sent.
            if ((!fields.isEmpty()) && fields.size() > 6) {
                if ("1".equals(fields.get(1))) {
                    setRcFailCount(parseQuotedInt(fields.get(5)));
                } else if ("2".equals(fields.get(1))) {
                    setSkyFailCount(parseQuotedInt(fields.get(5)));
                }

                int finalFail = 0;

                // Average both values when both are known, else take whichever is set
                if (getRcFailCount() != 0 && getSkyFailCount() != 0) {
                    // Integer division truncates: an RC count of 41 and a sky count of 60 give 50.
                    // With RC 0 and sky 30 the result is 30, and with both at 0 it stays 0.
                    finalFail = (getRcFailCount() + getSkyFailCount()) / 2;
                } else if (getRcFailCount() != 0) {
                    finalFail = getRcFailCount();
                } else if (getSkyFailCount() != 0) {
                    finalFail = getSkyFailCount();
                }

                getConnectInfo().setRcSignal1(finalFail);
                CommListener listener = getListener();

                if (listener != null) {
                    byte[] bytes = getConnectInfo().toJson().getBytes(StandardCharsets.UTF_8);
                    listener.onReadData(bytes);
                }
            }
        } else {
            StringsKt.startsWith(line, "^DRPRI:", true);
        }
    }

    /**
     * Runs on the thread that AtListener.onConnectSuccess starts, so the 100 ms sleeps block only
     * that thread. One sleep comes before the authentication and one before the DAPR enable.
     */
    public static void sendAuthAndEnable(AtLinkChannel atLinkChannel) {
        try {
            Thread.sleep(100L);

            DeviceConfig deviceConfig = DeviceConfig.INSTANCE;
            String auth = "AT+AUTH=" + deviceConfig.getAuthUser() + ',' + deviceConfig.getAuthPassword();

            CommHub commHub = CommHub.INSTANCE;
            CommPort commPort = atLinkChannel.getPrimaryLink();
            Charset charset = StandardCharsets.UTF_8;
            byte[] bytes = auth.getBytes(charset);
            commHub.sendPayload(commPort, bytes);

            Thread.sleep(100L);

            CommPort commPort2 = atLinkChannel.getPrimaryLink();

            String enableCmd = "at^dapr=1";

            byte[] bytes2 = enableCmd.getBytes(charset);
            commHub.sendPayload(commPort2, bytes2);

            // The connected flag is set only after both commands are sent, and then the updated
            // connect info goes to the main listener.
            atLinkChannel.getConnectInfo().setConnected1(true);
            CommListener listener = atLinkChannel.getListener();

            if (listener != null) {
                byte[] bytes3 = atLinkChannel.getConnectInfo().toJson().getBytes(charset);
                listener.onReadData(bytes3);
            }
        } catch (Throwable thrown) {
            // Any failure, including InterruptedException from the sleeps, escapes unchecked and
            // ends the background thread.
            throw rethrow(thrown);
        }
    }

    /**
     * Counterpart for the secondary port, started by AirlinkListener.onConnectSuccess. It sends
     * the same credentials after a 100 ms pause, but sends no DAPR command and does not update the
     * connect info.
     */
    public static void sendAirlinkAuth(AtLinkChannel atLinkChannel) {
        try {
            Thread.sleep(100L);

            DeviceConfig deviceConfig = DeviceConfig.INSTANCE;
            String auth = "AT+AUTH=" + deviceConfig.getAuthUser() + ',' + deviceConfig.getAuthPassword();

            CommHub commHub = CommHub.INSTANCE;
            CommPort commPort = atLinkChannel.getSecondaryLink();
            byte[] bytes = auth.getBytes(StandardCharsets.UTF_8);
            commHub.sendPayload(commPort, bytes);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final class AtListener implements CommListener {
        private final AtLinkChannel owner;

        public AtListener(AtLinkChannel receiver) {
            owner = receiver;
        }

        @Override
        public void onConnectSuccess() {
            // The work runs on a new thread because sendAuthAndEnable sleeps between commands.
            Runnable action = () -> sendAuthAndEnable(owner);
            new Thread(action).start();
        }

        @Override
        public void onConnectFail(SkyException error) {
            // A failed open clears the connected flag without notifying the main listener, unlike
            // onDisconnect.
            owner.getConnectInfo().setConnected1(false);
        }

        @Override
        public void onDisconnect() {
            owner.getConnectInfo().setConnected1(false);
            CommListener listener = owner.getListener();

            if (listener != null) {
                String message = owner.getConnectInfo().toJson();
                Charset charset = StandardCharsets.UTF_8;

                byte[] bytes = message.getBytes(charset);
                listener.onReadData(bytes);
            }
        }

        @Override
        public void onReadData(byte[] data) {
            if (data == null) {
                return;
            }

            // Passing false marks these as AT lines, so they are DAPR-parsed and go to the main
            // listener.
            owner.processLines(data, false);
        }
    }

    /**
     * Handles the secondary airlink port. Connecting starts its authentication thread, and data is
     * forwarded as airlink lines. Failure and disconnect are ignored.
     */
    public final class AirlinkListener implements CommListener {
        private final AtLinkChannel owner;

        public AirlinkListener(AtLinkChannel receiver) {
            owner = receiver;
        }

        @Override
        public void onConnectSuccess() {
            Runnable action = () -> sendAirlinkAuth(owner);
            new Thread(action).start();
        }

        @Override
        public void onConnectFail(SkyException error) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onReadData(byte[] data) {
            if (data == null) {
                return;
            }

            owner.processLines(data, true);
        }
    }
}

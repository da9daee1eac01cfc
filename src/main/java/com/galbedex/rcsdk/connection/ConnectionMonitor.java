/*
 * Watches two network links, a primary and a secondary port built from the shared DeviceConfig
 * hosts and port, and drops either one through CommHub when a ping to its server reports total
 * loss. start3 resets the retry counters and launches a PingThread that, about once a second, runs
 * the system ping for each link and scans its text output; the secondary link is checked only
 * while isAvailable returns true. The class also keeps signal, loss, threshold and retry counters,
 * plus a ConnectInfo snapshot that callers read, set and serialize as JSON. stop ends the loop by
 * interrupting the thread.
 */
package com.galbedex.rcsdk.connection;

import kotlin.text.StringsKt;
import android.content.Context;

import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.transport.CommHub;
import com.galbedex.rcsdk.transport.CommPort;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class ConnectionMonitor {
    public CommListener listener;
    public CommListener secondaryListener;
    /**
     * Starts disconnected with both signals at 0; the reference is final, so updates go through
     * the ConnectInfo setters rather than by replacement.
     */
    public final ConnectInfo connectInfo = new ConnectInfo(false, 0, 0);
    /**
     * Both links are built by overridable factories while the base constructor runs, so an
     * override executes before any subclass field initializers.
     */
    public final CommPort primaryLink = createPrimaryLink();
    public final CommPort secondaryLink = createSecondaryLink();
    public PingThread pingThread;
    /**
     * An inner, non-static class, so each round can read the owning monitor's links and its
     * isAvailable answer.
     */
    public final class PingThread extends Thread {
        // Set before start, so an interrupt that lands before run() keeps the loop from starting.
        public boolean running = true;

        public PingThread() {
            Intrinsics.checkNotNullParameter(ConnectionMonitor.this, "this$0");
        }

        @Override
        public void interrupt() {
            // The flag is cleared first because the loop swallows InterruptedException; only
            // running being false makes the while loop stop after the current round.
            this.running = false;
            super.interrupt();
        }

        @Override
        public void run() {
            while (this.running) {
                try {
                    // A round takes at least this second plus up to about two seconds per ping,
                    // since -w 2 caps each ping's wait.
                    Thread.sleep(1000L);
                    if (isAvailable()) {
                        // Loss is detected only by this case-sensitive text match. A ping that
                        // fails with other wording, such as an unresolved host, leaves the link
                        // connected.
                        if (StringsKt.indexOf(execCommand("ping -c 1 -w 2 " + getSecondaryLink().getServerIp()), "100% packet loss", 0, false) != -1) {
                            CommHub.INSTANCE.disconnect2(getSecondaryLink());
                        }
                    }
                    if (StringsKt.indexOf(execCommand("ping -c 1 -w 2 " + getPrimaryLink().getServerIp()), "100% packet loss", 0, false) != -1) {
                        CommHub.INSTANCE.disconnect2(getPrimaryLink());
                    }
                } catch (Exception unused) {
                } catch (Throwable throwable) {
                    throw throwable;
                }
            }
        }

        /**
         * Runs the command to completion, then returns standard output followed by standard error,
         * each line ended by ';'. For example, stdout lines a and b with stderr line e give a;b;e;
         * and a command with no output at all gives an empty string.
         */
        public final String execCommand(String cmd) throws IOException, InterruptedException {
            Intrinsics.checkNotNullParameter(cmd, "cmd");
            // Runtime.exec with a single string splits it on whitespace and starts the program
            // directly, without a shell.
            Process s = Runtime.getRuntime().exec(cmd);
            s.waitFor();
            BufferedReader outputReader = new BufferedReader(new InputStreamReader(s.getInputStream()));
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(s.getErrorStream()));
            StringBuilder sb = new StringBuilder("");
            while (true) {
                String line = outputReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line).append(';');
            }
            while (true) {
                String errorLine = errorReader.readLine();
                if (errorLine == null) {
                    String output = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(output, "sb.toString()");
                    return output;
                }
                sb.append(errorLine).append(';');
            }
        }
    }

    public int rcSignal;
    public int skySignal;

    public int rcLossCount;
    public int skyLossCount;

    public int rcThreshold;

    public int skyThreshold;

    public int rcFailCount;

    public int skyFailCount;

    public int connectRetries;

    public int pingCount;
    public final void setListener(CommListener commListener) {
        this.listener = commListener;
    }

    /**
     * Mask 12 sets bits 4 and 8, which under Kotlin's default-argument convention mark the third
     * and fourth arguments as defaulted, so the two false values passed here are placeholders.
     */
    public CommPort createPrimaryLink() {
        DeviceConfig config = DeviceConfig.instance;
        String primaryHost = config.getPrimaryHost();
        return CommHub.createKey$default(CommHub.INSTANCE, primaryHost, config.getPort(), false, false, 12, null);
    }

    /**
     * Same as the primary link but with the secondary host; both links share one port from
     * DeviceConfig.
     */
    public CommPort createSecondaryLink() {
        DeviceConfig config = DeviceConfig.instance;
        String secondaryHost = config.getSecondaryHost();
        return CommHub.createKey$default(CommHub.INSTANCE, secondaryHost, config.getPort(), false, false, 12, null);
    }

    public final void setSecondaryListener(CommListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    public final void setRcFailCount(int rcFailCount) {
        this.rcFailCount = rcFailCount;
    }

    public static final class ConnectInfo {
        public boolean connected;
        public int rcSignal;
        public int skySignal;

        public ConnectInfo(boolean connected, int rcSignal, int skySignal) {
            this.connected = connected;
            this.rcSignal = rcSignal;
            this.skySignal = skySignal;
        }

        /**
         * Mask bits pick source values: 1 connected, 2 rcSignal, 4 skySignal. For example, mask 6
         * keeps both signals and takes connected from the argument.
         */
        public static ConnectInfo copy$default(ConnectInfo connectInfo, boolean connected, int rcSignal, int skySignal, int mask, Object obj) {
            if ((mask & 1) != 0) {
                connected = connectInfo.connected;
            }
            if ((mask & 2) != 0) {
                rcSignal = connectInfo.rcSignal;
            }
            if ((mask & 4) != 0) {
                skySignal = connectInfo.skySignal;
            }
            return connectInfo.copy(connected, rcSignal, skySignal);
        }

        public final ConnectInfo copy(boolean connect, int rcSignal, int skySignal) {
            return new ConnectInfo(connect, rcSignal, skySignal);
        }

        public final boolean component1() {
            return this.connected;
        }

        public final int component2() {
            return this.rcSignal;
        }

        public final int component3() {
            return this.skySignal;
        }

        public final boolean getConnect() {
            return this.connected;
        }

        public final int getRcSignal() {
            return this.rcSignal;
        }

        public final int getSkySignal() {
            return this.skySignal;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ConnectInfo)) {
                return false;
            }
            ConnectInfo connectInfo = (ConnectInfo) other;
            if (this.connected != connectInfo.connected) {
                return false;
            }
            if (this.rcSignal != connectInfo.rcSignal) {
                return false;
            }
            return this.skySignal == connectInfo.skySignal;
        }

        @Override
        public int hashCode() {
            boolean connectedFlag = this.connected;
            if (connectedFlag) {
                connectedFlag = true;
            }
            // connected counts as 1 or 0. Example: connected true, rcSignal 5 and skySignal 7 give
            // (1*31+5)*31+7 = 1123.
            return ((((connectedFlag ? 1 : 0) * 31) + this.rcSignal) * 31) + this.skySignal;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("ConnectInfo(connect=");
            sb.append(this.connected);
            sb.append(", rcSignal=");
            sb.append(this.rcSignal);
            sb.append(", skySignal=");
            sb.append(this.skySignal);
            sb.append(')');
            return sb.toString();
        }

        public final void setConnected1(boolean connected) {
            this.connected = connected;
        }

        public final void setRcSignal1(int rcSignal) {
            this.rcSignal = rcSignal;
        }

        public final void setSkySignal1(int skySignal) {
            this.skySignal = skySignal;
        }

        /**
         * connect is written as a quoted string while the signals are bare numbers, as in
         * {"connect":"true","rcSignal":5,"skySignal":7}, so readers must parse connect as text.
         */
        public final String toJson() {
            StringBuilder sb = new StringBuilder("{\"connect\":\"");
            sb.append(this.connected);
            sb.append("\",\"rcSignal\":");
            sb.append(this.rcSignal);
            sb.append(",\"skySignal\":");
            sb.append(this.skySignal);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Gates the secondary-link ping on every round; the base answer is true, and subclasses can
     * override it to skip that link.
     */
    public boolean isAvailable() {
        return true;
    }

    public final int getRcSignal() {
        return this.rcSignal;
    }

    public final int getSkySignal() {
        return this.skySignal;
    }

    public final void setRcSignal(int rcSignal) {
        this.rcSignal = rcSignal;
    }

    public final void setSkySignal(int skySignal) {
        this.skySignal = skySignal;
    }

    public final int getRcLossCount() {
        return this.rcLossCount;
    }

    public final int getSkyLossCount() {
        return this.skyLossCount;
    }

    public final void setRcLossCount(int rcLossCount) {
        this.rcLossCount = rcLossCount;
    }

    public final void setSkyLossCount(int skyLossCount) {
        this.skyLossCount = skyLossCount;
    }

    public final int getRcThreshold() {
        return this.rcThreshold;
    }

    public final void setRcThreshold(int rcThreshold) {
        this.rcThreshold = rcThreshold;
    }

    public final int getSkyThreshold() {
        return this.skyThreshold;
    }

    public final void setSkyThreshold(int skyThreshold) {
        this.skyThreshold = skyThreshold;
    }

    public final int getRcFailCount() {
        return this.rcFailCount;
    }

    public final int getSkyFailCount() {
        return this.skyFailCount;
    }

    public final void setSkyFailCount(int skyFailCount) {
        this.skyFailCount = skyFailCount;
    }
    public final int getConnectRetries() {
        return this.connectRetries;
    }

    public final void setConnectRetries(int connectRetries) {
        this.connectRetries = connectRetries;
    }

    public final int getPingCount() {
        return this.pingCount;
    }

    public final void setPingCount(int pingCount) {
        this.pingCount = pingCount;
    }

    /**
     * Only the fail, retry and ping counters are reset; signals, loss counts and thresholds keep
     * their values. The previous thread is interrupted but not joined, so it may finish its
     * current round while the new one starts.
     */
    public void start3(Context context) {
        this.rcFailCount = 0;
        this.skyFailCount = 0;
        this.connectRetries = 0;
        this.pingCount = 0;
        PingThread pingThread = this.pingThread;
        if (pingThread != null) {
            pingThread.interrupt();
        }
        PingThread pingThread2 = new PingThread();
        this.pingThread = pingThread2;
        pingThread2.start();
    }

    /**
     * The thread reference is kept after interrupting, and calling start3 again creates a fresh
     * thread. Exceptions from interrupt are ignored.
     */
    public void stop() {
        try {
            PingThread pingThread = this.pingThread;
            if (pingThread != null) {
                pingThread.interrupt();
            }
        } catch (Exception unused) {
        }
    }
    public final CommPort getPrimaryLink() {
        return this.primaryLink;
    }

    public final CommPort getSecondaryLink() {
        return this.secondaryLink;
    }

    public final CommListener getListener() {
        return this.listener;
    }

    public final CommListener getSecondaryListener() {
        return this.secondaryListener;
    }

    public final ConnectInfo getConnectInfo() {
        return this.connectInfo;
    }

    public final int parseQuotedInt(String str) {
        Intrinsics.checkNotNullParameter(str, "temp");
        // Removes every double quote, then parses. Anything that is not a plain int after that,
        // including empty text, yields 0. For example, the text "42" with its quotes gives 42,
        // while "4a" gives 0.
        Integer parsed = StringsKt.toIntOrNull(StringsKt.replace(str, "\"", "", false));
        return parsed != null ? parsed.intValue() : 0;
    }
}

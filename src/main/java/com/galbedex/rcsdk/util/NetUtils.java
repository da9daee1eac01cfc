package com.galbedex.rcsdk.util;

/** Network checks for the TCP links. */
public final class NetUtils {
    private NetUtils() {
    }

    /** One ICMP echo with a 2 s deadline through the system ping; true when it was answered. */
    public static boolean ping(String host) {
        if (host == null || host.isEmpty()) return false;
        try {
            // -c 1 sends one echo and -w 2 stops ping after 2 seconds.
            Process p = new ProcessBuilder("ping", "-c", "1", "-w", "2", host).redirectErrorStream(true).start();
            // Blocks the calling thread until ping ends; exit code 0 means a reply came.
            return p.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}

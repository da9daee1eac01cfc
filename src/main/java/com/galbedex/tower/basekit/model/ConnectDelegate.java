package com.galbedex.tower.basekit.model;

/** Callbacks of a data connection (socket or serial): connected, data read, closed. */
public interface ConnectDelegate {
    default void onDataConnect() {
    }

    /**
     * Read only the length bytes starting at offset, not the whole array.
     */
    default void onDataReceived(byte[] bytes, int offset, int length) {
    }

    default void onDataClose() {
    }

    /** The default bodies, for implementations that call them explicitly. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void onDataConnect(ConnectDelegate delegate) {
        }

        public static void onDataReceived(ConnectDelegate delegate, byte[] bytes, int offset, int length) {
        }

        public static void onDataClose(ConnectDelegate delegate) {
        }
    }
}

/*
 * Describes one key as an immutable set of settings: a key id, the codec for its commands, the
 * SkyLink class that carries them, optional argument and extra-id arrays, a queue type and a row
 * of boolean flags. Builder holds six of the flags and build() merges them with the per-key values
 * into a KeyInfo, while create() first swaps omitted build() arguments for defaults chosen by a
 * bit mask. A null key id, codec, link class or queue type makes construction throw a
 * NullPointerException, but both arrays may be null.
 */
package com.galbedex.rcsdk.key.info;

import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.link.SkyLink;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KeyInfo<T> {
    public final boolean broadcast;
    public final boolean logEnabled;
    public final boolean persistent;
    public final boolean cacheEnabled;
    public final MessageCodec<T> cmdConverter;
    public final Class<? extends SkyLink> keyCall;
    /**
     * Fields are public and final, so they can be read directly as well as through the getters.
     */
    public final String[] args;
    public final String keyId;
    public final boolean singleton;
    public final boolean autoSend;
    public final boolean checkSum;
    public final boolean retryOnFail;
    public final String[] extraIds;
    public final QueueType queueType;

    public KeyInfo(
            String keyId,
            MessageCodec<T> cmdConverter,
            Class<? extends SkyLink> keyCall,
            String[] args,
            boolean checkSum,
            boolean retryOnFail,
            QueueType queueType,
            String[] extraIds,
            boolean cacheEnabled,
            boolean logEnabled,
            boolean broadcast,
            boolean persistent,
            boolean singleton,
            boolean autoSend
    ) {
        // These checks run before any field is set, so a missing required value stops
        // construction; the message names the parameter, except that a null queueType reports
        // "queue".
        Objects.requireNonNull(keyId, "keyId");
        Objects.requireNonNull(cmdConverter, "cmdConverter");
        Objects.requireNonNull(keyCall, "keyCall");
        Objects.requireNonNull(queueType, "queue");
        this.keyId = keyId;
        this.cmdConverter = cmdConverter;
        this.keyCall = keyCall;
        // args and extraIds keep the caller's array references, and their getters return those
        // same arrays, so a later change to a passed array shows through this KeyInfo.
        this.args = args;
        this.checkSum = checkSum;
        this.retryOnFail = retryOnFail;
        this.queueType = queueType;
        this.extraIds = extraIds;
        this.cacheEnabled = cacheEnabled;
        this.logEnabled = logEnabled;
        this.broadcast = broadcast;
        this.persistent = persistent;
        this.singleton = singleton;
        this.autoSend = autoSend;
    }

    // Kotlin default-parameter constructor: bit 0x80 of mask leaves extraIds null
    public KeyInfo(
            String keyId,
            MessageCodec<T> cmdConverter,
            Class<? extends SkyLink> keyCall,
            String[] args,
            boolean checkSum,
            boolean retryOnFail,
            QueueType queueType,
            String[] extraIds,
            boolean cacheEnabled,
            boolean logEnabled,
            boolean broadcast,
            boolean persistent,
            boolean singleton,
            boolean autoSend,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // No other mask bit is read here, so every other argument goes through as passed; for
        // example, mask 0xC0 still keeps the given queueType.
        this(keyId, cmdConverter, keyCall, args, checkSum, retryOnFail, queueType, (mask & 0x80) != 0 ? null : extraIds, cacheEnabled, logEnabled, broadcast, persistent, singleton, autoSend);
    }

    public final String getKeyId() {
        return this.keyId;
    }

    public final boolean getCheckSum() {
        return this.checkSum;
    }

    public final boolean getAutoSend() {
        return this.autoSend;
    }

    public final boolean getRetryOnFail() {
        return this.retryOnFail;
    }

    public final QueueType getQueueType() {
        return this.queueType;
    }

    /**
     * May be null, either when null was passed or when mask bit 0x80 was set.
     */
    public final String[] getExtraIds() {
        return this.extraIds;
    }

    public final boolean getCacheEnabled() {
        return this.cacheEnabled;
    }

    public final boolean getLogEnabled() {
        return this.logEnabled;
    }

    public final boolean getBroadcast() {
        return this.broadcast;
    }

    public final boolean getPersistent() {
        return this.persistent;
    }

    public final boolean getSingleton() {
        return this.singleton;
    }

    public final MessageCodec<T> getCmdConverter() {
        return this.cmdConverter;
    }

    public final Class<? extends SkyLink> getKeyCall() {
        return this.keyCall;
    }

    public final String[] getArgs() {
        return this.args;
    }

    public static final class Builder<T> {
        public boolean singleton;
        public boolean broadcast;
        public boolean logEnabled;
        public boolean persistent;
        public boolean cacheEnabled;
        /**
         * autoSend is the only flag that starts true, so an unconfigured Builder yields autoSend
         * on and every other flag off.
         */
        public boolean autoSend = true;

        /**
         * Each setter returns this Builder so calls can be chained; later build() calls use
         * whatever flags are set at that moment.
         */
        public final Builder<T> setPersistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public final Builder<T> setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public final Builder<T> setSingleton(boolean singleton) {
            this.singleton = singleton;
            return this;
        }

        public final Builder<T> setBroadcast(boolean broadcast) {
            this.broadcast = broadcast;
            return this;
        }

        public final Builder<T> setAutoSend(boolean autoSend) {
            this.autoSend = autoSend;
            return this;
        }

        public final Builder<T> setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public final KeyInfo<T> build(
                String keyId,
                MessageCodec<T> cmdConverter,
                Class<? extends SkyLink> keyCall,
                String[] args,
                boolean checkSum,
                boolean retryOnFail,
                QueueType queueType,
                String[] extraIds
        ) {
            // These repeat the constructor's checks, so a bad argument fails before any KeyInfo is
            // made.
            Objects.requireNonNull(keyId, "keyId");
            Objects.requireNonNull(cmdConverter, "cmdConverter");
            Objects.requireNonNull(keyCall, "keyCall");
            Objects.requireNonNull(queueType, "queue");
            // Flags come from this Builder's current state and everything else from the arguments.
            return new KeyInfo<>(keyId, cmdConverter, keyCall, args, checkSum, retryOnFail, queueType, extraIds, cacheEnabled, logEnabled, broadcast, persistent, singleton, autoSend);
        }

        // ---- Kotlin default-parameter support (build overload) ----
        public static <T> KeyInfo<T> create(
                Builder<T> builder,
                String keyId,
                MessageCodec<T> cmdConverter,
                Class<? extends SkyLink> keyCall,
                String[] args,
                boolean checkSum,
                boolean retryOnFail,
                QueueType queueType,
                String[] extraIds,
                int mask,
                Object marker
        ) {
            // Each set mask bit replaces one argument with its default: 8 gives args null, 0x10
            // checkSum true, 0x20 retryOnFail true, 0x40 QueueType.Default, 0x80 extraIds null.
            // Example: mask 0x58 gives null args, checkSum true and queue Default, and keeps the
            // passed retryOnFail and extraIds. The swap comes before build(), so a null queueType
            // with bit 0x40 set passes the null check.
            return builder.build(
                    keyId,
                    cmdConverter,
                    keyCall,
                    (mask & 8) != 0 ? null : args,
                    (mask & 0x10) != 0 ? true : checkSum,
                    (mask & 0x20) != 0 ? true : retryOnFail,
                    (mask & 0x40) != 0 ? QueueType.Default : queueType,
                    (mask & 0x80) != 0 ? null : extraIds
            );
        }
    }

    /**
     * Every KeyInfo needs one of these; Default is what create() substitutes when mask bit 0x40 is
     * set.
     */
    public enum QueueType {
        Default,
        OnlyKeyId,
        Split;

        QueueType() {
        }
    }
}

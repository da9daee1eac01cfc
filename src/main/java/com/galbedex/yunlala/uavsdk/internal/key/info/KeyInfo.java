package com.galbedex.yunlala.uavsdk.internal.key.info;

import com.galbedex.yunlala.uavsdk.internal.key.call.KeyCall;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.BaseMavLinkCmdConverter;

/**
 * One key of the drone SDK: its name, what can be done with it (get, set, listen, action), the
 * converter between its value and MAVLink, the key call class that carries it, and the names of
 * the answer conditions it is matched by ({@code MavLinkKeyCall.keyProcessMap}).
 */
public class KeyInfo<T> {
    private final String keyName;
    private final BaseMavLinkCmdConverter<T> converter;
    private final Class<KeyCall> keyCallClass;
    private final String[] processKeys;
    private final boolean canGet;
    private final boolean canSet;
    private final boolean canListen;
    private final boolean canAction;
    private final boolean logEnabled;
    private final boolean cacheEnabled;
    private final Long timeoutMillis;

    /**
     * The constructor is package-private, so KeyInfo is made through Builder.build, which supplies
     * the four capability flags; the other values are passed straight in.
     */
    KeyInfo(Builder<T> builder, String keyName, BaseMavLinkCmdConverter<T> converter, Class<KeyCall> keyCallClass,
            String[] processKeys, boolean logEnabled, boolean cacheEnabled, Long timeoutMillis) {
        this.keyName = keyName;
        this.converter = converter;
        this.keyCallClass = keyCallClass;
        this.processKeys = processKeys;
        // The flags are copied at build time, so changing the builder afterward leaves this
        // KeyInfo as it is.
        this.canGet = builder.canGet;
        this.canSet = builder.canSet;
        this.canListen = builder.canListen;
        this.canAction = builder.canAction;
        this.logEnabled = logEnabled;
        this.cacheEnabled = cacheEnabled;
        this.timeoutMillis = timeoutMillis;
    }

    public String getKeyName() {
        return keyName;
    }

    public BaseMavLinkCmdConverter<T> getConverter() {
        return converter;
    }

    public Class<KeyCall> getKeyCallClass() {
        return keyCallClass;
    }

    public String[] getProcessKeys() {
        // The array itself is handed out, so a caller that changes it changes which answers this
        // key is matched by.
        return processKeys;
    }

    public boolean canGet() {
        return canGet;
    }

    public boolean canSet() {
        return canSet;
    }

    public boolean canListen() {
        return canListen;
    }

    public boolean canAction() {
        return canAction;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /** How long a get, set or action waits for its answer; null for the key call's default. */
    public Long getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    public String toString() {
        // Only the key name is returned, so a key prints as its name.
        return keyName;
    }

    /**
     * A flag that is never set stays false, so a key can do only what the builder enables. One
     * builder can build several keys with the same flags.
     */
    public static class Builder<T> {
        private boolean canGet;
        private boolean canSet;
        private boolean canListen;
        private boolean canAction;

        public Builder<T> canGet(boolean canGet) {
            this.canGet = canGet;
            return this;
        }

        public Builder<T> canSet(boolean canSet) {
            this.canSet = canSet;
            return this;
        }

        public Builder<T> canListen(boolean canListen) {
            this.canListen = canListen;
            return this;
        }

        public Builder<T> canAction(boolean canAction) {
            this.canAction = canAction;
            return this;
        }

        public KeyInfo<T> build(String keyName, BaseMavLinkCmdConverter<T> converter, Class<KeyCall> keyCallClass,
                                String[] processKeys, boolean logEnabled, boolean cacheEnabled, Long timeoutMillis) {
            return new KeyInfo<>(this, keyName, converter, keyCallClass, processKeys, logEnabled, cacheEnabled, timeoutMillis);
        }
    }
}

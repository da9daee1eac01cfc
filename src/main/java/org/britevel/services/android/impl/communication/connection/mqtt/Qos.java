/*
 * Maps the three MQTT quality-of-service levels to their integer codes 0, 1 and 2 through a
 * per-constant value() override.
 */
package org.britevel.services.android.impl.communication.connection.mqtt;

/**
 * 描述：QOS
 */
public enum Qos {
    QOS_ZERO {
        @Override
        public int value() {
            return 0;
        }
    },
    QOS_ONE {
        @Override
        public int value() {
            return 1;
        }
    },
    QOS_TWO {
        @Override
        public int value() {
            return 2;
        }
    },

    ;

    /**
     * Abstract, so any constant added later must supply its own integer code.
     */
    public abstract int value();
}

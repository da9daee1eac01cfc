/*
 * Builds the MQTT topic names for the current drone by joining a fixed prefix for each direction
 * with the serial number held in CacheHelper.
 */
package protocol;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

/**
 * The MQTT topics of the cloud link to the drone, per drone serial number (CacheHelper.YLL_SN, read
 * when the topic is asked for): the drone publishes on "galbedexDrone/SN" and listens on
 * "galbedexGroundStation/SN", the names the hangar link (HangarNetworkLink) uses for the same broker.
 */
public enum MqttTopic {
    /** What the drone sends: the ground station subscribes to it. */
    RECEIVE("galbedexDrone/"),
    /** What the ground station sends to the drone. */
    SEND("galbedexGroundStation/");

    private final String prefix;

    MqttTopic(String prefix) {
        this.prefix = prefix;
    }

    /**
     * The trailing slash belongs to each prefix, so no separator is added here. The serial is read
     * again on every call, so a changed serial changes the topic without remaking the enum.
     */
    public String getTopic() {
        return prefix + CacheHelper.INSTANCE.getYLL_SN();
    }
}

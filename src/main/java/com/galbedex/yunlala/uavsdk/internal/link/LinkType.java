package com.galbedex.yunlala.uavsdk.internal.link;

/** The links the SDK connects through: the hangar's network (MQTT) link, or one the app hands it. */
public enum LinkType {
    HANGER_NETWORK,
    CUSTOM
}

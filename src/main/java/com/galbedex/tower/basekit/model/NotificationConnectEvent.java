package com.galbedex.tower.basekit.model;

/**
 * Posted when the vehicle link connects; the FPV page sets the camera's clock then.
 */
public final class NotificationConnectEvent {
}

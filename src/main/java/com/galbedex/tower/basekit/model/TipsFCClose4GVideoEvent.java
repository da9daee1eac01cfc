package com.galbedex.tower.basekit.model;

/** The flight controller switched the 4G video off: the video screen tells the user. */
public final class TipsFCClose4GVideoEvent {
}

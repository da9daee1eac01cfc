package com.galbedex.tower.basekit.model;

/** Posted when the warning log gains a line. */
public class WarnLogChangeEvent {
}

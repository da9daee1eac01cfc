package com.galbedex.yunlala.uavsdk.common;

/** The value of an action key that carries no data (take off, arm, start calibration). */
public class EmptyMsg {
}

package com.galbedex.rcsdk.common;

/**
 * The value of a key that carries no data (a pure command such as start or stop pairing).
 */
public final class EmptyMsg {
}

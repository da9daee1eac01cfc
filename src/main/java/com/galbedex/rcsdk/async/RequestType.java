/*
 * Three request kinds; ClientEndpoint stores one and compares it by identity.
 */
package com.galbedex.rcsdk.async;

public enum RequestType {
    GET,
    SET,
    ACTION;

    RequestType() {
    }
}

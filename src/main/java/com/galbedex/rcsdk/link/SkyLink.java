/*
 * Contract for request handlers on a link: send transmits, onReceive takes incoming data,
 * onSuccess or onError report the outcome, and getSupportedTypes names the links used.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.common.error.SkyException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SkyLink {

    byte[] receive();

    void onReceive(LinkType2 linkType, byte[] bytes, int len);

    void write(byte[] bytes);

    void onSuccess();

    void onError(SkyException skyException);

    void setErrorListener(Function1<? super SkyException, Unit> resultCallback);

    void send(byte[] bytes);

    long getTimeout();

    LinkType2[] getSupportedTypes();
}

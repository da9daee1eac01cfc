package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.common.error.SkyException;
import app.util2.c_2;
import ub.l_2;

/**
 * Contract for one request on a link: send out, receive through onReceive, and finish with
 * onSuccess or onError.
 */
public interface SkyLink {

    byte[] receive();

    void onReceive(LinkType2 linkType, byte[] bytes, int len);

    void write(byte[] bytes);

    void onSuccess();

    void onError(SkyException skyException);

    void setErrorListener(l_2<? super SkyException, c_2> resultCallback);

    void send(byte[] bytes);

    /**
     * Time limit for the request; the meaning of the unit rests with the caller.
     */
    long getTimeout();

    LinkType2[] getSupportedTypes();
}

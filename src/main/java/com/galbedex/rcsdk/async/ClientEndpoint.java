/*
 * Holds one outgoing request as an immutable record: its id, key description, link, request type,
 * the runnable that performs it, the timer task that guards it, and an optional callback. The
 * constructor and copy reject null for every field except callBack, and they stamp createdAt with
 * the wall-clock time of construction. Both copy methods build a new instance, so a copy gets a
 * fresh createdAt rather than the original's. equals, hashCode and toString use the seven
 * constructor fields and leave createdAt out, so two endpoints made at different moments from the
 * same values are equal.
 */
package com.galbedex.rcsdk.async;

import com.galbedex.rcsdk.key.info.KeyInfo;
import com.galbedex.rcsdk.link.SkyLink;

import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;

public final class ClientEndpoint {

    public final String requestId;

    public final KeyInfo<?> keyInfo;

    public final SkyLink keyCall;

    public final RequestType requestType;

    public final Runnable exec;

    public final TimerTask timeout;

    public final Object callBack;

    /**
     * Milliseconds since the epoch when this instance was constructed. It is not a constructor
     * argument, so no copy carries it over.
     */
    public final long createdAt;

    public ClientEndpoint(String requestId, KeyInfo<?> keyInfo, SkyLink keyCall, RequestType requestType, Runnable exec, TimerTask timeout, Object callBack) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(keyInfo, "keyInfo");
        Intrinsics.checkNotNullParameter(keyCall, "keyCall");
        Intrinsics.checkNotNullParameter(requestType, "requestType");
        Intrinsics.checkNotNullParameter(exec, "exec");
        Intrinsics.checkNotNullParameter(timeout, "timeout");
        this.requestId = requestId;
        this.keyInfo = keyInfo;
        this.keyCall = keyCall;
        this.requestType = requestType;
        this.exec = exec;
        this.timeout = timeout;
        this.callBack = callBack;
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Follows the Kotlin default-argument convention: each set bit in mask keeps the original's
     * field instead of the passed value, from bit 1 for requestId up to bit 64 for callBack. For
     * example, mask 5 (1|4) keeps requestId and keyCall from originalInstance and takes the other
     * five from the arguments, while mask 127 reproduces every field. The null checks in copy
     * still apply to whichever values are chosen.
     */
    public static ClientEndpoint copyWithDefaults(ClientEndpoint originalInstance, String requestId, KeyInfo keyInfo, SkyLink keyCall, RequestType requestType, Runnable exec, TimerTask timeout, Object callBack, int mask, Object thisObj) {

        return originalInstance.copy(
                (mask & 1) != 0 ? originalInstance.getRequestId() : requestId,
                (mask & 2) != 0 ? originalInstance.getKeyInfo() : keyInfo,
                (mask & 4) != 0 ? originalInstance.getKeyCall() : keyCall,
                (mask & 8) != 0 ? originalInstance.getRequestType() : requestType,
                (mask & 16) != 0 ? originalInstance.getExec() : exec,
                (mask & 32) != 0 ? originalInstance.getTimeout() : timeout,
                (mask & 64) != 0 ? originalInstance.getCallBack() : callBack
        );
    }

    /**
     * Applies the same null checks as the constructor, and the result gets its own createdAt.
     */
    public final ClientEndpoint copy(String requestId, KeyInfo<?> keyInfo, SkyLink keyCall, RequestType requestType, Runnable exec, TimerTask timeout, Object callBack) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(keyInfo, "keyInfo");
        Intrinsics.checkNotNullParameter(keyCall, "keyCall");
        Intrinsics.checkNotNullParameter(requestType, "requestType");
        Intrinsics.checkNotNullParameter(exec, "exec");
        Intrinsics.checkNotNullParameter(timeout, "timeout");
        return new ClientEndpoint(requestId, keyInfo, keyCall, requestType, exec, timeout, callBack);
    }

    /**
     * component1 through component7 return the fields in constructor order, for destructuring.
     */
    public final String component1() {
        return this.requestId;
    }

    public final KeyInfo<?> component2() {
        return this.keyInfo;
    }

    public final SkyLink component3() {
        return this.keyCall;
    }

    public final RequestType component4() {
        return this.requestType;
    }

    public final Runnable component5() {
        return this.exec;
    }

    public final TimerTask component6() {
        return this.timeout;
    }

    public final Object component7() {
        return this.callBack;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    public final KeyInfo<?> getKeyInfo() {
        return this.keyInfo;
    }

    public final SkyLink getKeyCall() {
        return this.keyCall;
    }

    public final RequestType getRequestType() {
        return this.requestType;
    }

    public final Runnable getExec() {
        return this.exec;
    }

    /**
     * Fields are compared in constructor order and the first difference returns false. areEqual
     * tolerates a null callBack, and requestType is compared by identity because it is an enum.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ClientEndpoint)) {
            return false;
        } else {
            ClientEndpoint that = (ClientEndpoint) other;
            if (!Intrinsics.areEqual(this.requestId, that.requestId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.keyInfo, that.keyInfo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.keyCall, that.keyCall)) {
                return false;
            } else if (this.requestType != that.requestType) {
                return false;
            } else if (!Intrinsics.areEqual(this.exec, that.exec)) {
                return false;
            } else if (!Intrinsics.areEqual(this.timeout, that.timeout)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.callBack, that.callBack);
            }
        }
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier chain over the same seven fields that equals checks, which
        // keeps the two consistent. Only callBack can be null, and it then contributes 0.
        int result = this.requestId.hashCode();
        result = result * 31 + this.keyInfo.hashCode();
        result = result * 31 + this.keyCall.hashCode();
        result = result * 31 + this.requestType.hashCode();
        result = result * 31 + this.exec.hashCode();
        result = result * 31 + this.timeout.hashCode();
        Object value = this.callBack;
        result = result * 31 + (value == null ? 0 : value.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The printed label is RequestKey, and createdAt is omitted.
        StringBuilder builder = new StringBuilder();
        return builder.append("RequestKey(requestId=").append(this.requestId).append(", keyInfo=").append(this.keyInfo).append(", keyCall=").append(this.keyCall).append(", requestType=").append(this.requestType).append(", exec=").append(this.exec).append(", timeout=").append(this.timeout).append(", callBack=").append(this.callBack).append(')').toString();
    }

    public final Object getCallBack() {
        return this.callBack;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final TimerTask getTimeout() {
        return this.timeout;
    }
}

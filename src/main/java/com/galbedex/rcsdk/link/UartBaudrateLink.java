/*
 * Gets or sets the UART baud rate through codec commands over AIRLINK_SKY. send stores the command
 * name of the outgoing frame, and onReceive acts only on a reply with that name. For
 * getUartBaudrate it writes the baud rate text. For setUartBaudrate it writes 1 or 0 depending on
 * the status argument.
 */
package com.galbedex.rcsdk.link;

import kotlin.text.Charsets;
import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;

public final class UartBaudrateLink extends BaseKeyCall {
    /**
     * Command name from the last send; replies with any other name are ignored.
     */
    public String expectedCommand = "";

    @Override
    public void onReceive(LinkType2 linkType, byte[] receiveData, int extra) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linkType, "linkType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiveData, "receiveData");
        try {
            ParsedCommand parsed = CommandCodec.INSTANCE.decode(receiveData);
            if (!kotlin.jvm.internal.Intrinsics.areEqual(parsed.getCmd(), expectedCommand)) {
                return;
            }
            if (kotlin.jvm.internal.Intrinsics.areEqual(expectedCommand, "getUartBaudrate")) {
                String baudrate = parsed.getArgs()[0];
                byte[] bytes = baudrate.getBytes(Charsets.UTF_8);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                write(bytes);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(expectedCommand, "setUartBaudrate")) {
                // Status 1 writes 1 and succeeds; any other number writes 0 and ends in onError,
                // skipping onSuccess.
                int status = Integer.parseInt(parsed.getArgs()[0]);
                if (status == 1) {
                    write(new byte[]{1});
                } else {
                    write(new byte[]{0});
                    onError(new SkyException(0, "ERROR"));
                    return;
                }
            } else {
                // Matched names other than the two handled return without write, onSuccess or
                // onError.
                return;
            }
            onSuccess();
        } catch (Exception e) {
            // Decode failures and missing or non-numeric arguments end the call with the exception
            // message, or an empty one when none is set.
            String message = e.getMessage();
            onError(new SkyException(0, message != null ? message : ""));
        }
    }

    @Override
    public void send(byte[] data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        ParsedCommand parsed = CommandCodec.INSTANCE.decode(data);
        // A decode failure here throws out of send rather than reaching onError.
        this.expectedCommand = parsed.getCmd();
        DeviceApi api = DeviceRegistry.INSTANCE.getDeviceApi();
        if (api != null) {
            api.sendData(getSupportedTypes()[0], data);
        }
    }

    @Override
    public LinkType2[] getSupportedTypes() {
        return new LinkType2[]{LinkType2.AIRLINK_SKY};
    }
}

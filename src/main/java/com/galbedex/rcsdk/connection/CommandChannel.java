/*
 * Sends request frames to the device and turns each reply or timeout into a callback posted
 * through CallbackDispatcher. Subclasses supply writeBytes and isConnected. sendCommand queues a
 * request whose action logs and writes the frame, whose ResponseMatcher looks for the same command
 * byte, and whose listener maps a reply or timeout onto the caller's callback. Received bytes must
 * be fed in through enqueue so the queue can match them, and getVersion builds one such frame and
 * decodes its reply with VersionCallback.
 */
package com.galbedex.rcsdk.connection;

import text.TextBuilder;
import kotlin.text.Charsets;
import com.galbedex.rcsdk.async.AsyncRequestHandler2;
import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.DisconnectException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.error.TimeoutException;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import com.galbedex.rcsdk.util.Logger2;

/**
 * 处理协议指令发送、响应等待与回调分发。
 */
public abstract class CommandChannel {

    /**
     * Shared by sendCommand, which adds requests, and enqueue, which hands replies to them.
     */
    public final AsyncRequestHandler2<byte[]> requestQueue = new AsyncRequestHandler2<>();

    public abstract void writeBytes(byte[] sendData);

    public abstract boolean isConnected();

    public final void getVersion(CompletionCallbackWith<String> callBack) {
        int headerSize = DeviceConfig.INSTANCE.getHeader().length;
        // Frame layout is header, command byte, payload length, the 7 UTF-8 bytes of VERSION, then
        // one checksum byte; with a 2-byte header that is 12 bytes.
        byte[] sendData = new byte[headerSize + 2 + 8];
        int pos = 0;
        pos = TextBuilder.writeSegment(DeviceConfig.INSTANCE, 0, sendData, pos, headerSize, headerSize, 1);
        sendData[headerSize] = (byte) 241;
        int pos2 = pos + 1;
        sendData[pos] = 7;
        byte[] bytes = "VERSION".getBytes(Charsets.UTF_8);
        System.arraycopy(bytes, 0, sendData, pos2, bytes.length);
        // The checksum is computed over the whole buffer while its last byte is still zero, and
        // the result is then stored in that last byte.
        sendData[pos2 + bytes.length] = CodecUtils.instance.checksum(sendData);

        Logger2.getInstance().logDebug("GR03MCUUpgrade -- get version");
        sendCommand(sendData, (byte) 241, new VersionCallback(callBack));
    }

    private static void logCommand(byte command, byte[] sendData, CommandChannel channel) {
        Logger2 logger = Logger2.getInstance();
        StringBuilder builder = TextBuilder.newBuilder("指令数据(");
        String2ByteArrayUtils utils = String2ByteArrayUtils.INSTANCE;
        logger.logDebug(builder.append(utils.byte2Hex(command)).append("):")
                .append(utils.bytes2Hex(sendData)).toString());
        channel.writeBytes(sendData);
    }

    public final void sendCommand(final byte[] sendData, final byte command, final CompletionCallbackWith<byte[]> callback) {
        // When disconnected, the caller still gets an asynchronous DisconnectException and nothing
        // is queued.
        if (!isConnected()) {
            CommandChannel.this.notifyFailure(callback, new DisconnectException());
            return;
        }
        AsyncRequestHandler2<byte[]> queue = requestQueue;
        // The write is deferred into the request's action instead of happening here.
        Runnable runnable = () -> logCommand(command, sendData, this);
        ResponseMatcher matcher = new ResponseMatcher(command);

        AsyncRequestHandler2.ResponseListener<byte[]> listener = new AsyncRequestHandler2.ResponseListener<byte[]>() {
            @Override
            public void onResponse(AsyncRequestHandler2.Request<byte[]> request, byte[] response) {
                notifySuccess(callback, response);
            }
            @Override
            public void onResponseTimeout(AsyncRequestHandler2.Request<byte[]> request) {
                CommandChannel.this.notifyFailure(callback, new TimeoutException());
            }
        };
        // The command byte as hex text keys the request.
        String key = String2ByteArrayUtils.INSTANCE.byte2Hex(command);
        queue.enqueue(new AsyncRequestHandler2.Request("0", runnable, matcher, 2000L, 0, listener, key));
    }

    public final void enqueue(byte[] data) {
        requestQueue.dispatchToHandlers(data);
    }

    public final <T> void notifySuccess(CompletionCallbackWith<T> callBack, T result) {
        // The null check runs inside the posted task, so a null callback is accepted and simply
        // ignored.
        CallbackDispatcher.INSTANCE.post(() -> {
            if (callBack != null) {
                callBack.onSuccess(result);
            }
        });
    }

    public final void notifyFailure(CompletionCallbackWith<?> callBack, SkyException e) {
        CallbackDispatcher.INSTANCE.post(() -> {
            if (callBack != null) {
                callBack.onFailure(e);
            }
        });
    }


}

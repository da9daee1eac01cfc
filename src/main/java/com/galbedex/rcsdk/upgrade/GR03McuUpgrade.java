/*
 * Upgrades an MCU over an air link connection with a request-and-reply packet protocol.
 * startOfflineUpgrade checks the device id, IP and port in args and opens a connection whose
 * listener starts the exchange once connected. handleResponse drives three stages from the
 * device's replies: an 0xE1 "UPGRADE" request, one 0xE2 frame per 128-byte file chunk, each sent
 * after the previous one is acknowledged, and an 0xE3 packet carrying the file CRC, whose OK or NO
 * reply ends the run. timeoutTask repeats the request every 10 seconds and resendTask repeats the
 * last packet every 2 seconds until answered.
 */
package com.galbedex.rcsdk.upgrade;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import android.text.TextUtils;


import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.TaskScheduler;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.upgrade.ComponentType;
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo;
import com.galbedex.rcsdk.common.upgrade.UpgradeProgressState;
import com.galbedex.rcsdk.crc.CrcCalculator;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import com.galbedex.rcsdk.internal.upgrade.BaseUpgrade;
import com.galbedex.rcsdk.transport.AirLinkConnection;
import com.galbedex.rcsdk.transport.AirLinkManager;
import com.galbedex.rcsdk.util.Logger2;


import text.TextBuilder;

public final class GR03McuUpgrade extends BaseUpgrade {
    public int deviceId;
    public String filePath = "";
    /**
     * Null until startOfflineUpgrade succeeds and again after reset; sendData drops packets while
     * it is null.
     */
    public AirLinkConnection connection;
    public int remotePort;
    public String remoteIp = "";
    /**
     * Read by calculateProcess to turn a frame percent into the overall percent.
     */
    public UpgradeProgressState processState;
    /**
     * Index of the next frame to send; it is not advanced after the last frame, which
     * lastFrameSent marks instead.
     */
    public int frameIndex;
    public int totalFrames;
    public int currentOffset;
    /**
     * Computed once per file load and sent in the 0xE3 packet after the last frame is
     * acknowledged.
     */
    public int crc;
    /**
     * Loaded lazily by transferNextChunk and cleared by resetTransferState, so each new 0xE1
     * acknowledgement rereads the file.
     */
    public byte[] fileData;
    public boolean lastFrameSent;
    /**
     * Only reset synchronizes on it.
     */
    public final Object lock;
    /**
     * Must match the length of chunkBuffer, since full frames copy chunkBuffer.length bytes at
     * offsets of frameIndex * chunkSize.
     */
    public int chunkSize = 128;
    public byte[] chunkBuffer;
    /**
     * The packet ResendTask repeats; it is replaced by every frame and CRC packet.
     */
    public byte[] lastPacket;

    // Sends the upgrade request again while the device has not answered it
    public final Runnable timeoutTask = () -> resendUpgradeRequest(this);
    /**
     * Posted with each frame or CRC packet and removed when an 0xE2 or 0xE3 reply arrives.
     */
    public final ResendTask resendTask;
    /**
     * Attached to the connection in startOfflineUpgrade and removed in reset, so replies reach
     * handleResponse only while a connection is set.
     */
    public final CommEventListener commListener;

    public GR03McuUpgrade() {
        this.processState = UpgradeProgressState.IDLE;
        this.lock = new Object();
        this.chunkBuffer = new byte[128];
        this.resendTask = new ResendTask();
        this.commListener = new CommEventListener();
    }

    public static final void startUpgrade(GR03McuUpgrade upgrade) {
        upgrade.doUpgrade();
    }

    public final void doUpgrade() {
        Logger2.getInstance().logDebug("GR03MCUUpgrade -> doUpgrade");
        // Sends the upgrade request; the device's 0xE1 reply starts the frame transfer.
        sendUpgradeRequest();
    }

    // Packet: header, command 0xE3, payload length 2, value (big endian), checksum
    public final void sendTransferHeader(int crc) {
        DeviceConfig config = DeviceConfig.instance;
        byte[] buffer = new byte[config.getHeader().length + 5];
        int headerLength = config.getHeader().length;
        int pos = TextBuilder.copyInto(config, 0, buffer, 0, headerLength, headerLength, 1);
        buffer[headerLength] = (byte) 0xe3;
        buffer[pos++] = 2;
        // Only the low 16 bits of crc are sent, high byte first: a crc of 0x1234 gives 0x12 then
        // 0x34.
        buffer[pos++] = (byte) (crc >>> 8);
        buffer[pos++] = (byte) (crc & 0xff);
        // The checksum is computed while this last byte is still zero.
        buffer[pos++] = CodecUtils.instance.checksum(buffer);
        this.lastPacket = buffer;
        // Scheduled before sending, so the packet is repeated until the 0xE3 reply removes
        // resendTask.
        TaskScheduler.getInstance().postDelayed(this.resendTask, 2000L);
        sendData(buffer);
    }

    // Packet: header, command 0xE2, payload length, frame index, frame data, checksum
    public final void sendFrame(int frameIndex, byte[] frameData) {
        // The payload length counts the frame data plus four bytes for the frame index; a full
        // 128-byte chunk gives 132, which fits in the single length byte read as unsigned.
        int length = frameData.length + 4;
        DeviceConfig config = DeviceConfig.instance;
        // Header, then command, length, the length bytes themselves and checksum: header + (data +
        // 4) + 3.
        byte[] buffer = new byte[config.getHeader().length + length + 3];
        int headerLength = config.getHeader().length;
        int pos = TextBuilder.copyInto(config, 0, buffer, 0, headerLength, headerLength, 1);
        buffer[headerLength] = (byte) 0xe2;
        buffer[pos++] = (byte) length;
        byte[] frameIndexBytes = String2ByteArrayUtils.INSTANCE.int2Bytes(frameIndex);
        System.arraycopy(frameIndexBytes, 0, buffer, pos, frameIndexBytes.length);
        pos += frameIndexBytes.length;
        System.arraycopy(frameData, 0, buffer, pos, frameData.length);
        pos += frameData.length;
        buffer[pos++] = CodecUtils.instance.checksum(buffer);
        this.lastPacket = buffer;
        TaskScheduler.getInstance().postDelayed(this.resendTask, 2000L);
        sendData(buffer);
    }

    public static void transferNextChunk$default(GR03McuUpgrade upgrade, boolean reset, int mask, Object handler) {
        // Bit 1 of the mask stands for the first argument, so when set the reset flag is forced to
        // false.
        if ((mask & 1) != 0) {
            reset = false;
        }
        upgrade.transferNextChunk(reset);
    }

    public final void transferNextChunk(boolean reset) {
        if (reset) {
            this.resetTransferState();
        }
        // The file is read and measured only once per run: a 300-byte file gives ceil(300 / 128) =
        // 3 frames.
        if (this.fileData == null) {
            Logger2.getInstance().logDebug("GR03MCUUpgrade path：" + this.filePath);
            this.fileData = CodecUtils.instance.readFileBytes(this.filePath);
            this.totalFrames = (int) Math.ceil((double) this.fileData.length / this.chunkSize);
            this.crc = CrcCalculator.calculate(this.fileData);
            Logger2.getInstance().logDebug("CRC：" + this.crc);
        }
        Logger2.getInstance().logDebug(TextBuilder.create("GR03MCUUpgrade -> frame：").append(this.frameIndex).append(",total:").append(this.totalFrames).append(",currentIndex").append(this.currentOffset).toString());
        int currentIndex = this.frameIndex * this.chunkSize;
        this.currentOffset = currentIndex;
        // With 300 bytes, frame 2 starts at 256 and 256 + 128 >= 300, so it sends the remaining 44
        // bytes; a 256-byte file sends frame 1 as a full 128-byte tail the same way.
        if (currentIndex + this.chunkSize >= this.fileData.length) {
            byte[] tail = new byte[this.fileData.length - this.currentOffset];
            System.arraycopy(this.fileData, this.currentOffset, tail, 0, tail.length);
            this.sendFrame(this.frameIndex, tail);
            // Tells handleResponse that the next 0xE2 acknowledgement should be followed by the
            // CRC packet, not another frame.
            this.lastFrameSent = true;
            setProcessState(UpgradeProgressState.TRANSFERRING, null, 100);
            return;
        }
        // chunkBuffer is reused for every full frame; sendFrame copies it into a new packet before
        // the next call can overwrite it.
        System.arraycopy(this.fileData, this.currentOffset, this.chunkBuffer, 0, this.chunkBuffer.length);
        this.sendFrame(this.frameIndex, this.chunkBuffer);
        int oldFrameIndex = this.frameIndex;
        ++this.frameIndex;
        // Progress uses the frame just sent: frame 1 of 3 gives 1 / 3 * 100 = 33, which
        // calculateProcess turns into 33 overall.
        int progress = (int) ((double) oldFrameIndex / this.totalFrames * 100);
        setProcessState(UpgradeProgressState.TRANSFERRING, null, progress);
    }

    public static final void handleReadData(GR03McuUpgrade upgrade, byte[] data) {
        upgrade.handleResponse(data);
    }

    public final void handleResponse(byte[] data) {
        if (data.length < DeviceConfig.instance.getHeader().length) return;
        Logger2.getInstance().logDebug("GR03MCUUpgrade -> readData:(Hex)" + String2ByteArrayUtils.INSTANCE.bytes2Hex(data));
        Logger2.getInstance().logDebug("GR03MCUUpgrade -> readData:(TxT)" + new String(data, Charsets.UTF_8));
        // The command byte sits right after the header; Java bytes are signed, so 0xE3, 0xE2 and
        // 0xE1 appear below as -29, -30 and -31.
        byte frameType = data[DeviceConfig.instance.getHeader().length];
        // The status follows the command and length bytes as ASCII "OK" (79, 75) or "NO" (78, 79)
        switch (frameType) {
            // Reply to the CRC packet: any answer stops the resend and ends the run through reset,
            // whatever its status bytes hold.
            case (byte)-29: {
                TaskScheduler.getInstance().removeCallback(this.resendTask);
                byte[] resultBytes = new byte[2];
                System.arraycopy(data, DeviceConfig.instance.getHeader().length + 2, resultBytes, 0, 2);
                if (resultBytes[0] == 79 && resultBytes[1] == 75) {
                    setProcessState(UpgradeProgressState.UPGRADE_SUCCESS, null, 0);
                } else if (resultBytes[0] == 78 && resultBytes[1] == 79) {
                    setProcessState(UpgradeProgressState.UPGRADE_FAILED, null, 0);
                }
                lastFrameSent = false;
                break;
            }
            // Acknowledgement of a frame: after the last frame the run moves on to the CRC packet,
            // otherwise the next chunk is sent; returning skips reset so the connection stays
            // open.
            case (byte)-30:
                TaskScheduler.getInstance().removeCallback(this.resendTask);
                if (lastFrameSent) {
                    setProcessState(UpgradeProgressState.TRANSFER_SUCCESS, null, 0);
                    setProcessState(UpgradeProgressState.UPGRADING, null, 0);
                    sendTransferHeader(crc);
                } else {
                    transferNextChunk$default(GR03McuUpgrade.this, false, 1, null);
                }
                return; // Exit early for continued transfer
            // Reply to the upgrade request: it stops the 10-second repeat. OK restarts the
            // transfer from frame 0 with a fresh file load, NO reports INITIALIZ_FAILED and
            // resets, and any other status returns with nothing changed.
            case (byte)-31: {
                TaskScheduler.getInstance().removeCallback(this.timeoutTask);
                byte[] resultBytes = new byte[2];
                System.arraycopy(data, DeviceConfig.instance.getHeader().length + 2, resultBytes, 0, 2);
                if (resultBytes[0] != 79 || resultBytes[1] != 75) {
                    if (resultBytes[0] != 78 || resultBytes[1] != 79) {
                        return;
                    }
                    setProcessState(UpgradeProgressState.INITIALIZ_FAILED, null, 0);
                    break;
                }
                setProcessState(UpgradeProgressState.TRANSFERRING, null, 0);
                transferNextChunk(true);
                return; // Exit early to prevent reset
            }
            default:
                return;
        }
        // Reached only after an 0xE3 reply or a NO to the request, both of which end the run.
        reset();
    }

    public static final void sendRaw(GR03McuUpgrade upgrade, byte[] packet) {
        upgrade.sendData(packet);
    }

    public static final byte[] getLastPacket(GR03McuUpgrade upgrade) {
        return upgrade.lastPacket;
    }

    public static final void resetState(GR03McuUpgrade upgrade) {
        upgrade.reset();
    }

    public static final void resendUpgradeRequest(GR03McuUpgrade upgrade) {
        upgrade.sendUpgradeRequest();
    }

    /**
     * Clears everything transferNextChunk derives from the file so the next call starts again at
     * frame 0.
     */
    public final void resetTransferState() {
        this.frameIndex = 0;
        this.totalFrames = 0;
        this.currentOffset = 0;
        this.crc=0;
        this.fileData = null;
        this.lastFrameSent = false;
    }

    /**
     * Sets IDLE and detaches the listener, but keeps the frame position and file data; stopUpgrade
     * also calls resetTransferState to clear them.
     */
    public final void reset() {
        synchronized (this.lock) {
            setProcessState(UpgradeProgressState.IDLE, null, 0);

            if (connection != null) {
                AirLinkManager.INSTANCE.removeListener(connection, this.commListener);
            }
            this.connection = null;
        }
    }

    public final void sendData(byte[] data) {
        AirLinkConnection conn = this.connection;
        if (conn != null) {
            Logger2.getInstance().logDebug("GR03MCUUpgrade -> sendData(Hex):" + String2ByteArrayUtils.INSTANCE.bytes2Hex(data));
            Logger2.getInstance().logDebug("GR03MCUUpgrade -> sendData(TxT):" + new String(data, Charsets.UTF_8));
            AirLinkManager.INSTANCE.sendPayload(conn, data);
        }
    }

    // Packet: header, command 0xE1, payload length 7, "UPGRADE", checksum
    public final void sendUpgradeRequest() {
        // Posted before sending; timeoutTask sends the request again, which posts itself again, so
        // the request repeats every 10 seconds until an 0xE1 reply or stopUpgrade removes it.
        TaskScheduler.getInstance().postDelayed(this.timeoutTask, 10000L);
        DeviceConfig config = DeviceConfig.instance;
        // Header plus command, length, the seven bytes of "UPGRADE" and checksum: header + 10.
        byte[] buffer = new byte[config.getHeader().length + 10];
        int headerLength = config.getHeader().length;
        int pos = TextBuilder.copyInto(config, 0, buffer, 0, headerLength, headerLength, 1);
        buffer[headerLength] = (byte) 0xe1;
        buffer[pos++] = 7;
        byte[] upgradeKeyBytes = "UPGRADE".getBytes(Charsets.UTF_8);
        System.arraycopy(upgradeKeyBytes, 0, buffer, pos, upgradeKeyBytes.length);
        pos += upgradeKeyBytes.length;
        buffer[pos++] = CodecUtils.instance.checksum(buffer);
        this.sendData(buffer);
    }

    /**
     * Maps the state to one overall percent: INITIALIZING 1, TRANSFERRING spread over 2 to 98,
     * then 98, 99 and 100 for the later stages, and 0 for IDLE and the failed states.
     */
    public final int calculateProcess(int frameProgress) {
        switch (this.processState) {
            case INITIALIZING:
                return 1;
            case TRANSFERRING:
                // Scales the frame percent into 2..98: 50 gives 2 + 0.5 * 96 = 50, and 100 gives
                // 98.
                return (int) (2 + (frameProgress / 100.0f) * (98 - 2));
            case TRANSFER_SUCCESS:
                return 98;
            case UPGRADING:
                return 99;
            case UPGRADE_SUCCESS:
                return 100;
            default:
                return 0;
        }
    }

    public final void setProcessState(UpgradeProgressState state, SkyException error, int frameProgress) {
        this.processState = state;
        int progress = this.calculateProcess(frameProgress);
        this.callOnUpdated(new UpgradeInfo(progress, state, error));
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.GR03_MCU;
    }

    @Override
    public void startOfflineUpgrade(String filePath, String[] args, CompletionCallback callback) {
        // Needs at least three args: device id, remote IP and remote port. An unreadable device id
        // falls back to 0, while an unreadable or non-positive port is rejected.
        if (TextUtils.isEmpty(filePath)) {
            callOnResult(callback, new InvalidArgumentExecption("filePath"));
        } else if (args != null && args.length >= 3) {
            Integer deviceId = StringsKt.toIntOrNull(StringsKt.trim(args[0]).toString());
            if (deviceId == null) {
                deviceId = 0;
            }

            int deviceIdVal = deviceId;
            String remoteIp = StringsKt.trim(args[1]).toString();
            Integer remotePort = StringsKt.toIntOrNull(StringsKt.trim(args[2]).toString());
            if (remotePort == null) {
                remotePort = 0;
            }

            int remotePortVal = remotePort;
            if (!TextUtils.isEmpty(remoteIp) && remotePortVal > 0) {
                setProcessState(UpgradeProgressState.INITIALIZING, null, 0);
                this.filePath = filePath;
                this.deviceId = deviceIdVal;
                AirLinkManager airLinkManager;
                this.remoteIp = remoteIp;
                this.remotePort = remotePortVal;
                // The listener is removed from any earlier connection first, so replies from it no
                // longer reach this upgrade.
                if (this.connection != null) {
                    AirLinkManager.INSTANCE.removeListener(this.connection, this.commListener);
                }

                airLinkManager = AirLinkManager.INSTANCE;
                AirLinkConnection conn = AirLinkManager.createKey$default(airLinkManager, deviceIdVal, remoteIp, remotePortVal, false, false, 24, null);
                this.connection = conn;
                // The exchange starts only when onConnectSuccess fires; the callback is completed
                // only for the argument errors above.
                airLinkManager.addListener(conn, this.commListener);
            } else {
                callOnResult(callback, new InvalidArgumentExecption("remoteIp or remotePort"));
            }
        } else {
            callOnResult(callback, new InvalidArgumentExecption("args"));
        }
    }

    @Override
    public SkyException stopUpgrade() {
        // Both repeating tasks are removed first, so nothing is sent again after the connection is
        // cleared.
        TaskScheduler.getInstance().removeCallback(this.timeoutTask);
        TaskScheduler.getInstance().removeCallback(this.resendTask);
        this.reset();
        this.resetTransferState();
        return null;
    }

    private final class CommEventListener implements CommListener {
        @Override
        public void onConnectFail(SkyException error) {
            // A failed connection reports INITIALIZ_FAILED and then resets, so listeners see the
            // failure before IDLE.
            setProcessState(UpgradeProgressState.INITIALIZ_FAILED, null, 0);
            resetState(GR03McuUpgrade.this);
        }

        @Override
        public void onConnectSuccess() {
            startUpgrade(GR03McuUpgrade.this);
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onReadData(byte[] data) {
            if (data == null) return;
            handleReadData(GR03McuUpgrade.this, data);
        }
    }

    // Sends the last packet again every 2 seconds until the device answers it
    private final class ResendTask implements Runnable {
        @Override
        public void run() {
            byte[] packet = getLastPacket(GR03McuUpgrade.this);
            // The task stops rescheduling itself only when no packet has been stored yet;
            // otherwise it runs until a reply or stopUpgrade removes it.
            if (packet != null) {
                sendRaw(GR03McuUpgrade.this, packet);
                TaskScheduler.getInstance().postDelayed(this, 2000L);
            }
        }
    }
}

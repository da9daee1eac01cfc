/*
 * Runs a firmware upgrade over a byte link: every outgoing frame goes to Callback.onSend, and
 * every incoming frame is fed to onDataReceived, which picks the next frame from the reply. Frames
 * longer than packageHeader carry a command byte right after the header and drive the handshake.
 * Shorter frames are dispatched on their first byte and drive the block transfer. startUpgrade
 * sets guideRequested, after which positive replies step through sendEnterUpgrade, sendGuideMode
 * and sendBootRequest, with delayed re-sends posted to TaskScheduler. blockIndex, blockCount,
 * fileData and blockBuffer are shared by sendFileSize, sendNextBlock and the reply handler, and a
 * success reply resets them so the object can run again.
 */
package com.galbedex.rcsdk.firmware;

import kotlin.text.Charsets;
import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.TaskScheduler;
import com.galbedex.rcsdk.util.Logger2;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class UpgradeProtocol {
    /**
     * Receives every outgoing frame and every result. When it is null, frames are still built but
     * dropped, and state such as blockIndex still changes.
     */
    public Callback callback;
    public final byte[] packageHeader;
    /**
     * Selects the frame variant: the command bytes in sent frames differ between the two modes,
     * and so do the reply command bytes that onDataReceived accepts.
     */
    public final boolean rcMode;
    /**
     * Matters only when rcMode is set. It picks the command byte of the boot request and which of
     * the two boot replies (logged as A5 or EA) is handled; the other one is ignored.
     */
    public final boolean ackEnabled;
    public String filePath;
    public byte[] fileData;
    public byte[] blockBuffer;
    /**
     * Index of the next 2048-byte block to send. sendNextBlock reads it without changing it, and
     * the reply handler moves it.
     */
    public int blockIndex;
    /**
     * Number of 2048-byte blocks in the file, rounded up by sendFileSize; it stays zero until that
     * runs.
     */
    public int blockCount;
    /**
     * Set by startUpgrade and cleared by sendGuideExit or by a completed upgrade. While it is set,
     * positive mode replies continue the upgrade instead of being reported through onAckWithData.
     */
    public boolean guideRequested;
    /**
     * Only ever 0 or 1, taken from the last mode reply that arrived without guideRequested.
     * startUpgrade sends the guide frame on 1 and the enter-upgrade frame on 0.
     */
    public int bootMode;

    /**
     * onAck reports a refused step together with an ack code, onAckWithData passes the whole
     * accepted mode reply, and progress receives a percentage computed from blockIndex and
     * blockCount.
     */
    public interface Callback {
        void onSend(byte[] data);
        void onAck(byte ackCode);
        void onAckWithData(byte ackCode, byte[] payload);
        void progress(int percent);
        void updateSuccess();
        void enterGuide();
    }

    /**
     * packageHeader is stored as given, not copied. Its length decides where the command byte sits
     * in every frame that is sent or received.
     */
    public UpgradeProtocol(byte[] packageHeader, boolean rcMode, boolean ackEnabled) {
        this.callback = null;
        this.filePath = null;
        this.fileData = null;
        this.blockBuffer = null;
        this.blockIndex = 0;
        this.blockCount = 0;
        this.guideRequested = false;
        this.bootMode = 0;
        Intrinsics.checkNotNullParameter(packageHeader, "PACKAGE_HEADER_BUF");
        this.packageHeader = packageHeader;
        this.rcMode = rcMode;
        this.ackEnabled = ackEnabled;
        // Holds 2048 data bytes plus one trailing checksum byte. The same array is refilled for
        // every block and handed to onSend directly.
        this.blockBuffer = new byte[2049];
    }

    public final boolean isAckEnabled() {
        return this.ackEnabled;
    }

    public final byte[] getPackageHeader() {
        return this.packageHeader;
    }

    /**
     * Handles the size request (the first-byte E5 case in onDataReceived) and fixes blockCount for
     * the transfer. A null filePath makes the File constructor throw; the exception is printed and
     * nothing is sent. A missing file has length 0, so blockCount becomes 0.
     */
    public final void sendFileSize() {
        try {
            long length = new File(this.filePath).length();
            // For a 5000-byte file: 5000 / 2048.0 = 2.44, rounded up to 3 blocks, the last one
            // partly padded.
            int blocks = (int) Math.ceil(length / 2048.0);
            this.blockCount = blocks;
            // The packet holds a fixed lead byte, the low 16 bits of the length (high byte first),
            // the whole-block count rounded down, and a fixed end byte. For 5000 bytes that is 19,
            // (byte) 136 = -120 and 2, while blockCount above is 3.
            byte[] packet = new byte[]{94, (byte) (length >>> 8), (byte) (length & 255), (byte) (length / 2048), -27};
            Callback cb = this.callback;
            if (cb != null) {
                cb.onSend(packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sends a 2048-byte block followed by one checksum byte; past the end of the file the block is zero-padded.
    public final void sendNextBlock() {
        Callback cb;
        // Once every block has gone out, a further request only reports 100 percent and sends
        // nothing.
        if (this.blockIndex > this.blockCount - 1) {
            cb = this.callback;
            if (cb != null) {
                cb.progress(100);
            }
            return;
        }
        // The whole file is read once, at block 0. If the read fails, fileData is cleared and no
        // block is sent.
        if (this.blockIndex == 0) {
            try {
                this.fileData = CodecUtils.instance.readFileBytes(this.filePath);
            } catch (Exception e) {
                e.printStackTrace();
                this.fileData = null;
            }
        }
        if (this.fileData != null) {
            // Block n starts at byte n * 2048 of the file. For a 5000-byte file, block 2 copies
            // bytes 4096 to 4999 into positions 0 to 903 and zeroes positions 904 to 2047.
            int base = this.blockIndex * 2048;
            int i = 0;
            while (i < 2048) {
                byte[] data;
                // i is advanced in this statement, so i - 1 below is the buffer position that
                // matches srcIdx.
                int srcIdx = i++ + base;
                byte[] fd = this.fileData;
                Intrinsics.checkNotNull(fd);
                if (srcIdx > fd.length - 1) {
                    data = this.blockBuffer;
                    Intrinsics.checkNotNull(data);
                    data[i - 1] = 0;
                } else {
                    data = this.blockBuffer;
                    Intrinsics.checkNotNull(data);
                    data[i - 1] = fd[srcIdx];
                }
            }
        } else {
            // fileData is also null here when this runs first with blockIndex above 0, because the
            // file is read only at block 0. In that case blockBuffer keeps its old contents.
            return;
        }
        byte[] buf = this.blockBuffer;
        Intrinsics.checkNotNull(buf);
        // checksum leaves out the buffer's last byte, so the previous block's checksum still held
        // there does not count: only the 2048 data bytes do.
        buf[2048] = CodecUtils.instance.checksum(buf);
        cb = this.callback;
        if (cb != null) {
            byte[] buf2 = this.blockBuffer;
            Intrinsics.checkNotNull(buf2);
            // The shared buffer itself is passed, so a receiver that keeps the array will see it
            // overwritten by the next block.
            cb.onSend(buf2);
        }
    }

    /**
     * Builds the same frame as sendEnterUpgrade, without logging, after clearing guideRequested.
     * Later positive mode replies therefore go to onAckWithData instead of continuing the upgrade.
     */
    public final void sendGuideExit() {
        this.guideRequested = false;

        byte[] header = this.packageHeader;
        // The frame is header, command byte, length 2, two payload bytes and checksum. The
        // checksum is taken while the last slot is still 0.
        byte[] data = new byte[header.length + 5];
        int pos = 0;
        System.arraycopy(header, 0, data, 0, header.length);
        pos += header.length;

        if (this.rcMode) {
            data[pos++] = -95;
        } else {
            data[pos++] = -63;
        }
        data[pos++] = 2;
        data[pos++] = 82;
        data[pos++] = 1;
        data[pos++] = CodecUtils.instance.checksum(data);

        Callback cb = this.callback;
        if (cb != null) {
            cb.onSend(data);
        }
    }

    /**
     * Fixed four-byte frame with no packageHeader and no computed checksum. It is sent from
     * startUpgrade when bootMode is 1, and from positive A1 and C1 replies while guideRequested is
     * set.
     */
    public final void sendGuideMode() {
        byte[] data = {95, 0, 0, -11};
        Callback cb = this.callback;
        if (cb != null) {
            cb.onSend(data);
        }
        Logger2.getInstance().logDebug("升级3 进入引导模式");
    }

    /**
     * Sent when an A0 or C0 reply arrives during an upgrade. An OK in the A5, EA or C2 reply
     * branches then schedules sendEnterUpgrade one second later.
     */
    public final void sendBootRequest() {
        Logger2.getInstance().logDebug("升级1 进入升级模式");
        byte[] data;
        int pos;
        if (this.rcMode) {
            // The RC frame is header, command byte, length 4, the four ASCII bytes of BOOT and
            // checksum, so 7 bytes beyond the header.
            data = new byte[this.packageHeader.length + 3 + 4];
            System.arraycopy(this.packageHeader, 0, data, 0, this.packageHeader.length);
            pos = this.packageHeader.length + 0;
            // The same flag decides whether the A5 or the EA reply branch in onDataReceived is
            // active.
            if (this.isAckEnabled()) {
                int ci = pos;
                pos++;
                data[ci] = -22;
            } else {
                byte[] buffer = data;
                int index = pos;
                pos++;
                buffer[index] = -91;
            }
            data[pos++] = 4;
            byte[] payload = "BOOT".getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(payload, "this as java.lang.String).getBytes(charset)");
            System.arraycopy(payload, 0, data, pos, payload.length);
            // The checksum slot is the byte right after the payload, which is the last byte of
            // data.
            data[pos + payload.length] = CodecUtils.instance.checksum(data);
            Callback cb = this.callback;
            if (cb != null) {
                cb.onSend(data);
            }
            Logger2.getInstance().logDebug("升级1 进入升级模式 - RC");
        } else {
            // The non-RC frame is header, command byte, length 2, two fixed payload bytes and
            // checksum.
            data = new byte[this.packageHeader.length + 3 + 2];
            System.arraycopy(this.packageHeader, 0, data, 0, this.packageHeader.length);
            pos = this.packageHeader.length + 0;
            byte[] board = data;
            int idx = pos;
            pos++;
            board[idx] = -62;
            data[pos++] = 2;
            data[pos++] = -85;
            data[pos++] = -51;
            data[pos++] = CodecUtils.instance.checksum(data);
            Callback cb = this.callback;
            if (cb != null) {
                cb.onSend(data);
            }
            Logger2.getInstance().logDebug("升级1 进入升级模式 - SKY");
        }
    }

    /**
     * Called from startUpgrade when bootMode is 0, and through the post helpers one second after
     * an OK boot reply. It leaves guideRequested as it is.
     */
    public final void sendEnterUpgrade() {
        byte[] header = this.packageHeader;
        byte[] data = new byte[header.length + 5];
        int pos = 0;
        System.arraycopy(header, 0, data, 0, header.length);
        pos += this.packageHeader.length;

        if (this.rcMode) {
            data[pos++] = -95;
        } else {
            data[pos++] = -63;
        }

        data[pos++] = 2;
        data[pos++] = 82;
        data[pos++] = 1;
        data[pos++] = CodecUtils.instance.checksum(data);

        Callback cb = this.callback;
        if (cb != null) {
            cb.onSend(data);
        }

        Logger2.getInstance().logDebug("升级2 进入升级模式");
    }

    /**
     * Same layout as the RC boot request with the EA-style command byte, but with ABCD as the
     * payload. It is sent when an EA reply carries length 8.
     */
    public final void sendAbcd() {
        byte[] header = this.packageHeader;
        byte[] data = new byte[header.length + 3 + 4];
        int pos = 0;
        System.arraycopy(header, 0, data, 0, header.length);
        pos += header.length;

        data[pos++] = -22;
        data[pos++] = 4;
        byte[] payload = "ABCD".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(payload, "this as java.lang.String).getBytes(charset)");
        System.arraycopy(payload, 0, data, pos, payload.length);
        data[pos + payload.length] = CodecUtils.instance.checksum(data);

        Callback cb = this.callback;
        if (cb != null) {
            cb.onSend(data);
        }
    }

    /**
     * The three post helpers all just call sendEnterUpgrade. Each one is the task that a delayed
     * OK branch in onDataReceived posts, and the lambda keeps the instance reachable until the
     * task runs.
     */
    public static final void postSendUpgradeModeDelayed(UpgradeProtocol protocol) {
        Intrinsics.checkNotNullParameter(protocol, "this$0");
        protocol.sendEnterUpgrade();
    }

    public static final void postSendUpgradeMode(UpgradeProtocol protocol) {
        Intrinsics.checkNotNullParameter(protocol, "this$0");
        protocol.sendEnterUpgrade();
    }

    public static final void postSendUpgradeModeRetry(UpgradeProtocol protocol) {
        Intrinsics.checkNotNullParameter(protocol, "this$0");
        protocol.sendEnterUpgrade();
    }

    // Replies carry a two-byte status after the command and length bytes: "OK" (79, 75) or "NO" (78, 79).
    public final void onDataReceived(byte[] datas) {
        Intrinsics.checkNotNullParameter(datas, "datas");
        // Frames longer than the header are handshake replies, with a command byte at
        // packageHeader.length. Anything else is a one-byte transfer request read from index 0.
        if(datas.length > this.packageHeader.length) {
            if (this.rcMode) {
                // In RC mode only these four command bytes are handled; a frame with any other
                // command byte is dropped without a callback.
                byte ins = datas[this.packageHeader.length];
                if (ins != -95) {
                    if (ins != -96) {
                        if (ins != -22) {
                            if (ins != -91) {
                                return;
                            }
                            Logger2.getInstance().logDebug("升级 收到 A5");
                            if (this.isAckEnabled()) {
                                return;
                            }
                            // hasStatus makes sure the two status bytes at header + 2 and header +
                            // 3 exist before they are copied.
                            if (!this.hasStatus(datas)) {
                                return;
                            }
                            // The boot reply counts only if its length byte is 2.
                            if (datas[this.packageHeader.length + 1] != 2) {
                                return;
                            }
                            byte[] dat = new byte[2];
                            System.arraycopy(datas, this.packageHeader.length + 2, dat, 0, 2);
                            if (dat[0] == 79 && dat[1] == 75) {
                                // On OK the enter-upgrade frame is re-sent after one second. A
                                // status other than OK or NO is ignored.
                                TaskScheduler.getInstance().postDelayed(() -> postSendUpgradeMode(this), 1000L);
                                return;
                            }
                            if (dat[0] == 78 && dat[1] == 79) {
                                Callback cb = this.callback;
                                if (cb != null) {
                                    // The refusal is reported with ack code -22, the same code the
                                    // EA branch uses.
                                    cb.onAck((byte) -22);
                                }
                            }
                        } else {
                            Logger2.getInstance().logDebug("升级 收到 EA");
                            if (!this.isAckEnabled()) {
                                return;
                            }
                            // The length byte must exist before it is read. Length 2 carries a
                            // status, length 8 triggers sendAbcd without further checks, and any
                            // other length is ignored.
                            if (datas.length < this.packageHeader.length + 2) {
                                return;
                            }
                            byte length = datas[this.packageHeader.length + 1];
                            if(0x02 == length){
                                if (!this.hasStatus(datas)) {
                                    return;
                                }
                                byte[] buf = new byte[2];
                                System.arraycopy(datas, this.packageHeader.length + 2, buf, 0, 2);
                                if (buf[0] == 79 && buf[1] == 75) {
                                    TaskScheduler.getInstance().postDelayed(() -> postSendUpgradeModeRetry(this), 1000L);
                                    return;
                                }
                                if (buf[0] == 78 && buf[1] == 79) {
                                    Callback cb = this.callback;
                                    if (cb != null) {
                                        cb.onAck((byte)-22);
                                    }
                                }
                            }else if(0x08 == length){
                                this.sendAbcd();
                            }
                        }
                    } else {
                        Logger2.getInstance().logDebug("升级 收到 A0");
                        if (!this.hasStatus(datas)) {
                            return;
                        }
                        byte[] status = new byte[2];
                        System.arraycopy(datas, this.packageHeader.length + 2, status, 0, 2);
                        // Only NO counts as a refusal here; any other status, not just OK, is
                        // treated as accepted.
                        if (status[0] == 78 && status[1] == 79) {
                            Callback cb = this.callback;
                            if (cb != null) {
                                cb.onAck((byte) -96);
                            }
                            Logger2.getInstance().logDebug("升级 收到 A0 失败");
                        } else if (this.guideRequested) {
                            this.sendBootRequest();
                        } else {
                            this.bootMode = 0;
                            Callback cb = this.callback;
                            if (cb != null) {
                                cb.onAckWithData((byte) -96, datas);
                            }
                        }
                    }
                } else {
                    Logger2.getInstance().logDebug("升级 收到 A1");
                    if (!this.hasStatus(datas)) {
                        return;
                    }
                    byte[] status = new byte[2];
                    System.arraycopy(datas, this.packageHeader.length + 2, status, 0, 2);
                    if (status[0] == 78 && status[1] == 79) {
                        Callback cb = this.callback;
                        if (cb != null) {
                            cb.onAck((byte) -95);
                        }
                    } else if (this.guideRequested) {
                        Callback cb = this.callback;
                        if (cb != null) {
                            cb.enterGuide();
                        }
                        this.sendGuideMode();
                    } else {
                        this.bootMode = 1;
                        Callback cb = this.callback;
                        if (cb != null) {
                            cb.onAckWithData((byte) -95, datas);
                        }
                    }
                }
            } else {
                // Non-RC mode handles C0, C1 and C2 much as RC mode handles A0, A1 and A5. The
                // differences are that C2 has no length-byte check and ackEnabled plays no part.
                byte ins = datas[this.packageHeader.length];
                if (ins != -64) {
                    if (ins != -63) {
                        if (ins != -62) {
                            return;
                        }
                        Logger2.getInstance().logDebug("升级 收到 C2");
                        if (!this.hasStatus(datas)) {
                            return;
                        }
                        byte[] dat = new byte[2];
                        System.arraycopy(datas, this.packageHeader.length + 2, dat, 0, 2);
                        if (dat[0] == 79 && dat[1] == 75) {
                            TaskScheduler.getInstance().postDelayed(() -> postSendUpgradeModeDelayed(this), 1000L);
                            return;
                        }
                        if (dat[0] == 78 && dat[1] == 79) {
                            Callback cb = this.callback;
                            if (cb != null) {
                                cb.onAck((byte) -62);
                            }
                        }
                    } else {
                        Logger2.getInstance().logDebug("升级 收到 C1");
                        if (!this.hasStatus(datas)) {
                            return;
                        }
                        byte[] status = new byte[2];
                        System.arraycopy(datas, this.packageHeader.length + 2, status, 0, 2);
                        if (status[0] == 78 && status[1] == 79) {
                            Callback cb = this.callback;
                            if (cb != null) {
                                cb.onAck((byte) -63);
                            }
                        } else if (this.guideRequested) {
                            Callback cb = this.callback;
                            if (cb != null) {
                                cb.enterGuide();
                            }
                            this.sendGuideMode();
                        } else {
                            this.bootMode = 1;
                            Callback cb = this.callback;
                            if (cb != null) {
                                cb.onAckWithData((byte) -63, datas);
                            }
                        }
                    }
                } else {
                    Logger2.getInstance().logDebug("升级 收到 C0");
                    if (!this.hasStatus(datas)) {
                        return;
                    }
                    byte[] status = new byte[2];
                    System.arraycopy(datas, this.packageHeader.length + 2, status, 0, 2);
                    if (status[0] == 78 && status[1] == 79) {
                        Callback cb = this.callback;
                        if (cb != null) {
                            cb.onAck((byte) -64);
                        }
                    } else if (this.guideRequested) {
                        this.sendBootRequest();
                    } else {
                        this.bootMode = 0;
                        Callback cb = this.callback;
                        if (cb != null) {
                            cb.onAckWithData((byte) -64, datas);
                        }
                    }
                }
            }
        } else {
            // Transfer requests are single bytes: E5 triggers sendFileSize, C5 the next block, 55
            // a resend of the previous block and AA completion. Any other byte is ignored.
            int ins = datas[0];
            if (ins != 85) {
                if (ins != -86) {
                    if (ins != -59) {
                        if (ins == -27) {
                            Logger2.getInstance().logDebug("升级 收到 E5");
                            this.sendFileSize();
                        }
                    } else {
                        Logger2.getInstance().logDebug("升级 收到 C5");
                        this.sendNextBlock();
                        // sendNextBlock does not advance the index, so it is advanced here after
                        // the send.
                        ++this.blockIndex;
                        // The percentage is truncated. With blockCount 3, the first C5 gives 1 / 3
                        // * 100 = 33.3, reported as 33, and the third gives 100.
                        int progress = (int) ((double) this.blockIndex / (double) this.blockCount * (double) 100);
                        Callback progressCallback = this.callback;
                        if (progressCallback != null) {
                            progressCallback.progress(progress);
                        }
                    }
                } else {
                    Logger2.getInstance().logDebug("升级 收到 AA");
                    Callback success = this.callback;
                    if (success != null) {
                        success.updateSuccess();
                    }
                    // The reset makes a later startUpgrade begin again with sendEnterUpgrade and
                    // block 0. filePath and callback are kept.
                    this.guideRequested = false;
                    this.bootMode = 0;
                    this.blockIndex = 0;
                    this.blockCount = 0;
                    this.fileData = null;
                    // A new buffer is allocated rather than the old one cleared, so an array
                    // already handed to onSend is not changed by the next upgrade.
                    this.blockBuffer = new byte[2049];
                }
            } else {
                Logger2.getInstance().logDebug("升级 收到 55");
                // Repeats the block sent last (blockIndex - 1) and then restores the index. Before
                // any block has been sent, the request is ignored.
                if (this.blockIndex > 0) {
                    --this.blockIndex;
                    this.sendNextBlock();
                    ++this.blockIndex;
                }
            }
        }
    }

    private boolean hasStatus(byte[] datas) {
        // True when the frame holds the command byte, the length byte and two status bytes after
        // the header.
        return datas.length >= this.packageHeader.length + 4;
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only stores the path. The file is measured in sendFileSize and read when block 0 is sent,
     * not here.
     */
    public final void setFilePath(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        this.filePath = filePath;
    }

    /**
     * Starts from the mode learned from earlier replies: bootMode 1 goes straight to the guide
     * frame and bootMode 0 to the enter-upgrade frame. guideRequested stays set so that the
     * replies carry the sequence on.
     */
    public final void startUpgrade() {
        Logger2.getInstance().logDebug(Intrinsics.stringPlus("开始升级:", this.filePath));
        this.guideRequested = true;
        if (this.bootMode == 1) {

            Callback callback = this.callback;
            if (callback != null) {
                callback.enterGuide();
            }

            this.sendGuideMode();
        } else if(this.bootMode == 0 ){
            this.sendEnterUpgrade();
        }
    }
}

/*
 * Runs file operations on the vehicle over MAVLink FTP: listing a directory, removing a
 * directory's files, or creating a directory, depending on profileType. sendFtpCommand packs a
 * 12-byte header and the path into a file_transfer_protocol message. execute is called by the
 * inherited timeout timer; it resends the current command, and once retryCount passes maxRetries
 * it times the task out. File removal walks entries one file per command through deleteNextFile
 * and deleteIndex. currentPath, entries and seqNumber are shared between the first send and every
 * retry.
 */
package app.profile;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.IxbeNex.common.msg_file_transfer_protocol;

import app.drone.CameraPacket;
import base.VehicleBase;
import events.DirectoryEvent;
import util.ArgsFormatter;

import com.IxbeNex.Messages.MAVLinkPayload;
import org.greenrobot.eventbus.EventBus;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.britevel.services.android.impl.core.enums.FtpEnum;
import org.britevel.services.android.impl.core.enums.ProfilesStateEnum;
import org.britevel.services.android.impl.core.enums.ProfilesTypeEnum;

public final class FtpTask extends ProfileTask {
    /**
     * Directory entries gathered so far. A resent listing uses its size as the offset, and
     * deleteNextFile removes its files in order.
     */
    public final List<FtpFileInfo> entries;
    public final msg_file_transfer_protocol ftpMessage;
    /**
     * Next sequence number. Each command takes the current value and the counter then rises, so
     * the first command carries 0.
     */
    public int seqNumber;
    public int lastOpcode;
    public String currentPath;
    public String currentFileName;
    /**
     * Position in entries that deleteNextFile examines next. After a removal is sent, it points
     * one past that file.
     */
    public int deleteIndex;
    /** The vehicle's last refusal (NAK): its error code, and errno when it gives one. */
    public String errorMessage;

    public FtpTask(CameraPacket camera, Context context, Handler handler) {
        super(camera, context, handler, 1000L, true);
        this.entries = new ArrayList();
        this.ftpMessage = new msg_file_transfer_protocol();
        this.seqNumber = 0;
        this.lastOpcode = 0;
        this.currentPath = null;
        this.currentFileName = null;
        this.deleteIndex = 0;
    }

    public final void sendFtpCommand(FtpEnum.FTPOpcode opcode, long offset, String path) {
        // An empty or null path becomes the root "/". The value is kept so that a retry from
        // execute resends the same path.
        this.currentPath = TextUtils.isEmpty(path) ? "/" : path;
        this.ftpMessage.target_system = ((VehicleBase) this.drone).stateHandler.sysid;
        this.ftpMessage.target_component = ((VehicleBase) this.drone).stateHandler.compid;
        this.ftpMessage.target_network = 0;
        int seqNumber = this.seqNumber++;
        byte[] pathBytes = this.currentPath.getBytes();
        MAVLinkPayload buffer = new MAVLinkPayload();
        // Header layout is the sequence number (2 bytes), then session, opcode, path size, request
        // opcode, burst flag and padding (1 byte each), then a 4-byte offset: 12 bytes before the
        // path.
        buffer.putUnsignedShort(seqNumber);
        buffer.putUnsignedByte((short) 0);
        buffer.putUnsignedByte((short) opcode.getKCmd());
        buffer.putUnsignedByte((short) pathBytes.length);
        buffer.putUnsignedByte((short) 0);
        buffer.putUnsignedByte((short) 0);
        buffer.putUnsignedByte((short) 0);
        buffer.putUnsignedInt(offset);
        for (int i = 0; i < pathBytes.length; i++) {
            buffer.putUnsignedByte(pathBytes[i]);
        }

        byte[] data = buffer.payload.array();
        // The message carries only the header plus the path; for example, path "/logs" gives 5 +
        // 12 = 17 bytes.
        int len = pathBytes.length + 12;
        short[] shortData = new short[len];
        for (int i2 = 0; i2 < len; i2++) {
            // Masking with 255 turns each signed byte into its unsigned value from 0 to 255, which
            // is what the short payload holds.
            shortData[i2] = (short) (data[i2] & 255);
        }
        this.ftpMessage.payload = shortData;
        this.lastOpcode = opcode.getKCmd();
        opcode.name();
        ((VehicleBase) this.drone).link.sendMessage(this.ftpMessage, null);
    }

    @Override
    public void execute() {
        if (this.retryCount > this.maxRetries) {
            // 动作状态变成超时
            updateState(ProfilesStateEnum.STATUS_TIMEOUT);
        } else {
            // Each resend counts as a retry and waits one more timeout; past maxRetries the task
            // times out. A resent file removal restarts the count through deleteNextFile.
            this.retryCount++;
            this.timeoutTimer.start();
            // A resent listing uses entries.size() as its offset, so with 5 entries already held
            // it asks again from entry 5.
            if (ProfilesTypeEnum.FTP_LIST_DIRECTORY.equals(this.profileType.get()) || ProfilesTypeEnum.FTP_REMOVE_DIRECTORY_1_LIST.equals(this.profileType.get())) {
                // 发送列出目录命令
                sendFtpCommand(FtpEnum.FTPOpcode.kCmdListDirectory, this.entries.size(), this.currentPath);
            } else if (ProfilesTypeEnum.FTP_REMOVE_DIRECTORY_2_DELETE.equals(this.profileType.get())) {
                // deleteNextFile has already moved deleteIndex past the file it sent, so stepping
                // back one makes it resend that same removal.
                this.deleteIndex--;
                deleteNextFile();
            } else if (ProfilesTypeEnum.FTP_CREATE_DIRECTORY.equals(this.profileType.get())) {
                sendFtpCommand(FtpEnum.FTPOpcode.kCmdCreateDirectory, 0L, this.currentPath);
            }
        }
    }

    @Override
    public void logState(ProfilesStateEnum state, String message, long current, long total, int step) {
        // 发送FTP事件状态
        EventBus.getDefault().post(new DirectoryEvent(this.profileType.get(), state, message, this.currentFileName, current, total));
        Objects.toString(this.profileType.get());
        Objects.toString(state);
        Thread.currentThread().getName();
        this.entries.toString();
    }

    /**
     * Scans entries from deleteIndex, skips directories and sends a removal for the first file it
     * finds; with none left, the task ends with STATUS_END. Example: entries [dir, a, b] with
     * deleteIndex 0 skip dir, send a's removal, leave deleteIndex at 2 and report progress 1 of 3.
     */
    public final void deleteNextFile() {
        int size = this.entries.size();
        while (this.deleteIndex < size) {
            List<FtpFileInfo> list = this.entries;
            int i = this.deleteIndex ;
            this.deleteIndex = i+ 1;
            FtpFileInfo fileInfo = list.get(i);
            if (!fileInfo.directory) {
                sendFtpCommand(FtpEnum.FTPOpcode.kCmdRemoveFile, 0L, fileInfo.fullName);
                setStateWithDetails(ProfilesStateEnum.STATUS_PROGRESS, fileInfo.simpleName, this.deleteIndex - 1, size, 1);
                // Clearing the retry count and re-posting the timeout gives each file its own full
                // set of retries.
                resetRetries();
                return;
            }
        }
        updateState(ProfilesStateEnum.STATUS_END);
    }

    /**
     * Fields mirror the 12-byte command header; payload holds the command data that follows it.
     */
    public static class FtpPayloadHeader  {
        public long offset;
        public String dataStr;

        public int seq_number; // sequence number for message
        public short session; // Session id
        public short opcode; // Command opcode
        public short size; // Size of data
        public short req_opcode; // Request opcode
        public short burst_complete; // Burst complete flag
        public short padding; // 32 bit aligment padding
        public short[] payload = new short[239]; // command data

        @Override
        public String toString() {
            return "FTPPayloadHeader{seq_number=" + this.seq_number + ", session=" + ((int) this.session) + ", opcode=" + ((int) this.opcode) + ", size=" + ((int) this.size) + ", req_opcode=" + ((int) this.req_opcode) + ", burst_complete=" + ((int) this.burst_complete) + ", padding=" + ((int) this.padding) + ", offset=" + this.offset + ", dataStr='" + this.dataStr.toString() + '}';
        }
    }

    public class FtpFileInfo {
        public String simpleName;
        public String parent;
        public boolean directory;
        public String size;
        public String fullName;

        public FtpFileInfo(String simpleName, String parent, boolean directory, String size) {
            this.simpleName = simpleName;
            this.directory = directory;
            this.size = size;
            this.parent = parent;
            // The slash is added only to the local copy, so the parent field keeps the given text
            // while fullName gets a slash between the parts. For example, "/logs" with "a.bin"
            // gives "/logs/a.bin", and "/" gives "/a.bin".
            if (!parent.endsWith("/")) {
                parent = parent + '/';
            }
            this.fullName = parent + this.simpleName;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("FtpFileInfo{simpleName='");
            CommonUtils.INSTANCE.appendParts(sb,this.simpleName,'\'', ", parent='");
            CommonUtils.INSTANCE.appendParts(sb,this.parent,'\'', ", isDirectory=");
            sb.append(this.directory);
            sb.append(", size='");
            CommonUtils.INSTANCE.appendParts(sb,this.size,'\'', ", fullName='");
            return ArgsFormatter.appendAndBuild(sb, this.fullName, '\'', '}');
        }
    }
}

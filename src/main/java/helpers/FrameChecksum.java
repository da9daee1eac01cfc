/*
 * Finishes a hex frame held in a StringBuilder by appending its checksum, which the caller's
 * String2ByteArrayUtils turns into hex.
 */
package helpers;

import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;

import org.britevel.android.utils.common.AppBusinessUtils;

/**
 * Frame helper of the H16 stick-mode page: closes a hex frame with its checksum.
 */
public final class FrameChecksum {

    private FrameChecksum() {
    }

    /**
     * Appends the checksum of the hex frame built so far in sb as two hex digits. The only kind
     * the frames use is AppBusinessUtils.CHECKSUM_TYPE (1): the BCC, the XOR of every byte.
     * name is how the caller calls the frame (kept for its null-check message).
     */
    public static StringBuilder appendChecksum(StringBuilder sb, String name, int type, String2ByteArrayUtils utils) {
        // The checksum covers everything in sb at this call, so it must be the last thing
        // appended; the same builder is returned.
        String frame = sb.toString();
        return sb.append(utils.byte2Hex(AppBusinessUtils.checksum(frame)));
    }
}

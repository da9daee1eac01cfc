package org.britevel.services.android.impl.core.enums;

/** The MAVLink FTP protocol's opcodes, error codes and the errno values a kErrFailErrno carries. */
public class FtpEnum {

    /**
     * getKCmd is the value carried in the opcode field.
     */
    public enum FTPOpcode {
        kCmdNone(0),
        kCmdTerminateSession(1),
        kCmdResetSessions(2),
        kCmdListDirectory(3),
        kCmdOpenFileRO(4),
        kCmdReadFile(5),
        kCmdCreateFile(6),
        kCmdWriteFile(7),
        kCmdRemoveFile(8),
        kCmdCreateDirectory(9),
        kCmdRemoveDirectory(10),
        kCmdOpenFileWO(11),
        kCmdTruncateFile(12),
        kCmdRename(13),
        kCmdCalcFileCRC32(14),
        kCmdBurstReadFile(15),
        /**
         * Replies from the vehicle, numbered above every command.
         */
        kRspAck(128),
        kRspNak(129);

        private final int kCmd;

        FTPOpcode(int kCmd) {
            this.kCmd = kCmd;
        }

        public int getKCmd() {
            return kCmd;
        }
    }

    /** In protocol order: values()[code] is the code's entry. */
    public enum FTPErrorCode {
        /**
         * Appending is the only change that keeps values()[code] right; inserting or reordering
         * shifts every later code.
         */
        kErrNone,
        kErrFail,
        kErrFailErrno,
        kErrInvalidDataSize,
        kErrInvalidSession,
        kErrNoSessionsAvailable,
        kErrEOF,
        kErrUnknownCommand,
        kErrFailFileExists,
        kErrFailFileProtected,
        kErrFileNotFound
    }

    /** The POSIX errno values in number order: values()[errno]. */
    public enum FTPErrorNo {
        /**
         * NONE fills index 0 so each errno sits at its own number, e.g. ENOENT at 2 and EACCES at
         * 13.
         */
        NONE, EPERM, ENOENT, ESRCH, EINTR, EIO, ENXIO, E2BIG, ENOEXEC, EBADF, ECHILD, EAGAIN, ENOMEM, EACCES,
        EFAULT, ENOTBLK, EBUSY, EEXIST, EXDEV, ENODEV, ENOTDIR, EISDIR, EINVAL, ENFILE, EMFILE, ENOTTY, ETXTBSY,
        EFBIG, ENOSPC, ESPIPE, EROFS, EMLINK, EPIPE, EDOM, ERANGE
    }
}

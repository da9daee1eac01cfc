package com.galbedex.rcsdk.connection;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An open link to a device (serial port, socket) whose output stream upgrade commands are written to.
 */
public interface CommConnection {
    /**
     * Declared to throw IOException; callers must handle a link that gives no stream.
     */
    OutputStream getOutputStream() throws IOException;
}

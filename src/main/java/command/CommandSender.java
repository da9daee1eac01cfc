package command;

import app.link.ConnectionBase;

/**
 * The camera command channel of the Zingto and Asia video pages over their UDP link: command
 * frames go out over the link; the last frame sent and whether the camera records are kept.
 */
public final class CommandSender {
    public final ConnectionBase link;
    public volatile byte[] lastCommand;
    public volatile boolean recording;

    public CommandSender(ConnectionBase link) {
        this.link = link;
    }

    /** Sends one command frame over the link. */
    public void sendCommand(byte[] command) {
        // Recorded even when there is no link, so lastCommand always holds the latest frame asked
        // for.
        lastCommand = command;
        if (link != null) {
            link.sendData(command);
        }
    }

    /** Notes a frame the page writes to the link's socket itself. */
    public void send(byte[] command) {
        // Records only; nothing goes out here, since the page has written the frame itself.
        lastCommand = command;
    }

    /** Whether the camera records; the pages set it from their record start and stop actions. */
    public void setRecording(boolean recording) {
        this.recording = recording;
    }
}

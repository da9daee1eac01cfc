/*
 * Handles hub callbacks for the primary link of a ModemChannel and keeps the connected flag in its
 * connect info. A successful connect starts a thread that runs authenticate, while failure or
 * disconnect clears the flag. Received bytes are logged with the link's address and port, then
 * handed to ModemChannel.dispatchData as primary data.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.transport.CommHub;
import com.galbedex.rcsdk.transport.CommPort;
import com.galbedex.rcsdk.util.Logger2;

import kotlin.text.Charsets;

import java.nio.charset.Charset;

public final class PrimaryListener implements CommListener {
    private final ModemChannel modem;

    public PrimaryListener(ModemChannel modemChannel) {
        this.modem = modemChannel;
    }

    /**
     * Blocks for about 300 ms. It waits 100 ms, sends the AUTH command built from DeviceConfig's
     * id and key, then sends two more commands, each after another 100 ms pause. Only then does it
     * mark the connection as connected. No reply is awaited, so the pauses are the only spacing
     * between commands.
     */
    public static final void authenticate(ModemChannel modemChannel) {
        try {
            Thread.sleep(100L);
            DeviceConfig deviceConfig = DeviceConfig.INSTANCE;
            String str = "AT+AUTH=" + deviceConfig.getAuthId() + "," + deviceConfig.getAuthKey();
            CommHub commHub = CommHub.INSTANCE;
            CommPort primaryLink = modemChannel.getPrimaryLink();
            Charset charset = Charsets.UTF_8;
            byte[] bytes = str.getBytes(charset);
            commHub.sendPayload(primaryLink, bytes);
            Thread.sleep(100L);
            CommPort primaryLink2 = modemChannel.getPrimaryLink();
            byte[] bytes2 = "at^dapr=1".getBytes(charset);
            commHub.sendPayload(primaryLink2, bytes2);
            Thread.sleep(100L);
            CommPort primaryLink3 = modemChannel.getPrimaryLink();
            byte[] bytes3 = "at^dlks=1".getBytes(charset);
            commHub.sendPayload(primaryLink3, bytes3);
            modemChannel.getConnectInfo().setConnected1(true);
        } catch (InterruptedException e) {
            // An interrupt during any pause ends the sequence there, so the later commands are not
            // sent and the connected flag is not set.
            throw rethrow(e);
        }
    }

    @Override // com.galbedex.rcsdk.comm2.CommListener
    public void onConnectFail(SkyException skyException) {
        this.modem.getConnectInfo().setConnected1(false);
    }

    @Override // com.galbedex.rcsdk.comm2.CommListener
    public void onConnectSuccess() {
        // authenticate sleeps between commands, so it runs on its own thread instead of holding up
        // the thread that delivered this callback.
        new Thread(() -> authenticate(this.modem)).start();
    }

    @Override // com.galbedex.rcsdk.comm2.CommListener
    public void onDisconnect() {
        this.modem.getConnectInfo().setConnected1(false);
    }

    @Override // com.galbedex.rcsdk.comm2.CommListener
    public void onReadData(byte[] data) {
        Logger2 logger = Logger2.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("H30 地面端TCP收到数据(");
        sb.append(this.modem.getPrimaryLink().getServerIp());
        sb.append(':');
        sb.append(this.modem.getPrimaryLink().getPort());
        sb.append("):");
        // Null data returns before anything is logged or dispatched, and the partly built message
        // is discarded.
        if (data == null) {
            return;
        }
        sb.append(new String(data, Charsets.UTF_8));
        logger.logError(sb.toString());
        // Forwards the bytes unchanged, with fromSecondary false so ModemChannel routes the lines
        // to parseReply.
        ModemChannel.dispatchData(this.modem, data, false);
    }

    // Throws the checked exception on unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Handles hub callbacks for the secondary link of a ModemChannel. On connect it runs the same
 * timed command sequence as PrimaryListener, on the secondary link and with at^drpr=1 in place of
 * at^dapr=1. It never touches the connected flag, and its fail and disconnect callbacks do
 * nothing. Received bytes go to ModemChannel.dispatchData as secondary data, without logging.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.transport.CommHub;
import com.galbedex.rcsdk.transport.CommPort;

import kotlin.text.Charsets;

import java.nio.charset.Charset;

public final class SecondaryListener implements CommListener {
    private final ModemChannel modem;

    public SecondaryListener(ModemChannel modemChannel) {
        this.modem = modemChannel;
    }

    /**
     * Uses the same timing as the primary sequence: three commands spaced by 100 ms pauses, none
     * of them waiting for a reply.
     */
    public static final void authenticate(ModemChannel modemChannel) {
        try {
            Thread.sleep(100L);
            DeviceConfig deviceConfig = DeviceConfig.INSTANCE;
            String str = "AT+AUTH=" + deviceConfig.getAuthId() + "," + deviceConfig.getAuthKey();
            CommHub commHub = CommHub.INSTANCE;
            CommPort secondaryLink = modemChannel.getSecondaryLink();
            Charset charset = Charsets.UTF_8;
            byte[] bytes = str.getBytes(charset);
            commHub.sendPayload(secondaryLink, bytes);
            Thread.sleep(100L);
            CommPort secondaryLink2 = modemChannel.getSecondaryLink();
            byte[] bytes2 = "at^drpr=1".getBytes(charset);
            commHub.sendPayload(secondaryLink2, bytes2);
            Thread.sleep(100L);
            CommPort secondaryLink3 = modemChannel.getSecondaryLink();
            byte[] bytes3 = "at^dlks=1".getBytes(charset);
            commHub.sendPayload(secondaryLink3, bytes3);
        } catch (InterruptedException e) {
            // An interrupt stops the sequence before the remaining commands are sent.
            throw rethrow(e);
        }
    }

    @Override // com.galbedex.rcsdk.comm2.CommListener
    public void onConnectFail(SkyException skyException) {
    }

    @Override // com.galbedex.rcsdk.comm2.CommListener
    public void onConnectSuccess() {
        // Runs on a separate thread because authenticate sleeps about 300 ms in total.
        new Thread(() -> authenticate(this.modem)).start();
    }

    @Override // com.galbedex.rcsdk.comm2.CommListener
    public void onDisconnect() {
    }

    @Override // com.galbedex.rcsdk.comm2.CommListener
    public void onReadData(byte[] data) {
        // Null data is dropped. Otherwise the bytes pass unchanged with fromSecondary true, so
        // ModemChannel routes their lines to the secondary listener and onLine.
        if (data == null) {
            return;
        }
        ModemChannel.dispatchData(this.modem, data, true);
    }

    // Throws the checked exception on unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

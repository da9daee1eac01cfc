package org.britevel.services.android.impl.communication.connection;

import android.content.Context;
import android.os.Bundle;

import com.galbedex.tower.basekit.model.ConnectDelegate;
import com.galbedex.tower.basekit.model.OpenConnectStateCallBack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.link.ConnectionBase;

/**
 * MAVLink over one of the app's data links (app.link: TCP, serial/UART, USB, Bluetooth, the
 * remote controller's pipelines): the link is opened with a result callback, what it reads is
 * queued for the reader, and frames are written to it.
 */
public class LinkConnection extends MavLinkConnection {
    private final int connectionType;
    public final ConnectionBase link;
    private final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    private byte[] pending;

    public LinkConnection(Context context, int connectionType, ConnectionBase link) {
        super(context);
        this.connectionType = connectionType;
        this.link = link;
    }

    @Override
    protected void openConnection(final Bundle extras) {
        link.delegate = new ConnectDelegate() {
            @Override
            public void onDataReceived(byte[] bytes, int offset, int length) {
                byte[] data = new byte[length];
                System.arraycopy(bytes, offset, data, 0, length);
                received.offer(data);
            }
        };
        link.connect(new OpenConnectStateCallBack() {
            @Override
            public void onOpenConnectSuccess() {
                onConnectionOpened(extras);
            }

            @Override
            public void onOpenConnectFail(Exception e) {
                onConnectionFailed("Unable to open the link: " + e.getMessage());
            }
        });
    }

    @Override
    protected int readDataBlock(byte[] buffer) {
        byte[] data = pending;
        pending = null;
        if (data == null) {
            try {
                data = received.poll(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return -1;
            }
            if (data == null) {
                return 0;
            }
        }
        int count = Math.min(data.length, buffer.length);
        System.arraycopy(data, 0, buffer, 0, count);
        if (count < data.length) {
            pending = java.util.Arrays.copyOfRange(data, count, data.length);
        }
        return count;
    }

    @Override
    protected void sendBuffer(byte[] buffer) {
        link.sendData(buffer);
    }

    @Override
    protected void closeConnection() {
        link.disconnect();
        received.clear();
        pending = null;
    }

    @Override
    protected void loadPreferences() {
    }

    @Override
    public int getConnectionType() {
        return connectionType;
    }
}

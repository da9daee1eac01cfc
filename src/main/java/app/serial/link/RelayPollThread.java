package app.serial.link;

import connection.ConnectionParams;

import java.nio.charset.StandardCharsets;

/**
 * 轮询发送消息的线程
 */
public final class RelayPollThread extends Thread {
    /**
     * Polls the connection identified by this key every 1.2 seconds; does nothing while no UdpComm
     * is registered for the key.
     */
    public final ConnectionParams udpKey;


    // Set before start, so an interrupt that lands before run() keeps the loop from starting.
    public boolean running = true;

    public RelayPollThread(ConnectionParams udpKey) {
        this.udpKey = udpKey;
    }


    @Override
    public void interrupt() {
        running = false;
        super.interrupt();
    }

    @Override
    public void run() {
        super.run();
        // Exceptions, including an interrupt during sleep, are swallowed, so the loop ends only
        // after interrupt() has cleared running.
        while (running) {
            try {
                ConnectionManager.INSTANCE.sendData(udpKey,  "AT+RELAY -?\r\n".getBytes(StandardCharsets.UTF_8));
                Thread.sleep(1200);
            } catch (Exception ignored) {
            }
        }
    }


}

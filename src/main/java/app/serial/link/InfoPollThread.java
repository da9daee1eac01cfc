package app.serial.link;

import connection.ConnectionParams;

import java.nio.charset.StandardCharsets;

/**
 * 轮询发送消息的线程
 */
public final class InfoPollThread extends Thread {
    /**
     * Polls the connection identified by this key once a second; does nothing while no UdpComm is
     * registered for the key.
     */
    public final ConnectionParams udpKey;


    // Set before start, so an interrupt that lands before run() keeps the loop from starting.
    public boolean running = true;

    public InfoPollThread(ConnectionParams udpKey) {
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
                ConnectionManager.INSTANCE.sendData(udpKey, "AT+INFO\r\n".getBytes(StandardCharsets.UTF_8));
                Thread.sleep(1000);
            } catch (Exception ignored) {
            }
        }
    }


}

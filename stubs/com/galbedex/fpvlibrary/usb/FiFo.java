// Stand-in for the FPV library's byte FIFO: a bounded ring buffer one thread fills and another drains.
package com.galbedex.fpvlibrary.usb;

public class FiFo {
    private final byte[] ring;
    private int head;
    private int size;

    public FiFo(int capacity) {
        ring = new byte[capacity];
    }

    /** Appends len bytes; when the buffer is full the oldest bytes are dropped. */
    public synchronized void write(byte[] data, int len) {
        for (int i = 0; i < len; i++) {
            ring[(head + size) % ring.length] = data[i];
            if (size < ring.length) {
                size++;
            } else {
                head = (head + 1) % ring.length;
            }
        }
        notifyAll();
    }

    /** Takes up to len bytes into out; waits up to 100 ms for data and returns 0 if none came. */
    public synchronized int read(byte[] out, int len) {
        if (size == 0) {
            try {
                wait(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
        }
        int n = Math.min(len, size);
        for (int i = 0; i < n; i++) {
            out[i] = ring[head];
            head = (head + 1) % ring.length;
        }
        size -= n;
        return n;
    }
}

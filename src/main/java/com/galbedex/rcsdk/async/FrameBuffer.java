package com.galbedex.rcsdk.async;

/**
 * A byte FIFO that grows as needed: write appends, read takes up to len bytes from the front into
 * dst at off and returns how many it took (0 when empty).
 */
public final class FrameBuffer {
    private byte[] data;
    private int head;
    private int size;

    public FrameBuffer(int capacity) {
        // At least 16 bytes, so a capacity of 0 or less still gives a buffer that doubling can
        // grow.
        this.data = new byte[Math.max(capacity, 16)];
    }

    public synchronized void write(byte[] src) {
        if (src == null || src.length == 0) return;
        if (size + src.length > data.length) {
            // Doubles, or grows to just the needed size if that is more: 16 bytes holding 10,
            // writing 30, grows to 40.
            byte[] grown = new byte[Math.max(data.length * 2, size + src.length)];
            // Copies the held bytes in order to the front of the new array, so head restarts at 0.
            read0(grown, 0, size);
            data = grown;
            head = 0;
        }
        int tail = (head + size) % data.length;
        // Wraps the write: length 16, head 12, size 2 gives tail 14; writing 5 puts 2 bytes at
        // 14..15 and 3 at 0..2.
        int first = Math.min(src.length, data.length - tail);
        System.arraycopy(src, 0, data, tail, first);
        System.arraycopy(src, first, data, 0, src.length - first);
        size += src.length;
    }

    public synchronized int read(byte[] dst, int off, int len) {
        // Asking for more than is held reads only what is held; an empty buffer returns 0.
        int n = Math.min(len, size);
        read0(dst, off, n);
        head = (head + n) % data.length;
        size -= n;
        return n;
    }

    private void read0(byte[] dst, int off, int n) {
        int first = Math.min(n, data.length - head);
        System.arraycopy(data, head, dst, off, first);
        System.arraycopy(data, 0, dst, off + first, n - first);
    }

    public synchronized int size() {
        return size;
    }
}

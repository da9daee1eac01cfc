/*
 * Reassembles frames from a raw byte stream and hands each frame whose trailing byte matches
 * CodecUtils.checksum to frameCallback. feed appends bytes to a FrameBuffer and wakes the decode
 * thread. The thread drains the buffer 1024 bytes at a time into a state machine kept in a
 * StatusPacket, which finds the DeviceConfig header, reads a byte stored via setState and a length
 * byte, copies that many payload bytes, then checks the trailer. Bytes fed before start are
 * dropped because decoder is still null.
 */
package com.galbedex.rcsdk.async;

import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FrameReceiver {

  public final Object lock = new Object();
  public FrameBuffer decoder;
  public DecodeThread thread;
  public Function1<? super byte[], Unit> frameCallback;

  public final Function1<byte[], Unit> getFrameCallback() {
    return (Function1<byte[], Unit>) this.frameCallback;
  }

  public final void setFrameCallback(Function1<? super byte[], Unit> value) {
    this.frameCallback = value;
  }


  public final void feed(byte[] bytes) {
    Intrinsics.checkNotNullParameter(bytes, "bytes");
    synchronized (lock) {
      if (decoder != null) {
        decoder.write(bytes);
      }

      lock.notify();
    }
  }

  public final void start() {
    // Repeated start calls keep one thread. A restart after stop replaces the buffer, so unread
    // bytes are lost.
    if (this.thread != null) {
      return;
    }

    this.decoder = new FrameBuffer(1048576);
    this.thread = new DecodeThread();
    this.thread.start();
  }

  public final void stop() {
    if (this.thread != null) {
      this.thread.shutdown();
    }

    this.thread = null;
  }

  public final class DecodeThread extends Thread {

    public volatile boolean running;
    public final int maxFrame;
    public final byte[] readBuffer;
    public StatusPacket state;

    public DecodeThread() {
      super("RCCmdDecoder");
      Intrinsics.checkNotNullParameter(FrameReceiver.this, "this$0");
      this.running = true;
      this.maxFrame = 16384;
      this.state = new StatusPacket();
      this.readBuffer = new byte[1024];
    }

    /**
     * Handles one byte outside the payload, with the phase held in the status's temperature field.
     * At getZero the byte goes to header matching. At getMinFrame it is saved via setState and the
     * phase moves to getFrameSize. At getFrameSize it becomes the length, the phase returns to
     * getZero, and channel 1 sends later bytes to feedBytes' copy path. It always returns 0.
     */
    public final int parseByte(byte b) {
      int temp = this.state.getStatus().getTemperature();
      int tid = DeviceConfig.instance.getZero();
      if (temp != tid) {
        int mid = DeviceConfig.instance.getMinFrame();
        if (temp != mid) {
          int tail = DeviceConfig.instance.getFrameSize();
          if (temp != tail) {
            return 0;
          }
          this.state.getStatus().setLength(String2ByteArrayUtils.INSTANCE.byteToInt(b));
          this.state.getStatus().setTemperature(DeviceConfig.instance.getZero());
          this.state.getStatus().setChannel(1);
          return 0;
        }
        this.state.getStatus().setState(b);
        this.state.getStatus().setTemperature(DeviceConfig.instance.getFrameSize());
        return 0;
      }

      // battery counts the header bytes matched so far. It still equals the header length after a
      // completed header, so the next search restarts at 0.
      if (this.state.getStatus().getBattery() >= DeviceConfig.instance.getHeader().length) {
        this.state.getStatus().setBattery(0);
      }

      // payload holds the header window, so it must be at least as long as the header.
      byte[] header = this.state.getStatus().getPayload();
      int pos = this.state.getStatus().getBattery();
      this.state.getStatus().setBattery(pos + 1);
      header[pos] = b;

      if (!this.prefixMatches(this.state.getStatus().getPayload(), DeviceConfig.instance.getHeader(), this.state.getStatus().getBattery())) {
        // drop the oldest byte and keep scanning for the magic header
        int filled = this.state.getStatus().getBattery();

        for (int i = 1; i < filled; ++i) {
          this.state.getStatus().getPayload()[i - 1] = this.state.getStatus().getPayload()[i];
        }

        this.state.getStatus().setBattery(this.state.getStatus().getBattery() - 1);
        return 0;
      }

      if (this.state.getStatus().getBattery() != DeviceConfig.instance.getHeader().length) {
        return 0;
      }

      this.state.getStatus().setTemperature(DeviceConfig.instance.getMinFrame());
      return 0;
    }

    public final void shutdown() {
      this.running = false;
      synchronized (FrameReceiver.this.lock) {
        FrameReceiver.this.lock.notify();
      }

      try {
        Thread worker = FrameReceiver.this.thread;
        if (worker != null) {
          worker.join();
        }
      } catch (Exception ignored) {
      }

    }

    /**
     * Walks data[0..count). On channel 1 with a length from 1 to maxFrame, payload bytes are
     * bulk-copied into the state buffer at offset. Any other length resets the frame and drops the
     * current byte without parsing it.
     */
    public final void feedBytes(byte[] data, int count) {
      DeviceStatus status = this.state.getStatus();
      int index = 0;
      while (count > 0) {
        int next = index + 1;
        byte current = data[index];
        --count;
        if (status.getChannel() == 1) {
          if (status.getLength() <= this.maxFrame && status.getLength() != 0) {
            int missing = status.getLength() - status.getOffset();
            // count was already decremented for the current byte, so available adds it back and
            // next steps back to it.
            int available = count + 1;
            --next;
            if (missing > available) {
              System.arraycopy(data, next, this.state.getBuffer(), status.getOffset(), available);
              status.setOffset(status.getOffset() + available);
              index = next + available;
              count = 0;
            } else {
              int copied = status.getLength() - status.getOffset();
              System.arraycopy(data, next, this.state.getBuffer(), status.getOffset(), copied);
              status.setOffset(status.getOffset() + copied);
              // count becomes the number of bytes left after the copied run. With 10 left
              // including the current byte and 4 copied, count goes from 9 to 6.
              count -= copied - 1;
              index = next + copied;
            }

            if (status.getOffset() == status.getLength()) {
              // wait for the trailing check byte in the next chunk
              if (count <= 0) {
                // Channel stays 1 with offset equal to length. On the next call nothing is copied,
                // count is restored, and the first byte of that chunk is read as the trailer.
                return;
              }

              int headerLength = this.state.getStatus().getPayload().length;
              byte[] result = new byte[this.state.getStatus().getLength() + headerLength + 3];
              System.arraycopy(this.state.getStatus().getPayload(), 0, result, 0, headerLength);
              result[headerLength] = this.state.getStatus().getState();
              result[headerLength + 1] = (byte) this.state.getStatus().getLength();
              int dataPos = headerLength + 2;
              System.arraycopy(this.state.getBuffer(), 0, result, dataPos, status.getLength());
              int trailerPos = dataPos + status.getLength();
              // The checksum covers the header, the state byte, the length byte (low 8 bits only)
              // and the payload, with the trailer slot still 0. A mismatching trailer drops the
              // frame silently.
              status.setFlags(CodecUtils.instance.checksum(result));
              byte trailer = data[index];
              ++index;
              --count;
              if (trailer == status.getFlags()) {
                result[trailerPos] = trailer;
                Function1<byte[], Unit> callback = FrameReceiver.this.getFrameCallback();
                if (callback != null) {
                  // This runs on the decode thread while it holds lock, so feed blocks until the
                  // callback returns.
                  callback.invoke(result);
                }
              }

              status.setOffset(0);
              status.setSignal(0);
              status.setChannel(0);
            }
            continue;
          }

          status.setOffset(0);
          status.setSignal(0);
          status.setChannel(0);
        } else {
          this.parseByte(current);
        }
        index = next;
      }

    }

    /**
     * Returns true when the first len bytes match; len 0 gives true.
     */
    public final boolean prefixMatches(byte[] bytes, byte[] prefix, int len) {
      boolean matched = false;
      int idx = 0;

      do {
        if (idx >= len) {
          matched = true;
          break;
        }

        if (bytes[idx] != prefix[idx]) {
          break;
        }

        ++idx;
      } while (idx < len);

      return matched;
    }

    @Override
    public void interrupt() {
      this.running = false;
      synchronized (FrameReceiver.this.lock) {
        FrameReceiver.this.lock.notify();
      }

      try {
        super.interrupt();
      } catch (Exception ignored) {
      }

    }

    @Override
    public void run() {
      try {
        super.run();

        // Reads and decodes under lock. On an empty buffer it waits for a notify from feed,
        // shutdown or interrupt, and it exits once running is false.
        while(this.running) {
          synchronized (FrameReceiver.this.lock) {
            FrameBuffer buffer = FrameReceiver.this.decoder;
            Intrinsics.checkNotNull(buffer);
            int n = buffer.read(this.readBuffer, 0, 1024);
            if (n > 0) {
              this.feedBytes(this.readBuffer, n);
              continue;
            }

            if (!this.running) {
              break;
            }

            FrameReceiver.this.lock.wait();
          }
        }
      } catch (Throwable e) {
        // Any exception, including InterruptedException from wait, ends the thread and is rethrown
        // unwrapped.
        throw this.<RuntimeException>throwUnchecked(e);
      }

    }

    // Rethrows a checked exception without wrapping it.
    private <T extends Throwable> RuntimeException throwUnchecked(Throwable error) throws T {
      throw (T) error;
    }
  }
}

/*
 * Encodes raw YUV frames into H.264, using either the platform AVC MediaCodec encoder or an
 * X264Encoder, and hands SPS, PPS and frame bytes to a VideoEncoderCallBack. Producers call the
 * put methods, which copy the newest frame into one shared buffer under yuvBuffLock. PushYUVThread
 * takes at most one new frame per frame interval, converts it to NV21, scales it to the target
 * size and feeds the selected encoder. With MediaCodec, DrainEncodeThread polls output buffers and
 * forwards them; with x264, the push thread emits the results itself. stop() joins both threads,
 * and the push thread releases the encoders as it exits.
 */
package com.galbedex.fpvplayer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import com.galbedex.fpvplayer.x264.X264EncodeResult;
import com.galbedex.fpvplayer.x264.X264Encoder;

import format.ArgsFormatter;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SkyVideoEncoder {

    /**
     * Created lazily by the push thread on its first frame and read by the drain thread; while it
     * is null the drain thread only idles.
     */
    private MediaCodec mediaCodec = null;
    /**
     * Created lazily by the push thread in soft-encoder mode, then released and cleared when that
     * thread exits.
     */
    private X264Encoder x264Encoder = null;
    /**
     * Divides both the microsecond pts step and the throttle interval, so it must be non-zero.
     */
    private int mFrameRate = 15;
    private int bitrate = 1000 * 1000;
    private int dstWidth = 1280;
    private int dstHeight = 720;
    /**
     * Counts frames handed to an encoder since start(); multiplying it by the per-frame step gives
     * the pts.
     */
    private int frameIndex = 0;

    private boolean useSoftEncoder = false;
    /**
     * Newest frame written by the put methods; each put overwrites it, whether or not the previous
     * frame was encoded.
     */
    private byte[] yuvBuff;
    private int yuvWidth = 0;
    private int yuvHeight = 0;
    /**
     * Millisecond stamp of the last copy into yuvBuff; the push thread treats the frame as new
     * while this differs from lastUseCopyYuvTime.
     */
    private long lastCopyYuvTime = 0;
    private long lastUseCopyYuvTime = 0;
    private int yuvPixelFormat = PIXEL_FORMAT_NV21;
    /**
     * Guards yuvBuff with its size, format and stamps, and is the monitor the push thread waits on
     * and copyYuvToBuff notifies.
     */
    private final Object yuvBuffLock = new Object();

    private DrainEncodeThread encodeThread;
    private PushYUVThread pushYuvThread;
    private VideoEncoderCallBack videoEncoderCallBack;

    /**
     * Codes for the layout of incoming frames, as accepted by putYUV.
     */
    public static final int PIXEL_FORMAT_YUV420P = 1;
    public static final int PIXEL_FORMAT_NV21 = 2;
    public static final int PIXEL_FORMAT_NV12 = 3;
    public static final int PIXEL_FORMAT_YV12 = 4;

    /**
     * Type codes passed to the callback; 7, 8 and 5 are the H.264 NAL unit types for SPS, PPS and
     * IDR slices, and 0 marks any other frame.
     */
    public static final int H264_FRAME = 0;
    public static final int H264_SPS = 7;
    public static final int H264_PPS = 8;
    public static final int H264_IDR = 5;

    /**
     * Its public fields hold a private copy of the frame, its size and its format, so conversion
     * and encoding run without holding yuvBuffLock.
     */
    public class PushYUVThread extends Thread {

        public boolean isRun = false;
        public final Object lock = new Object();
        public byte[] yuv = null;
        public byte[] scaleYuvBuff;
        public byte[] convertYuvBuff;
        public int yw = 0;
        public int yh = 0;
        public int yPixelFormat;
        public long lastPushTime = 0;

        private PushYUVThread() {
        }

        /**
         * Swaps each byte pair from ySize up to size, turning the VU order of NV21 chroma into UV
         * order in place; absolute get and put leave the position alone.
         */
        private void swapChroma(ByteBuffer buffer, int ySize, int size) {
            for (int i = ySize; i + 1 < size; i += 2) {
                byte u = buffer.get(i);
                buffer.put(i, buffer.get(i + 1));
                buffer.put(i + 1, u);
            }
        }

        public void pushToMediaCodec() {
            try {
                MediaCodec xCodec = mediaCodec;
                if (xCodec == null) {
                    // Nothing is created until a frame has been taken, because yw and yh stay 0
                    // until then.
                    if (yw <= 0 || yh <= 0) {
                        return;
                    }
                    xCodec = MediaCodec.createEncoderByType(encodeType());
                    MyLogger.kLog().e("createEncoderByType :" + xCodec.getName());
                    mediaCodec = xCodec;
                    // The encoder is always configured for the target size given to start();
                    // source frames of other sizes are scaled below.
                    MediaFormat mediaFormat = MediaFormat.createVideoFormat(encodeType(), dstWidth, dstHeight);
                    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                    mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
                    // An interval of 1 asks for one key frame per second.
                    mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mediaFormat.setInteger(MediaFormat.KEY_PRIORITY, 0);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        mediaFormat.setInteger(MediaFormat.KEY_MAX_B_FRAMES, 0);
                    }
                    // Every path below builds NV21 bytes, and the chroma bytes are swapped into the
                    // semi-planar order before the buffer is queued.
                    mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
                    xCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    xCodec.start();
                }
                // A timeout of 0 makes this non-blocking; when no input buffer is free, the frame
                // is dropped and frameIndex is not advanced.
                int inIndex = xCodec.dequeueInputBuffer(0);
                if (inIndex >= 0) {
                    ByteBuffer input = xCodec.getInputBuffer(inIndex);
                    // Example: at 15 fps the step is 1000000 / 15 = 66666 µs with integer
                    // division, so frameIndex 3 gets pts 199998.
                    long pts = frameIndex * (1000000L / mFrameRate);
                    frameIndex++;
                    if (input != null) {
                        input.rewind();
                        int yuvSize = ArgsFormatter.yuvSize(yw, yh, 3, 2);
                        int dstYuvSize = ArgsFormatter.yuvSize(dstWidth, dstHeight, 3, 2);
                        switch (yPixelFormat) {
                            case PIXEL_FORMAT_YUV420P:
                                // The conversion buffer is sized for the source frame and is
                                // reallocated when that size changes; the scale buffer holds the
                                // target size.
                                if (convertYuvBuff == null || convertYuvBuff.length != yuvSize) {
                                    convertYuvBuff = new byte[yuvSize];
                                }
                                YUVHelper.I420ToNV21(yuv, convertYuvBuff, yw, yh);
                                // Scaling runs only when the source size differs from the target;
                                // otherwise the converted bytes are written as they are.
                                if (yw != dstWidth || yh != dstHeight) {
                                    if (scaleYuvBuff == null) {
                                        scaleYuvBuff = new byte[dstYuvSize];
                                    }
                                    YUVHelper.NV21Scale(convertYuvBuff, yw, yh, scaleYuvBuff, dstWidth, dstHeight);
                                    input.put(scaleYuvBuff);
                                } else {
                                    input.put(convertYuvBuff);
                                }
                                break;
                            case PIXEL_FORMAT_NV21:
                                if (yw != dstWidth || yh != dstHeight) {
                                    if (scaleYuvBuff == null) {
                                        scaleYuvBuff = new byte[dstYuvSize];
                                    }
                                    YUVHelper.NV21Scale(yuv, yw, yh, scaleYuvBuff, dstWidth, dstHeight);
                                    input.put(scaleYuvBuff);
                                } else {
                                    // An NV21 frame already at the target size needs no
                                    // conversion, so the taken copy is written directly.
                                    input.put(yuv);
                                }
                                break;
                            case PIXEL_FORMAT_NV12:
                                if (convertYuvBuff == null || convertYuvBuff.length != yuvSize) {
                                    convertYuvBuff = new byte[yuvSize];
                                }
                                YUVHelper.NV12ToNV21(yuv, convertYuvBuff, yw, yh);
                                if (yw != dstWidth || yh != dstHeight) {
                                    if (scaleYuvBuff == null) {
                                        scaleYuvBuff = new byte[dstYuvSize];
                                    }
                                    YUVHelper.NV21Scale(convertYuvBuff, yw, yh, scaleYuvBuff, dstWidth, dstHeight);
                                    input.put(scaleYuvBuff);
                                } else {
                                    input.put(convertYuvBuff);
                                }
                                break;
                            case PIXEL_FORMAT_YV12:
                                if (convertYuvBuff == null || convertYuvBuff.length != yuvSize) {
                                    convertYuvBuff = new byte[yuvSize];
                                }
                                YUVHelper.YV12ToNV21(yuv, convertYuvBuff, yw, yh);
                                if (yw != dstWidth || yh != dstHeight) {
                                    if (scaleYuvBuff == null) {
                                        scaleYuvBuff = new byte[dstYuvSize];
                                    }
                                    YUVHelper.NV21Scale(convertYuvBuff, yw, yh, scaleYuvBuff, dstWidth, dstHeight);
                                    input.put(scaleYuvBuff);
                                } else {
                                    input.put(convertYuvBuff);
                                }
                                break;
                            default:
                                // unknown pixel format: the input buffer is not queued
                                return;
                        }
                        swapChroma(input, dstWidth * dstHeight, dstYuvSize);
                        // Flags 0 queue an ordinary frame; the codec itself chooses key frames
                        // from the configured interval.
                        xCodec.queueInputBuffer(inIndex, 0, dstYuvSize, pts, 0);
                    }
                }
            } catch (Exception exception) {
                // An exception is logged and the frame is lost, but the loop in run keeps going.
                MyLogger.kLog().e(exception);
            }
        }

        /**
         * Uses the same conversion and scaling as pushToMediaCodec, but encodes synchronously and
         * emits the results on this thread.
         */
        public void pushToX264() {
            try {
                X264Encoder xCodec = x264Encoder;
                if (xCodec == null) {
                    if (yw <= 0 || yh <= 0) {
                        return;
                    }
                    xCodec = new X264Encoder();
                    x264Encoder = xCodec;
                    xCodec.initEncoder(dstWidth, dstHeight, mFrameRate, bitrate);
                    xCodec.start();
                }
                int yuvSize = ArgsFormatter.yuvSize(yw, yh, 3, 2);
                int dstYuvSize = ArgsFormatter.yuvSize(dstWidth, dstHeight, 3, 2);
                X264EncodeResult encodeResult = null;
                switch (yPixelFormat) {
                    case PIXEL_FORMAT_YUV420P:
                        if (convertYuvBuff == null || convertYuvBuff.length != yuvSize) {
                            convertYuvBuff = new byte[yuvSize];
                        }
                        YUVHelper.I420ToNV21(yuv, convertYuvBuff, yw, yh);
                        if (yw != dstWidth || yh != dstHeight) {
                            if (scaleYuvBuff == null) {
                                scaleYuvBuff = new byte[dstYuvSize];
                            }
                            YUVHelper.NV21Scale(convertYuvBuff, yw, yh, scaleYuvBuff, dstWidth, dstHeight);
                            encodeResult = xCodec.encodeNV21(scaleYuvBuff);
                        } else {
                            encodeResult = xCodec.encodeNV21(convertYuvBuff);
                        }
                        break;
                    case PIXEL_FORMAT_NV21:
                        if (yw != dstWidth || yh != dstHeight) {
                            if (scaleYuvBuff == null) {
                                scaleYuvBuff = new byte[dstYuvSize];
                            }
                            YUVHelper.NV21Scale(yuv, yw, yh, scaleYuvBuff, dstWidth, dstHeight);
                            encodeResult = xCodec.encodeNV21(scaleYuvBuff);
                        } else {
                            encodeResult = xCodec.encodeNV21(yuv);
                        }
                        break;
                    case PIXEL_FORMAT_NV12:
                        if (convertYuvBuff == null || convertYuvBuff.length != yuvSize) {
                            convertYuvBuff = new byte[yuvSize];
                        }
                        YUVHelper.NV12ToNV21(yuv, convertYuvBuff, yw, yh);
                        if (yw != dstWidth || yh != dstHeight) {
                            if (scaleYuvBuff == null) {
                                scaleYuvBuff = new byte[dstYuvSize];
                            }
                            YUVHelper.NV21Scale(convertYuvBuff, yw, yh, scaleYuvBuff, dstWidth, dstHeight);
                            encodeResult = xCodec.encodeNV21(scaleYuvBuff);
                        } else {
                            encodeResult = xCodec.encodeNV21(convertYuvBuff);
                        }
                        break;
                    case PIXEL_FORMAT_YV12:
                        if (convertYuvBuff == null || convertYuvBuff.length != yuvSize) {
                            convertYuvBuff = new byte[yuvSize];
                        }
                        YUVHelper.YV12ToNV21(yuv, convertYuvBuff, yw, yh);
                        if (yw != dstWidth || yh != dstHeight) {
                            if (scaleYuvBuff == null) {
                                scaleYuvBuff = new byte[dstYuvSize];
                            }
                            YUVHelper.NV21Scale(convertYuvBuff, yw, yh, scaleYuvBuff, dstWidth, dstHeight);
                            encodeResult = xCodec.encodeNV21(scaleYuvBuff);
                        } else {
                            encodeResult = xCodec.encodeNV21(convertYuvBuff);
                        }
                        break;
                    default:
                        break;
                }
                // With an unknown format the result stays null, so nothing is emitted and
                // frameIndex keeps its value.
                if (encodeResult == null) {
                    return;
                }
                long pts = frameIndex * (1000000L / mFrameRate);
                frameIndex++;
                // Parameter sets and the frame share one pts and go out in SPS, PPS, frame order,
                // each only when present.
                byte[] sps = encodeResult.getSps();
                byte[] pps = encodeResult.getPps();
                byte[] frame = encodeResult.getFrame();
                if (sps != null) {
                    callVideoEncoderCallBack(H264_SPS, sps, pts);
                }
                if (pps != null) {
                    callVideoEncoderCallBack(H264_PPS, pps, pts);
                }
                if (frame != null) {
                    callVideoEncoderCallBack(encodeResult.isKeyFrame() ? H264_IDR : H264_FRAME, frame, pts);
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void run() {
            super.run();
            while (isRun) {
                boolean shouldUse = false;
                synchronized (yuvBuffLock) {
                    long currentTime = System.currentTimeMillis();
                    // Throttle: at 15 fps, 1000 / 15 = 66 ms minus 1 gives 65 ms, so within 65 ms
                    // of the last push the thread sleeps 1 ms and checks again.
                    if ((currentTime - lastPushTime < (1000 / mFrameRate) - 1)) {
                        try {
                            yuvBuffLock.wait(1);
                        } catch (Exception ignored) {
                        }
                    } else {
                        // A frame is taken only if a put happened since the last take; frames put
                        // in between were overwritten and are never encoded.
                        if (lastCopyYuvTime != lastUseCopyYuvTime && yuvBuff != null) {
                            shouldUse = true;
                            if (yuv == null) {
                                yuv = new byte[yuvBuff.length];
                            }
                            // The private copy is resized to match the shared buffer whenever a
                            // put changed the frame size.
                            if (yuv.length != yuvBuff.length) {
                                yuv = new byte[yuvBuff.length];
                            }
                            yw = yuvWidth;
                            yh = yuvHeight;
                            // The copy is made under the lock, so once the lock is released
                            // producers can overwrite yuvBuff without affecting the frame being
                            // encoded.
                            System.arraycopy(yuvBuff, 0, yuv, 0, yuvBuff.length);
                            lastUseCopyYuvTime = lastCopyYuvTime;
                            yPixelFormat = yuvPixelFormat;
                            lastPushTime = currentTime;
                        } else {
                            try {
                                // No new frame: waits up to 16 ms, and a put ends the wait early
                                // through notify.
                                yuvBuffLock.wait(16);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // encode outside the lock so producers are not blocked
                if (shouldUse) {
                    // useSoftEncoder is read for each frame but only set by start(), so one thread
                    // feeds a single encoder kind.
                    if (useSoftEncoder) {
                        pushToX264();
                    } else {
                        pushToMediaCodec();
                    }
                }
            }
            // After the loop, this thread releases both encoders, so a caller returning from
            // syncClose's join finds them released and nulled.
            try {
                MediaCodec xCodec = mediaCodec;
                if (xCodec != null) {
                    xCodec.stop();
                    xCodec.release();
                }
            } catch (Exception ignored) {
            }
            mediaCodec = null;
            X264Encoder xX264Encoder = x264Encoder;
            if (xX264Encoder != null) {
                xX264Encoder.stop();
                xX264Encoder.release();
            }
            x264Encoder = null;
        }

        @Override
        public synchronized void start() {
            // isRun is set before the thread starts, so the loop does not exit at once.
            isRun = true;
            super.start();
        }

        /**
         * The run loop waits on yuvBuffLock, not on lock, so it notices the cleared flag after its
         * current wait times out or its current encode returns; if join is interrupted, the thread
         * is interrupted instead of awaited.
         */
        public void syncClose() {
            synchronized (lock) {
                isRun = false;
                lock.notify();
            }
            try {
                join();
            } catch (Exception e) {
                try {
                    interrupt();
                } catch (Exception ignore) {
                }
            }
        }

    }

    /**
     * Pulls encoded output from mediaCodec whenever one exists and forwards it through the
     * callback.
     */
    public class DrainEncodeThread extends Thread {

        public boolean isRun = false;
        public final Object lock = new Object();

        private DrainEncodeThread() {
        }

        @Override
        public void run() {
            super.run();
            while (isRun) {
                MediaCodec xCodec = mediaCodec;
                if (xCodec != null) {
                    MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
                    try {
                        // With a 0 timeout and an outer loop that repeats at once, the thread
                        // polls without sleeping while a codec exists.
                        int outIndex = xCodec.dequeueOutputBuffer(mBufferInfo, 0);
                        // Negative results, such as no output yet or a format change, end the
                        // inner loop until the next poll.
                        while (outIndex >= 0) {
                            boolean keyFrame = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME;
                            if (keyFrame) {
                                // SPS and PPS come from csd-0 and csd-1 of the output format, so
                                // every IDR reaches the callback just after the parameter sets.
                                MediaFormat newFormat = xCodec.getOutputFormat(outIndex);
                                if (newFormat != null) {
                                    ByteBuffer spsb = newFormat.getByteBuffer("csd-0");
                                    ByteBuffer ppsb = newFormat.getByteBuffer("csd-1");
                                    if (spsb != null) {
                                        // The array length is the buffer capacity, and get reads
                                        // from the buffer's current position.
                                        byte[] sps = new byte[spsb.capacity()];
                                        spsb.get(sps);
                                        callVideoEncoderCallBack(H264_SPS, sps, mBufferInfo.presentationTimeUs);
                                    }
                                    if (ppsb != null) {
                                        byte[] pps = new byte[ppsb.capacity()];
                                        ppsb.get(pps);
                                        callVideoEncoderCallBack(H264_PPS, pps, mBufferInfo.presentationTimeUs);
                                    }
                                }
                            }
                            ByteBuffer outputBuffer = xCodec.getOutputBuffer(outIndex);
                            // Copies exactly the size the codec reported, taken from the buffer's
                            // current position.
                            byte[] outData = new byte[mBufferInfo.size];
                            outputBuffer.get(outData);
                            callVideoEncoderCallBack(keyFrame ? H264_IDR : H264_FRAME, outData, mBufferInfo.presentationTimeUs);
                            // The buffer goes back to the codec only after its bytes are copied,
                            // and false means it is not rendered to a surface.
                            xCodec.releaseOutputBuffer(outIndex, false);
                            outIndex = xCodec.dequeueOutputBuffer(mBufferInfo, 0);
                        }
                    } catch (Exception exception) {
                        MyLogger.kLog().e(exception);
                    }
                } else {
                    // With no codec yet, waits up to 16 ms; syncClose notifies this lock to end
                    // the wait early.
                    synchronized (lock) {
                        try {
                            lock.wait(16);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }

        @Override
        public synchronized void start() {
            isRun = true;
            super.start();
        }

        public void syncClose() {
            synchronized (lock) {
                isRun = false;
                lock.notify();
            }
            try {
                join();
            } catch (Exception e) {
                try {
                    interrupt();
                } catch (Exception ignore) {
                }
            }
        }

    }

    public VideoEncoderCallBack getVideoEncoderCallBack() {
        return videoEncoderCallBack;
    }

    /**
     * Each put method only copies into the shared buffer and never waits for encoding.
     */
    public void putI420(ByteBuffer yuvData, int width, int height) {
        copyYuvToBuff(yuvData, width, height, PIXEL_FORMAT_YUV420P);
    }

    public void putNV12(ByteBuffer yuvData, int width, int height) {
        copyYuvToBuff(yuvData, width, height, PIXEL_FORMAT_NV12);
    }

    public void putNV21(ByteBuffer yuvData, int width, int height) {
        copyYuvToBuff(yuvData, width, height, PIXEL_FORMAT_NV21);
    }

    /**
     * Unknown format codes are ignored and no frame is stored.
     */
    public void putYUV(ByteBuffer yuvData, int width, int height, int pixelFormat) {
        switch (pixelFormat) {
            case PIXEL_FORMAT_YUV420P:
                putI420(yuvData, width, height);
                break;
            case PIXEL_FORMAT_NV21:
                putNV21(yuvData, width, height);
                break;
            case PIXEL_FORMAT_NV12:
                putNV12(yuvData, width, height);
                break;
            case PIXEL_FORMAT_YV12:
                putYV12(yuvData, width, height);
                break;
            default:
                break;
        }
    }

    public void putYV12(ByteBuffer yuvData, int width, int height) {
        copyYuvToBuff(yuvData, width, height, PIXEL_FORMAT_YV12);
    }

    /**
     * Exceptions from the listener are swallowed, so a failing callback does not stop the encoding
     * threads; it runs on the push thread for x264 and on the drain thread for MediaCodec.
     */
    private void callVideoEncoderCallBack(int type, byte[] data, long timeStamp) {
        VideoEncoderCallBack xVideoEncoderCallBack = videoEncoderCallBack;
        if (xVideoEncoderCallBack != null) {
            try {
                xVideoEncoderCallBack.onVideoEncodeData(type, data, timeStamp);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Only sets KEY_BITRATE_MODE on the given format, which takes effect only if done before
     * configure.
     */
    private void configEncoderWithCQ(MediaCodec encoder, MediaFormat mMediaFormat) {
        mMediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);
    }

    private void configEncoderWithVBR(MediaCodec encoder, MediaFormat mMediaFormat) {
        mMediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
    }

    /**
     * Reads exactly yuvBuff.length bytes from the start of yuvData, whatever its position was; a
     * shorter source throws BufferUnderflowException, and the stamp is left unchanged.
     */
    private void copyYuvToBuff(ByteBuffer yuvData, int width, int height, int pixelFormat) {
        synchronized (yuvBuffLock) {
            // The buffer is reallocated on the first frame or when the size changes, and the pixel
            // format is recorded together with the size only at that point.
            if (yuvWidth != width || yuvHeight != height || yuvBuff == null) {
                int yuvSize = ArgsFormatter.yuvSize(width, height, 3, 2);
                yuvBuff = new byte[yuvSize];
                yuvWidth = width;
                yuvHeight = height;
                yuvPixelFormat = pixelFormat;
            }
            ((Buffer) yuvData).position(0);
            yuvData.get(yuvBuff);
            lastCopyYuvTime = System.currentTimeMillis();
            // Wakes the push thread if it is waiting for a new frame.
            yuvBuffLock.notify();
        }
    }

    private String encodeType() {
        return MediaFormat.MIMETYPE_VIDEO_AVC;
    }

    public void setVideoEncoderCallBack(VideoEncoderCallBack videoEncoderCallBack) {
        this.videoEncoderCallBack = videoEncoderCallBack;
    }

    /**
     * Clearing the size and stamps forces reallocation on the next put and leaves no frame
     * pending; x264 selects the software encoder.
     */
    public void start(int width, int height, int frameRate, int bitRate, boolean x264) {
        mFrameRate = frameRate;
        frameIndex = 0;
        bitrate = bitRate;
        dstWidth = width;
        dstHeight = height;
        useSoftEncoder = x264;
        yuvWidth = 0;
        yuvHeight = 0;
        lastCopyYuvTime = 0;
        lastUseCopyYuvTime = 0;
        // The old push thread is joined before its replacement starts; on exit it releases and
        // nulls the encoders, so the new thread creates a fresh one with the new settings.
        if (pushYuvThread != null) {
            pushYuvThread.syncClose();
        }
        pushYuvThread = new PushYUVThread();
        pushYuvThread.start();
        if (encodeThread != null) {
            encodeThread.syncClose();
        }
        encodeThread = new DrainEncodeThread();
        encodeThread.start();
    }

    /**
     * The drain thread is joined first, so it stops dequeuing before the push thread exits and
     * releases the codec.
     */
    public void stop() {
        if (encodeThread != null) {
            encodeThread.syncClose();
        }
        encodeThread = null;
        if (pushYuvThread != null) {
            pushYuvThread.syncClose();
        }
        pushYuvThread = null;
    }

}

/*
 * Decodes H.264 or H.265 frames with either a platform MediaCodec or an FFmpegDecodec and hands
 * the decoded YUV to a VideoDecoderCallBack. decodeFrame wraps each packet in a FrameInfo, and
 * decode routes it by useMediaCodec. The chosen decoder is built lazily from the first frame's
 * size and codec flag, and that path also sets videoCodec. A ReaderThread, started by start(),
 * polls whichever decoder videoCodec names, drains and paces its output, and waits on the shared
 * lock between polls; feeding a packet notifies that lock. prevYUVReaderTime and
 * prevYUVTimestampUs carry pacing state between frames, and stop() joins the reader before tearing
 * the decoders down.
 */
package com.galbedex.fpvplayer;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.galbedex.fpvplayer.ffmpeg.FFmpegDecodec;
import com.galbedex.fpvplayer.ffmpeg.RawFrameInfo;

import java.nio.ByteBuffer;

/**
 * @description :视频解码器
 */

public final class SkyVideoDecoder {

    /**
     * Tells the reader thread which decoder to poll; it stays NONE until the first frame is
     * decoded, so until then the reader only sleeps.
     */
    public enum VideoCodec {
        NONE,
        MediaCodec,
        FFmpeg
    }

    /**
     * Runs on its own thread and pulls decoded output until isRun is cleared; the feeding thread
     * pushes input through decodeFrame.
     */
    public final class ReaderThread extends Thread {

        /**
         * Checked once per loop pass, so clearing it takes effect only after the current reader
         * call returns.
         */
        private boolean isRun;


        public ReaderThread() {
            super();
            this.isRun = true;
        }

        /**
         * Clears the flag, then wakes any reader waiting on lock so it returns at once instead of
         * after its 50 ms timeout; any exception from Thread.interrupt is swallowed.
         */
        @Override
        public void interrupt() {
            isRun = false;
            final Object object = lock;
            SkyVideoDecoder skyVideoDecoder = SkyVideoDecoder.this;
            // notifyAll must be called while holding the monitor, otherwise it throws
            // IllegalMonitorStateException.
            synchronized (object) {
                skyVideoDecoder.lock.notifyAll();
            }

            try {
                super.interrupt();
            } catch (Exception exception) {
            }
        }

        public final boolean isRun() {
            return this.isRun;
        }

        @Override
        public void run() {
            super.run();
            boolean waitWhenEmpty = true;
            // Android takes Linux nice values here, where lower means more CPU priority, so -20 is
            // stronger than -16.
            android.os.Process.setThreadPriority(isThreadMaxPriority() ? -20 : -16);
            Thread.currentThread().setName("FPVPlayer_Reader");
            // Each pass makes one reader call, and the readers return once output is empty, so
            // isRun and videoCodec are re-read on every pass.
            while (this.isRun) {
                MediaCodec mediaCodec;
                FFmpegDecodec decodec;
                switch (videoCodec) {
                    case MediaCodec: {
                        // Read into a local once, so the null check and the call use the same
                        // reference even if stop() nulls the field meanwhile.
                        mediaCodec = hwDecoder;
                        try {
                            if (mediaCodec != null) {
                                // Passing true makes the reader wait up to 50 ms on lock when no
                                // output is ready, or less if a new packet is fed.
                                hwReader(mediaCodec, true);
                                continue;
                            }
                            // The decoder is not built yet, or building it failed, so poll again
                            // in 100 ms.
                            Thread.sleep(100);
                            continue;
                        } catch (Exception exception) {
                            // Exceptions, including InterruptedException from a wait or sleep
                            // after syncClose, just restart the loop, where a cleared isRun ends
                            // it.
                            continue;
                        }
                    }
                    case FFmpeg: {
                        decodec = ffmpegDecoder;
                        try {
                            if (decodec != null) {
                                ffmpegReader(decodec, waitWhenEmpty);
                                continue;
                            }
                            Thread.sleep(100);
                            continue;
                        } catch (Exception exception) {
                            continue;
                        }
                    }
                    // Reached while videoCodec is NONE, before any frame has been decoded.
                    default: {
                        // no decoder selected yet
                        try {
                            Thread.sleep(100);
                        } catch (Exception exception) {
                        }
                    }
                }
            }
        }

        /**
         * Only sets the flag; unlike interrupt it does not wake a reader blocked on lock.
         */
        public final void setRun(boolean isRun) {
            this.isRun = isRun;
        }

        /**
         * Clears the flag and interrupts any sleep or wait, then blocks the caller until run
         * returns. Calling it from the reader thread itself would make join wait forever.
         */
        public final synchronized void syncClose() {
            this.isRun = false;
            try {
                super.interrupt();
            } catch (Exception exception) {
            }
            try {
                join();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Mutable carrier of one encoded packet; length is the number of bytes of frameData to decode.
     */
    public static final class FrameInfo {
        private byte[] frameData;
        private int frameRate;
        private int height;
        private boolean isH265;
        private int length;
        private long timestamp_us;
        private int width;

        /**
         * Stores the array reference as given, so the caller must not reuse it before decoding
         * finishes.
         */
        public FrameInfo(boolean isH265, byte[] frameData, int length, long timestamp_us, int width, int height, int frameRate) {
            this.isH265 = isH265;
            this.frameData = frameData;
            this.length = length;
            this.timestamp_us = timestamp_us;
            this.width = width;
            this.height = height;
            this.frameRate = frameRate;
        }

        public final byte[] getFrameData() {
            return frameData;
        }

        public final int getFrameRate() {
            return frameRate;
        }

        public final int getHeight() {
            return height;
        }

        public final int getLength() {
            return length;
        }

        public final long getTimestamp_us() {
            return timestamp_us;
        }

        public final int getWidth() {
            return width;
        }

        public final boolean isH265() {
            return isH265;
        }

        public final void setFrameData(byte[] frameData) {
            this.frameData = frameData;
        }

        public final void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }

        public final void setH265(boolean isH265) {
            this.isH265 = isH265;
        }

        public final void setHeight(int height) {
            this.height = height;
        }

        public final void setLength(int length) {
            this.length = length;
        }

        public final void setTimestamp_us(long timestamp_us) {
            this.timestamp_us = timestamp_us;
        }

        public final void setWidth(int width) {
            this.width = width;
        }

        /**
         * Leaves out frameData, so logging a frame never dumps its bytes.
         */
        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("FrameInfo(isH265=");
            stringBuilder.append(isH265);
            stringBuilder.append(", length=");
            stringBuilder.append(length);
            stringBuilder.append(", timestamp_us=");
            stringBuilder.append(timestamp_us);
            stringBuilder.append(", width=");
            stringBuilder.append(width);
            stringBuilder.append(", height=");
            stringBuilder.append(height);
            stringBuilder.append(", frameRate=");
            stringBuilder.append(frameRate);
            stringBuilder.append(')');
            return stringBuilder.toString();
        }
    }

    /**
     * Upper bound, in milliseconds, on how far ahead hwReader schedules a frame.
     */
    private final long MAX_DELAY = 100;
    private final long MIN_DELAY = 25;
    /**
     * Written by the feeding thread in the decode paths and read by the reader thread.
     */
    private VideoCodec videoCodec = VideoCodec.NONE;
    /**
     * If set and the name can be created, this decoder is preferred over the lookup by MIME type.
     */
    private String mediaCodecName;
    private ReaderThread readerThread;
    private boolean isThreadMaxPriority;
    private boolean useMediaCodec;
    /**
     * When true, both readers busy-wait until each frame's target time before moving on.
     */
    private boolean useTimestamp;
    private MediaCodec hwDecoder;
    private FFmpegDecodec ffmpegDecoder;
    /**
     * Counter for synthesized presentation times; reset to 1 each time a hardware decoder is
     * built.
     */
    private int frameIndex;
    /**
     * Presentation time of the previously delivered frame, in microseconds.
     */
    private long prevYUVTimestampUs;
    /**
     * Wall-clock milliseconds tied to the previous frame; 0 means no frame yet, so the next one is
     * not delayed.
     */
    private long prevYUVReaderTime;

    private VideoDecoderCallBack videoDecoderCallBack;

    /**
     * Monitor shared by feeders, which notify after queuing input, and by the reader, which waits
     * on it for up to 50 ms.
     */
    private final Object lock = new Object();

    /**
     * useMediaCodec is read per frame. Switching it mid-stream builds the other decoder lazily,
     * and the first one stays alive until stop().
     */
    private final void decode(FrameInfo frameInfo) {
        if (useMediaCodec) {
            hwDecodeFrame(frameInfo);
        } else {
            ffmpegDecodeFrame(frameInfo);
        }
    }

    /**
     * Builds the decoder on the first frame with codec id 2 for H.265 or 1 for H.264 and that
     * frame's size; later frames reuse it whatever their size. Any exception is swallowed and the
     * packet is dropped.
     */
    private final void ffmpegDecodeFrame(FrameInfo frameInfo) {
        FFmpegDecodec decoder;
        videoCodec = VideoCodec.FFmpeg;
        decoder = ffmpegDecoder;
        try {
            if (decoder == null) {
                decoder = new FFmpegDecodec();
                if (frameInfo.isH265()) {
                    decoder.initCodec(2, frameInfo.getWidth(), frameInfo.getHeight());
                    MyLogger.kLog().d("ffmpeg/h265");
                } else {
                    decoder.initCodec(1, frameInfo.getWidth(), frameInfo.getHeight());
                    MyLogger.kLog().d("ffmpeg/h264");
                }
                decoder.start();
                // Assigned only after start succeeds, so a failed init is retried on the next
                // frame.
                this.ffmpegDecoder = decoder;
            }


            // Drain any ready frames without waiting before queuing the new packet. The decoding
            // caller therefore never blocks on an empty output. While a reader thread runs, it
            // does the draining alone.
            if (this.readerThread == null) {
                ffmpegReader(decoder, false);
            }
            decoder.sendPacket(frameInfo.getFrameData(), frameInfo.getLength(), frameInfo.getTimestamp_us());

            // Wakes a reader that is waiting for output so it drains right away.
            synchronized (lock) {
                lock.notify();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Pulls frames until none remain. Each one is delivered to the callback and released. Its
     * target time is the previous target plus the stamp difference. Example: previous target
     * 10,000 ms, previous stamp 1,000,000 us, new stamp 1,040,000 us gives elapsed 40 and target
     * 10,040.
     */
    private final void ffmpegReader(FFmpegDecodec decodec, boolean waitWhenEmpty) throws InterruptedException {
        long elapsedMs;
        while (true) {
            RawFrameInfo yuvFrame = decodec.getYUVFrame();
            if (yuvFrame != null) {
                long currentTimeMillis = System.currentTimeMillis();
                long lastReaderTime = prevYUVReaderTime;
                // The first frame after start(), while prevYUVReaderTime is 0, keeps the current
                // wall clock and is not delayed.
                if (lastReaderTime != 0) {
                    elapsedMs = (yuvFrame.getStamp() - prevYUVTimestampUs) / 1000;
                    currentTimeMillis = lastReaderTime + elapsedMs;
                    if (useTimestamp) {
                        // Spins until the wall clock reaches the target, logging the remaining
                        // delay on every pass.
                        while (currentTimeMillis > System.currentTimeMillis()) {
                            MyLogger.kLog().e("延时渲染 " + (currentTimeMillis - System.currentTimeMillis()) + "ms");

                        }
                    }
                }
                System.currentTimeMillis();
                int width = yuvFrame.getWidth();
                int height = yuvFrame.getHeight();
                VideoDecoderCallBack videoDecoderCallBack = this.videoDecoderCallBack;
                if (videoDecoderCallBack != null) {
                    ByteBuffer data = yuvFrame.getData();
                    videoDecoderCallBack.onYUV(data, width, height, yuvFrame.getPixfmt());
                }
                yuvFrame.release();
                System.currentTimeMillis();
                // Stores the computed target rather than the actual time, so later targets follow
                // the stream's timestamps.
                this.prevYUVReaderTime = currentTimeMillis;
                this.prevYUVTimestampUs = yuvFrame.getStamp();
            } else if (waitWhenEmpty) {
                synchronized (lock) {
                    this.lock.wait(50);
                }
                return;
            } else {
                return;
            }
        }
    }


    /**
     * On the first frame, logs every codec, tries mediaCodecName, and falls back to the default
     * decoder for the MIME type. It configures the codec without a surface and starts it. On
     * failure it logs and releases the partial codec; hwDecoder stays null, so the next frame
     * retries.
     */
    private final void hwDecodeFrame(FrameInfo frameInfo) {
        videoCodec = VideoCodec.MediaCodec;
        MediaCodec mediaCodec = hwDecoder;
        if (mediaCodec == null) {
            try {
                int i;
                int typeCount;
                String[] supportedTypes;
                // Argument 0 is MediaCodecList.REGULAR_CODECS. This loop only logs each codec's
                // name, encoder flag and types.
                MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
                int length = codecInfos.length;
                i = 0;
                while (i < length) {
                    MediaCodecInfo mediaCodecInfo = codecInfos[i];
                    i++;
                    StringBuilder stringBuilder = new StringBuilder();
                    supportedTypes = mediaCodecInfo.getSupportedTypes();
                    typeCount = supportedTypes.length;
                    int typeIndex = 0;
                    while (typeIndex < typeCount) {
                        String type = supportedTypes[typeIndex];
                        typeIndex++;
                        stringBuilder.append(type);
                        stringBuilder.append(",");
                    }
                    MyLogger.kLog().d("MediaCodecInfo -- find MediaCodecInfo " + mediaCodecInfo.getName() + " , isEncoder:"
                            + mediaCodecInfo.isEncoder() + " , supportedTypes:" + stringBuilder);
                }
                // A name that cannot be created leaves mediaCodec null, so the lookup by MIME type
                // below is used instead.
                if (!TextUtils.isEmpty(mediaCodecName)) {
                    try {
                        mediaCodec = MediaCodec.createByCodecName(mediaCodecName);
                    } catch (Exception e) {
                        mediaCodec = null;
                    }
                }

                MediaFormat format;
                if (frameInfo.isH265()) {
                    if (mediaCodec == null) {
                        mediaCodec = MediaCodec.createDecoderByType("video/hevc");
                    }
                    format = MediaFormat.createVideoFormat("video/hevc", frameInfo.getWidth(), frameInfo.getHeight());
                    MyLogger.kLog().d(mediaCodec.getName() + ",video/hevc");
                } else {
                    if (mediaCodec == null) {
                        mediaCodec = MediaCodec.createDecoderByType("video/avc");
                    }
                    MediaFormat avcFormat = MediaFormat.createVideoFormat("video/avc", frameInfo.getWidth(), frameInfo.getHeight());
                    MyLogger.kLog().d(mediaCodec.getName() + ",video/avc");
                    format = avcFormat;
                }
                // With no surface, output stays in codec buffers, which hwReader reads through
                // getOutputImage.
                mediaCodec.configure(format, null, null, 0);
                mediaCodec.setVideoScalingMode(1);
                mediaCodec.start();
                this.hwDecoder = mediaCodec;

                frameIndex = 1;
                MyLogger.kLog().e("解码器创建");
            } catch (Exception e2) {
                MyLogger.kLog().e("解码器创建/启动 失败:" + e2);
                // hwDecoder is still null on this path, so any codec created before the failure is
                // released.
                if (mediaCodec != null && mediaCodec != hwDecoder) {
                    mediaCodec.release();
                }
            }
        }
        mediaCodec = hwDecoder;
        if (mediaCodec != null) {
            try {
                // A timeout of -1 blocks the feeding thread until an input buffer frees up, which
                // depends on the reader draining output.
                int inputIndex = mediaCodec.dequeueInputBuffer(-1);
                if (inputIndex >= 0) {
                    ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputIndex);
                    long presentationTimeUs = 0L;
                    // Without a stream timestamp, one is made from the frame rate. Example: 25 fps
                    // gives 40,000 us per frame, so frameIndex 3 yields 120,000 us. Integer
                    // division means 30 fps gives 33,333 us steps.
                    if (frameInfo.getTimestamp_us() <= 0) {
                        presentationTimeUs = (1000000L / frameInfo.getFrameRate()) * frameIndex;
                    } else {
                        presentationTimeUs = frameInfo.getTimestamp_us();
                    }
                    frameIndex++;
                    if (inputBuffer != null) {
                        // put copies the whole array, but only length bytes are queued. An array
                        // larger than the buffer throws, is logged below, and the frame is lost.
                        inputBuffer.rewind();
                        inputBuffer.put(frameInfo.getFrameData());
                        mediaCodec.queueInputBuffer(inputIndex, 0, frameInfo.getLength(), presentationTimeUs, 0);

                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                }
            } catch (Exception e3) {
                MyLogger.kLog().e("解码器解码 失败:" + e3);
            }
        }
    }


    /**
     * Polls output with no timeout. Each image's target time is set from the presentation-time
     * difference and capped at now plus MAX_DELAY. Example: previous time 10,000, pts delta
     * 500,000 us gives 10,500; at now 10,020 that is 480 ms ahead, so it is capped to 10,120.
     */
    private final void hwReader(MediaCodec mediaCodec, boolean waitWhenEmpty) throws InterruptedException {
        ByteBuffer buffer;
        MediaCodec codec = mediaCodec;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (true) {
            int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
            if (outputIndex >= 0) {
                Image outputImage = codec.getOutputImage(outputIndex);
                if (outputImage != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long renderTime = prevYUVReaderTime;
                    if (renderTime != 0) {
                        renderTime += (bufferInfo.presentationTimeUs - prevYUVTimestampUs) / 1000;
                        currentTimeMillis = renderTime;

                        // never schedule a frame further ahead than MAX_DELAY
                        if (currentTimeMillis - System.currentTimeMillis() > MAX_DELAY) {
                            currentTimeMillis = System.currentTimeMillis() + MAX_DELAY;
                        }
                    }
                    int width = outputImage.getWidth();
                    int height = outputImage.getHeight();
                    int format = outputImage.getFormat();
                    // Only NV21, YUV_420_888 and YV12 images are converted and passed on; other
                    // formats get no callback, but their buffer is still released below.
                    if (format != ImageFormat.NV21) {
                        if (format == ImageFormat.YUV_420_888) {
                            byte[] yuvData = VideoImageUtils.getYUVFromImage(outputImage, VideoImageUtils.COLOR_FORMAT_I420);
                            if (yuvData != null) {
                                // The direct buffer is freed right after the callback returns, so
                                // the callback must copy what it needs and not keep the buffer.
                                buffer = DirectBufferHelper.createDirectBuffer(yuvData.length);
                                buffer.put(yuvData);
                                VideoDecoderCallBack videoDecoderCallBack = getVideoDecoderCallBack();
                                if (videoDecoderCallBack != null) {
                                    videoDecoderCallBack.onYUV(buffer, width, height, SkyVideoEncoder.PIXEL_FORMAT_YUV420P);
                                }
                                DirectBufferHelper.deleteDirectBuffer(buffer);
                            }
                        } else if (format == ImageFormat.YV12) {
                            byte[] yuvData = VideoImageUtils.getYUVFromImage(outputImage, VideoImageUtils.COLOR_FORMAT_I420);
                            if (yuvData != null) {
                                buffer = DirectBufferHelper.createDirectBuffer(yuvData.length);
                                buffer.put(yuvData);
                                VideoDecoderCallBack videoDecoderCallBack = getVideoDecoderCallBack();
                                if (videoDecoderCallBack != null) {
                                    videoDecoderCallBack.onYUV(buffer, width, height, SkyVideoEncoder.PIXEL_FORMAT_YV12);
                                }
                                DirectBufferHelper.deleteDirectBuffer(buffer);
                            }
                        }
                    } else {
                        byte[] yuvData = VideoImageUtils.getYUVFromImage(outputImage, VideoImageUtils.COLOR_FORMAT_NV21);
                        if (yuvData != null) {
                            buffer = DirectBufferHelper.createDirectBuffer(yuvData.length);
                            buffer.put(yuvData);
                            VideoDecoderCallBack videoDecoderCallBack = getVideoDecoderCallBack();
                            if (videoDecoderCallBack != null) {
                                videoDecoderCallBack.onYUV(buffer, width, height, SkyVideoEncoder.PIXEL_FORMAT_NV21);
                            }
                            DirectBufferHelper.deleteDirectBuffer(buffer);
                        }
                    }
                    // Spins until 5 ms before the target; unlike ffmpegReader, the time stored
                    // next is the actual delivery time.
                    if (getUseTimestamp()) {
                        do {

                        } while (currentTimeMillis - 5 >= System.currentTimeMillis());
                    }
                    long currentTimeMillis2 = System.currentTimeMillis();
                    prevYUVReaderTime = currentTimeMillis2;
                    prevYUVTimestampUs = bufferInfo.presentationTimeUs;
                }
                // Every dequeued output buffer is returned to the codec, including when
                // getOutputImage gave null and the pacing state was left unchanged.
                codec.releaseOutputBuffer(outputIndex, true);
            } else if (waitWhenEmpty) {
                synchronized (lock) {
                    lock.wait(50);
                }
                return;
            } else {
                return;
            }
        }
    }


    /**
     * Entry point for the feeding thread. A frame rate of 0 or less becomes 25; only the hardware
     * path uses it, to synthesize timestamps.
     */
    public final void decodeFrame(boolean isH265, byte[] frameData, int length, long timestampUs, int width, int height, int frameRate) {
        if (frameRate <= 0) {
            frameRate = 25;
        }
        decode(new FrameInfo(isH265, frameData, length, timestampUs, width, height, frameRate));
    }


    public final String getMediaCodecName() {
        return this.mediaCodecName;
    }


    public final boolean getUseMediaCodec() {
        return this.useMediaCodec;
    }


    public final boolean getUseTimestamp() {
        return this.useTimestamp;
    }


    public final VideoDecoderCallBack getVideoDecoderCallBack() {
        return this.videoDecoderCallBack;
    }

    public final void init() {

    }


    public final boolean isThreadMaxPriority() {
        return this.isThreadMaxPriority;
    }


    /**
     * Same as stop(); nothing else is torn down.
     */
    public final void release() {
        stop();
    }


    public final void setMediaCodecName(String mediaCodecName) {
        this.mediaCodecName = mediaCodecName;
    }


    public final void setThreadMaxPriority(boolean isThreadMaxPriority) {
        this.isThreadMaxPriority = isThreadMaxPriority;
    }


    public final void setUseMediaCodec(boolean useMediaCodec) {
        this.useMediaCodec = useMediaCodec;
    }


    public final void setUseTimestamp(boolean useTimestamp) {
        this.useTimestamp = useTimestamp;
    }


    public final void setVideoDecoderCallBack(VideoDecoderCallBack videoDecoderCallBack) {
        this.videoDecoderCallBack = videoDecoderCallBack;
    }


    /**
     * Resets pacing so the first frame is not delayed. It interrupts an old reader without joining
     * it, so that reader may finish its current pass. Once a reader exists, ffmpegDecodeFrame
     * stops draining output on the feeding thread.
     */
    public final void start() {
        prevYUVReaderTime = 0;
        prevYUVTimestampUs = 0;
        ReaderThread readerThread = this.readerThread;
        if (readerThread != null) {
            readerThread.interrupt();
        }
        this.readerThread = new ReaderThread();
        if (this.readerThread != null) {
            ReaderThread readerThread2 = this.readerThread;
            readerThread2.start();
        }
    }


    /**
     * Joins the reader first so no reader call touches a decoder while it is being released. The
     * finally block releases the hardware codec even if flush or stop threw. videoCodec is not
     * reset, so a later reader sleeps until a new decoder is built.
     */
    public final void stop() {
        try {
            ReaderThread readerThread = this.readerThread;
            if (readerThread != null) {
                readerThread.syncClose();
            }
            this.readerThread = null;
        } catch (Exception e) {
        }
        try {
            if (this.hwDecoder != null) {
                MediaCodec mediaCodec = this.hwDecoder;
                if (mediaCodec != null) {
                    mediaCodec.flush();
                }
                MediaCodec mediaCodec2 = this.hwDecoder;
                if (mediaCodec2 != null) {
                    mediaCodec2.stop();
                }
            }
        } catch (Exception e) {
        } finally {
            MediaCodec mediaCodec3 = this.hwDecoder;
            if (mediaCodec3 != null) {
                mediaCodec3.release();
            }

            this.hwDecoder = null;
        }

        // The FFmpeg decoder is stopped and dropped, so the next frame on that path builds a new
        // one.
        if (this.ffmpegDecoder != null) {
            FFmpegDecodec decoder = this.ffmpegDecoder;
            decoder.stop();
        }
        this.ffmpegDecoder = null;
    }
}

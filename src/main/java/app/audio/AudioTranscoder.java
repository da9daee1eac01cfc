/*
 * Converts an audio file into a mono MP3, or for the NERTC quality into raw PCM, on a background
 * thread and reports the outcome to a listener. start deletes any old target, wraps the job in a
 * ConvertTask and runs it on a single-thread executor, keeping it in currentTask so cancel can
 * clear its running flag. The task first decodes track 0 with MediaExtractor and MediaCodec into a
 * 16-bit mono .pcm file, then reads that file whole and encodes it with Mp3Encoder. Progress,
 * completion and failure are posted as Runnables through LibKit's handler, so listener methods run
 * on that handler's thread.
 */
package app.audio;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.zlw.main.recorderlib.recorder.mp3.Mp3Encoder;
import com.zlw.main.recorderlib.utils.ByteUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.britevel.android.enums.AudioQualityEnum;

import app.model.TtsManager;
import app.tower.support.FileUtils;
import app.ui.dispatch.MiscHelper;
import format.ArgsFormatter;
import pcm.PcmConverter;

public class AudioTranscoder {
    public static final int DEFAULT_CODE = 0x00;

    public final TtsManager helper = new TtsManager();

    /**
     * Created lazily by start and created again if it is null or has been shut down.
     */
    public ExecutorService executor;

    /**
     * Holds only the most recently started task, so cancel cannot reach an earlier task that is
     * still queued or running.
     */
    public ConvertTask currentTask;

    public AudioTranscoder(Context context) {
        context = context.getApplicationContext();
    }

    public static void log(AudioTranscoder audioTranscoder, String str, String msg) {
        ArgsFormatter.log(str, msg, LogUtils.INSTANCE);
    }


    /**
     * Acts only while the task still runs: clearing the flag makes the worker's next isRunning
     * check fail, so the decode loop stops and failIf reports failure, while the partial target is
     * deleted at once.
     */
    public void cancel() {
        if (currentTask != null) {
            if (currentTask.running.get()) {
                currentTask.running.set(false);
                FileUtils.deleteFile(new File(currentTask.targetPath));
                AudioTranscoder.log(this, "c", "中断转码:" + currentTask.targetPath);
            }
        }
    }

    /**
     * Because the executor has a single thread, calls made back to back queue up in order, and
     * each call replaces currentTask.
     */
    public void start(String sourcePath, String targetPath, AudioQualityEnum audioQualityEnum, TranscodeListener transcodeListener) {
        ExecutorService executorService = this.executor;
        if (executorService == null || executorService.isShutdown()) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        File file = new File(targetPath);
        if (file.exists()) {
            file.delete();
        }
        ConvertTask task = new ConvertTask(sourcePath, targetPath, audioQualityEnum, transcodeListener);
        currentTask = task;
        this.executor.execute(task);
    }

    /**
     * Failure codes sent here are 2 when the source is missing, 7 when decoding fails and 8 when
     * encoding fails; a cancel noticed at a check is reported with that step's code, and isCancel
     * is always false.
     */
    public interface TranscodeListener {

        void onComplete();

        void onError(int errorCode, boolean isCancel);

        void onProgress(File file, AudioInfo audioInfo, int progress);
    }

    /**
     * The defaults (stereo, 44100 Hz) stay in place whenever a MediaFormat lacks the matching key.
     */
    public class AudioInfo {
        public int channelCount = 2;

        public int sampleRate = 44100;
        //数据格式，每个sample的大小，单位是byte
        public int bytesPerSample = 16;
        public long durationUs = 0;

        public String mime = "";

        public AudioInfo() {

        }

        /**
         * Maps the platform pcm-encoding values: 3 (8-bit) gives 1 byte, 4 (float) gives 4 bytes,
         * and anything else, including a missing key, gives 2. With the flag false, a refresh from
         * the decoder's output format keeps the container's duration and mime.
         */
        public AudioInfo readFormat(MediaFormat mediaFormat, boolean readDurationAndMime) {
            sampleRate = mediaFormat.containsKey("sample-rate") ? mediaFormat.getInteger("sample-rate") : sampleRate;
            channelCount = mediaFormat.containsKey("channel-count") ? mediaFormat.getInteger("channel-count") : channelCount;
            int integer = mediaFormat.containsKey("pcm-encoding") ? mediaFormat.getInteger("pcm-encoding") : 2;
            if (integer == 3) {
                bytesPerSample = 1;
            } else if (integer == 4) {
                bytesPerSample = 4;
            } else {
                bytesPerSample = 2;
            }
            if (readDurationAndMime) {
                durationUs = mediaFormat.containsKey("durationUs") ? mediaFormat.getLong("durationUs") : durationUs;
                mime = mediaFormat.containsKey("mime") ? mediaFormat.getString("mime") : mime;
            }
            return this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("歌曲信息Track info:{");
            sb.append("channel=");
            sb.append(channelCount);
            sb.append(", sampleRate=");
            sb.append(sampleRate);
            sb.append(", byteNumber=");
            sb.append(bytesPerSample);
            sb.append(", duration=");
            sb.append(durationUs);
            sb.append(", mime='");
            sb.append(mime);
            sb.append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * One conversion job. running starts true in the constructor and is cleared by cancel, a
     * thread interrupt, a failure or completion. pcmPath is derived from targetPath through
     * FileUtils.replaceExtension with ".pcm".
     */
    public class ConvertTask implements Runnable {
        public final TranscodeListener listener;
        public final String sourcePath;
        public final String targetPath;
        public final String pcmPath;
        public final AudioInfo info = new AudioInfo();
        public final AudioQualityEnum quality;
        public final AtomicBoolean running = new AtomicBoolean(false);
        /**
         * Wall-clock millis of the last progress post; because it starts at 0, the first loop turn
         * posts at once.
         */
        public long lastProgressTime;

        public ConvertTask(String sourcePath, String targetPath, AudioQualityEnum audioQualityEnum, TranscodeListener transcodeListener) {
            this.listener = transcodeListener;
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
            this.quality = audioQualityEnum;
            this.pcmPath = FileUtils.replaceExtension(targetPath, ".pcm");
            this.running.set(true);
        }

        /**
         * Returns true when the caller must stop, either because the step failed or because the
         * task was cancelled. In both cases the target is deleted and onError is posted with
         * errorCode.
         */
        public final boolean failIf(boolean ok, int errorCode) {
            if (!ok || !isRunning()) {
                FileUtils.deleteFile(new File(this.targetPath));
                notifyFailure(errorCode);
                return true;
            }
            return false;
        }

        /**
         * An interrupt of the worker thread is folded into the flag, so it stops the work the same
         * way cancel does, and the flag stays cleared afterwards.
         */
        public final boolean isRunning() {
            if (Thread.currentThread().isInterrupted()) {
                this.running.set(false);
            }
            return this.running.get();
        }

        /**
         * Decodes track 0 of the file at str and writes it to pcmPath as 16-bit mono PCM. It
         * returns false on a setup error or a codec exception, and fills info, whose sample rate
         * run later gives to the encoder.
         */
        public final boolean decodeToPcm(String str) {
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(str);
            } catch (Exception e) {
                e.printStackTrace();
                // If opening by path fails, a file descriptor from a FileInputStream is tried
                // before giving up.
                try {
                    mediaExtractor.setDataSource(new FileInputStream(str).getFD());
                } catch (Exception e2) {
                    e2.printStackTrace();
                    AudioTranscoder.log(AudioTranscoder.this, "c", "设置解码音频文件路径错误:" + e2.getMessage());
                    return false;
                }
            }
            // Only the first track is inspected and decoded, even if the file has several tracks.
            MediaFormat trackFormat = mediaExtractor.getTrackFormat(0);
            this.info.readFormat(trackFormat, true);
            //检查格式
            boolean hasError = false;
            if (TextUtils.isEmpty(this.info.mime) || !this.info.mime.startsWith("audio/")) {
                AudioTranscoder.log(AudioTranscoder.this, "c", "解码文件不是音频文件mime:" + this.info.mime);
                hasError = true;
            } else {
                // audio/ffmpeg is relabelled as audio/mpeg in both info and the format, so
                // createDecoderByType and configure ask for an MPEG decoder.
                if (this.info.mime.equals("audio/ffmpeg")) {
                    this.info.mime = "audio/mpeg";
                    trackFormat.setString("mime", "audio/mpeg");
                }
                // A zero or negative duration is rejected here; the duration is also the divisor
                // of the progress percentage below.
                if (this.info.durationUs <= 0) {
                    AudioTranscoder.log(AudioTranscoder.this, "c", "音频文件duration为" + this.info.durationUs);
                    hasError = true;
                }
            }
            if (hasError) {
                return false;
            }
            MediaCodec tmpCodec = null;
            try {
                tmpCodec = MediaCodec.createDecoderByType(this.info.mime);
                tmpCodec.configure(trackFormat, null, null, 0);
            } catch (Exception e3) {
                AudioTranscoder.log(AudioTranscoder.this, "c", "解码器configure出错:" + e3.getMessage());
                return false;
            }

            final MediaCodec codec = tmpCodec;
            AudioInfo audioInfo = this.info;
            String tmpPath = pcmPath;
            codec.start();
            MediaCodec.BufferInfo bufferInfo = null;
            //读缓存
            ByteBuffer[] codecInputBuffers = codec.getInputBuffers();//读取原始数据，关联inputs
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();//用来存放解码成功后的PCM数据，与Outputs关联。
            mediaExtractor.selectTrack(0);
            bufferInfo = new MediaCodec.BufferInfo();
            int tmpNumber = PcmConverter.defaultBytesPerSample;
            long sampleTime = 0L;
            BufferedOutputStream bufferedOutputStream = null;
            // A failure here is only logged; decoding still runs, but the null-stream check below
            // skips every decoded chunk.
            try {
                File file = new File(tmpPath);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            } catch (Exception e5) {
                MiscHelper.logErrorWithMessage(e5, new StringBuilder("close bufferedOutputStream err:"), "a");
            }
            // The loop ends on cancel, on a decoded buffer carrying the end-of-stream flag 4, once
            // the last sample time passes the duration, or on a codec exception, which is the only
            // one of these that marks the result as failed.
            while (isRunning()) {
                if ((bufferInfo.flags & 4) != 0) {
                    break;
                } else if (sampleTime > audioInfo.durationUs) {
                    break;
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Progress is posted at most once per second. For example, a sampleTime of
                    // 30,000,000 us in a 120,000,000 us track gives 100*30000000/120000000 = 25;
                    // multiplying in long before dividing keeps small ratios from truncating to 0.
                    if (currentTimeMillis - this.lastProgressTime > 1000) {
                        int i = (int) ((100 * sampleTime) / audioInfo.durationUs);
                        LibKit.INSTANCE.getHandler().post(new ProgressNotifier(this, tmpPath, i));
                        this.lastProgressTime = currentTimeMillis;
                    }
                    //这里是主要的解码过程
                    try {
                        //将数据传递给解码器进行解码
                        int dequeueInputBuffer = codec.dequeueInputBuffer(1000);
                        if (dequeueInputBuffer >= 0) {
                            int readSampleData = mediaExtractor.readSampleData(codecInputBuffers[dequeueInputBuffer], 0);
                            // A negative read means the extractor is exhausted; queuing an empty
                            // buffer with flag 4 signals end of stream, so the decoder drains and
                            // finally returns a buffer carrying that flag.
                            if (readSampleData < 0) {
                                codec.queueInputBuffer(dequeueInputBuffer, 0, 0, 0, 4);
                            } else {
                                sampleTime = mediaExtractor.getSampleTime();
                                codec.queueInputBuffer(dequeueInputBuffer, 0, readSampleData, sampleTime, 0);//告诉解码器填充数据
                                mediaExtractor.advance();
                            }
                        }
                        // -3 and -2 are the platform's INFO_OUTPUT_BUFFERS_CHANGED and
                        // INFO_OUTPUT_FORMAT_CHANGED; other negative values, such as a timeout,
                        // are only logged and the loop goes on.
                        int dequeueOutputBuffer = codec.dequeueOutputBuffer(bufferInfo, 1000);
                        if (dequeueOutputBuffer < 0) {
                            if (dequeueOutputBuffer == -3) {
                                codecOutputBuffers = codec.getOutputBuffers();
                                AudioTranscoder.log(AudioTranscoder.this, "c", "MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED [AudioDecoder]output buffers have changed.");
                            } else if (dequeueOutputBuffer == -2) {
                                // Only sample rate, channels and sample size are refreshed, so
                                // later chunks are converted using the decoder's real output
                                // layout.
                                audioInfo.readFormat(codec.getOutputFormat(), false);
                                AudioTranscoder.log(AudioTranscoder.this, "c", "MediaCodec.INFO_OUTPUT_FORMAT_CHANGED [AudioDecoder]output format has changed to " + codec.getOutputFormat());
                            } else {
                                AudioTranscoder.log(AudioTranscoder.this, "c", "error [AudioDecoder] dequeueOutputBuffer returned " + dequeueOutputBuffer);
                            }
                        } else {
                            // The chunk is copied out before the buffer is released, since the
                            // codec may reuse a buffer once it is released.
                            byte[] decodeBuffer = new byte[bufferInfo.size];/*解码后的pcm*/
                            ByteBuffer outputBuffer = codecOutputBuffers[dequeueOutputBuffer];
                            outputBuffer.get(decodeBuffer);
                            ((Buffer) outputBuffer).clear();
                            codec.releaseOutputBuffer(dequeueOutputBuffer, false);
                            // Each chunk is converted from the current bytesPerSample to 2 bytes,
                            // then from channelCount channels down to 1 at 2 bytes per sample; for
                            // example, one 4-byte stereo 16-bit frame becomes 2 bytes. A write
                            // error drops only that chunk.
                            if (bufferInfo.size > 0 && bufferedOutputStream != null && sampleTime >= 0) {
                                byte[] resultPcm2 = PcmConverter.convertSampleSize(audioInfo.bytesPerSample, 2, decodeBuffer);
                                byte[] resultPcm1 = PcmConverter.convertChannels(audioInfo.channelCount, 1, 2, resultPcm2);
                                AudioTranscoder.log(AudioTranscoder.this, "c", "写入pcm数据：" + resultPcm1.length);
                                try {
                                    bufferedOutputStream.write(resultPcm1);//写到bufferedOutputStream
                                } catch (Exception e7) {
                                    AudioTranscoder.log(AudioTranscoder.this, "c", "输出解压音频数据异常" + e7.getMessage());
                                }
                            }
                        }
                    } catch (Exception e8) {
                        AudioTranscoder.log(AudioTranscoder.this, "c", "getDecodeData异常" + e8.getMessage());
                        hasError = true;
                        break;
                    }
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e10) {
                    AudioTranscoder.log(AudioTranscoder.this, "c", "关闭bufferedOutputStream异常" + e10.getMessage());
                }
            }
            // The 100 percent post is sent even when the loop ended through an error or a cancel.
            LibKit.INSTANCE.getHandler().post(new ProgressNotifier(this, tmpPath, 100));
            // stop is skipped after a codec exception, but release runs in every path that reached
            // the loop.
            if (!hasError) {
                codec.stop();
            }
            codec.release();
            mediaExtractor.release();
            return !hasError;
        }

        @Override
        public void run() {
            File tmpFile = new File(sourcePath);
            log(AudioTranscoder.this, "c", "开始转码:" + sourcePath + "，大小:" + tmpFile.length() + "，目标文件:" + targetPath);
            if (!tmpFile.exists()) {
                notifyFailure(2);
                return;
            }
            boolean tmpRet = false;
            FileUtils.deleteFile(new File(targetPath));
            if (failIf(decodeToPcm(sourcePath), 7)) return;
            byte[] pcmData = FileUtils.readFileBytes(new File(pcmPath));
            if (pcmData != null) {
                log(AudioTranscoder.this, "c", "读取pcm数据流，大小为：" + pcmData.length);
                // The encoder input is mono at the sample rate found while decoding; the output
                // rate and encoding come from the chosen quality.
                Mp3Encoder.init(info.sampleRate, 1, quality.sampleRate, quality.getRealEncoding());
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(new File(targetPath));
                    // The whole PCM file is held in memory and turned into 16-bit shorts, and the
                    // same array is passed as both the left and right input. The output buffer is
                    // sized to the PCM byte length.
                    short[] pcmData2 = ByteUtils.toShorts(pcmData);
                    byte[] mp3Buffer = new byte[pcmData.length];
                    int encodedCnt = Mp3Encoder.encode(pcmData2, pcmData2, pcmData2.length, mp3Buffer);
                    if (encodedCnt > 0) {
                        fileOutputStream.write(mp3Buffer, 0, encodedCnt);
                    }
                    log(AudioTranscoder.this, "c", "lame编码，大小为：" + encodedCnt + "，缓存大小为：" + mp3Buffer.length);
                    // flush reuses the same buffer, which is safe because the first encoded chunk
                    // has already been written out.
                    int count = Mp3Encoder.flush(mp3Buffer);
                    log(AudioTranscoder.this, "c", "录制完毕，大小为：" + count + "，缓存大小为：" + mp3Buffer.length);
                    if (count > 0) {
                        fileOutputStream.write(mp3Buffer, 0, count);
                    }
                    tmpRet = true;
                } catch (IOException e) {
                    log(AudioTranscoder.this, "c", "close bufferedOutputStream err:" + e.getMessage());
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            log(AudioTranscoder.this, "c", "close fileOutputStream err:" + e.getMessage());
                        }
                    }
                    // Runs after init in every case, including when opening the output stream
                    // throws.
                    Mp3Encoder.close();
                }
            }
            // tmpRet stays false when readFileBytes returned null or an IOException occurred.
            if (failIf(tmpRet, 8)) return;
            FileUtils.deleteFile(new File(pcmPath));
            if (this.quality == AudioQualityEnum.NERTC) {
                String tmpPath = FileUtils.replaceExtension(targetPath, ".temp");
                FileUtils.renameFile(targetPath, tmpPath);
                if (failIf(decodeToPcm(tmpPath), 7)) return;
                FileUtils.deleteFile(new File(tmpPath));
                FileUtils.renameFile(pcmPath, targetPath);
            }
            // Cleared before the completion post, so a later cancel finds the task finished and
            // does not delete the output.
            running.set(false);
            LibKit.INSTANCE.getHandler().post(new CompletionNotifier(this));

            log(AudioTranscoder.this, "c", "转码成功:" + targetPath);
            running.set(false);
        }

        /**
         * Clears running first, then posts onError; the listener null check runs later, on the
         * handler's thread.
         */
        public final void notifyFailure(int code) {
            running.set(false);
            LibKit.INSTANCE.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(code, false);
                    }
                }
            });
            log(AudioTranscoder.this, "c", "转码失败:" + targetPath);
        }
    }
}

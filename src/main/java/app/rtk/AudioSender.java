/*
 * Streams a prepared audio clip out through one of three routes: NERtc external audio frames, raw
 * fixed-size frames to the connected device (the Msp route), or command-header plus CRLF packets
 * to the device. startSending starts a SendThread, which sends singleFile once and then repeats
 * loopFile until stopped; stopSending clears running and interrupts that thread. All state is
 * static and shared: the running and stopRequested flags gate the loops, sendIndex records the
 * offset of the last chunk sent so a looping restart can resume after it, and quality sets chunk
 * size, pacing and route. setQuality stops sending, drops the prepared files and pushes the new
 * encoding and sample rate into the recorder config and the saved setting.
 */
package app.rtk;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.zlw.main.recorderlib.RecordManager;

import java.io.File;
import java.util.Objects;

import org.britevel.android.enums.AudioQualityEnum;
import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.fragments.video.nertc.YunXinManager;
import org.britevel.android.helpers.TTSHelper;

import adapter.DeviceController;
import app.audio.AudioTranscoder;
import com.galbedex.rcsdk.util.Logger2;
import app.tower.support.FileUtils;
import tasks.MotorWaitTask;

public final class AudioSender {

    // 发送的线程，用于循环发送
    public static SendThread sendThread;
    // 控制声音的状态
    public static volatile boolean stopRequested;
    public static final AudioSender INSTANCE = new AudioSender();
    public static final RecordManager recordManager = RecordManager.getInstance();
    /**
     * Pacing timestamp, reset at the start of each sendData pass and after each chunk's wait, so
     * each wait is measured from the previous chunk.
     */
    public static long lastSendTime = 0;
    // 质量等级
    public static AudioQualityEnum quality = AudioQualityEnum.SR08_BR08;
    // 发送数据文件
    public static File loopFile;
    /**
     * Sent once from offset 0 when a thread starts, then cleared by that thread so a restart does
     * not replay it.
     */
    public static File singleFile;
    // Turns a picked file or a typed text into the clip to send; made with the app's context.
    public static AudioTranscoder callback = new AudioTranscoder(LibKit.INSTANCE.getApplication());
    /**
     * Byte offset of the last chunk handed to the output; startSending starts the next thread at
     * sendIndex + 1, and -1 means start from the beginning.
     */
    public static volatile int sendIndex;

    public static boolean enabledFlag = false;
    // 是否正在发送
    public static volatile boolean running = false;
    public static boolean pushEnabled = false;

    /**
     * Output device for the Msp and command-framed routes; its device type picks the route, and
     * when it is null chunks are dropped but pacing still runs.
     */
    public static DeviceController dataSink;

    /**
     * Captures quality and the start offset when it is built, so a later setQuality does not
     * change how a running thread chunks its data.
     */
    public static final class SendThread extends Thread {
        public final AudioQualityEnum quality;
        public final int startIndex;

        public SendThread(final AudioQualityEnum quality, final int startIndex) {
            this.quality = quality;
            this.startIndex = startIndex;
        }

        @Override
        public void run() {
            super.run();
            // singleFile is cleared right after reading, so each selection is sent at most once,
            // and only if sending has not been stopped meanwhile.
            byte[] data = FileUtils.readFileBytes(singleFile);
            singleFile = null;
            if (data != null && running) {
                LogUtils.INSTANCE.test("SendThread RecordConfigEnum:" + quality + ",singleData size):" + data.length);
                AudioSender.INSTANCE.sendData(quality, data, 0, Thread.currentThread().getName());
            }
            data = FileUtils.readFileBytes(loopFile);
            if (data == null) return;
            LogUtils.INSTANCE.test("SendThread RecordConfigEnum:" + quality + ",loopData size):" + data.length + ",fastIndex):" + startIndex);
            // A start offset at or past the end of the loop data becomes -1, so the first pass
            // sends the whole clip instead of nothing.
            int fastIndex = startIndex >= data.length ? -1 : startIndex;
            while (running) {
                // An interrupt from stopSending ends this thread's loop; running is cleared only
                // while this is still the current send thread.
                if (isInterrupted()) {
                    if (sendThread == this) running = false;
                    break;
                }
                // When its sleep is interrupted, sendData sets the interrupt flag again and
                // returns, so the isInterrupted check ends the loop on the next pass; fastIndex is
                // then -1, so every later pass sends the whole clip.
                AudioSender.INSTANCE.sendData(quality, data, fastIndex, Thread.currentThread().getName());
                fastIndex = -1;
            }
        }
    }

    /**
     * Sends one pass over data in chunks, skipping chunks at or before fastIndex (-1 sends all),
     * reusing one buffer and zero-padding the last partial chunk. It returns early on
     * stopRequested or an interrupted sleep; a full pass ends with a pause (2 s, or 134 ms on the
     * Msp route), which spaces out loop repeats.
     */
    public final void sendData(final AudioQualityEnum quality, byte[] data, int fastIndex, String threadName) {
        LogUtils.INSTANCE.test("SendThread RecordConfigEnum:" + (quality) + ",fastIndex):" + fastIndex);
        if (quality == AudioQualityEnum.NERTC) {
            // pushFrame keeps a reference to packetData, so each copy into packetData changes the
            // frame's audio. With one channel and bytes / 2 samples, a sample is 2 bytes: 640
            // bytes gives 320 samples, or 20 ms at 16000 Hz.
            byte[] packetData = new byte[quality.singlePackageCount];
            final NERtcAudioExternalFrame pushFrame = new NERtcAudioExternalFrame();
            pushFrame.numberOfChannels = 1;
            pushFrame.sampleRate = 16000;
            pushFrame.samplesPerChannel = quality.singlePackageCount / 2;
            pushFrame.audioData = packetData;
            lastSendTime = System.currentTimeMillis();
            // A zero step would never move the loop below forward, so it is rejected before
            // sending.
            if (quality.singlePackageCount <= 0) {
                throw new IllegalArgumentException("Step must be positive, was: " + quality.singlePackageCount + ".");
            }
            for (int index = 0; index <= data.length - 1; index += quality.singlePackageCount) {
                // Chunks start at multiples of singlePackageCount, and only those strictly after
                // fastIndex are sent; with fastIndex 1921 and step 640, sending starts at 2560.
                if (index > fastIndex) {
                    // The buffer is zeroed first, so the last partial chunk carries no bytes from
                    // the previous one: for 1000 bytes and step 640, the second chunk holds 360
                    // data bytes and 280 zeros.
                    if ((index + quality.singlePackageCount) > data.length) {
                        System.arraycopy(new byte[quality.singlePackageCount], 0, packetData, 0, quality.singlePackageCount);
                        System.arraycopy(data, index, packetData, 0, data.length - index);
                    } else {
                        System.arraycopy(data, index, packetData, 0, quality.singlePackageCount);
                    }
                    if (stopRequested) return;
                    // The frame is pushed only while YunXinManager.isLogin is set; otherwise 0 is
                    // logged, but the chunk still counts as sent and the delay still applies.
                    Logger2.logValue("NERTC音频数据推送:", YunXinManager.isLogin ? NERtcEx.getInstance().pushExternalAudioFrame(pushFrame) : 0, LogUtils.INSTANCE);
                    // 当前index的值
                    sendIndex = index;
                    try {
                        // A fixed delay per chunk, with no allowance for the time the push took,
                        // unlike the two device routes.
                        Thread.sleep(quality.delayed);
                    } catch (InterruptedException e) {
                        // 处理中断异常
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                        return;
                    }
                }
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // 处理中断异常
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
        } else {
            // 是否是使用Msp模式
            boolean isMsp = dataSink != null && !CacheHelper.INSTANCE.getDeveloperTestBit().get(8) && (dataSink.getDeviceType() == SelectDeviceEnum.H12Pro || dataSink.getDeviceType() == SelectDeviceEnum.G12 || dataSink.getDeviceType() == SelectDeviceEnum.G30_GR03);
            if (isMsp) {
                /**
                 * 1. 使用了Msp模式
                 */
                // 直接把文件数据发送出去
                final int frameLength = quality.singlePackageCount + 4;
                byte[] fullPacket = new byte[frameLength];
                lastSendTime = System.currentTimeMillis();
                if (frameLength <= 0) {
                    throw new IllegalArgumentException("Step must be positive, was: " + frameLength + ".");
                }
                for (int i = 0; i <= data.length - 1; i += frameLength) {
                    // Unlike the NERTC route, a chunk starting exactly at fastIndex is sent.
                    if (i >= fastIndex) {
                        if ((i + frameLength) > data.length) {
                            System.arraycopy(new byte[frameLength], 0, fullPacket, 0, frameLength);
                            System.arraycopy(data, i, fullPacket, 0, data.length - i);
                        } else {
                            System.arraycopy(data, i, fullPacket, 0, frameLength);
                        }
                        // 每次复用这个fullPacket对象
                        long sendTime = System.currentTimeMillis();
                        if (stopRequested) return;
                        if (dataSink != null)
                            dataSink.send(fullPacket);
                        // 当前index的值
                        sendIndex = i;
                        // Holds sends about 67 ms apart: if 10 ms passed since the last send
                        // finished, it sleeps 57 ms; past 67 ms it does not sleep.
                        long waitTime = 67 - (sendTime - lastSendTime);
                        if (waitTime > 0) {
                            try {
                                Thread.sleep(waitTime);
                            } catch (InterruptedException e) {
                                // 处理中断异常
                                Thread.currentThread().interrupt();
                                e.printStackTrace();
                                return;
                            }
                        }
                        lastSendTime = System.currentTimeMillis();
                    }
                }
                try {
                    // Waits two frame periods after a full pass before returning.
                    Thread.sleep(67 * 2);
                } catch (InterruptedException e) {
                    // 处理中断异常
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
            } else {
                // 其它通道：命令头 + 音频数据 + \r\n
                String recordCmd = quality.cmd;
                byte[] recordCmdBytes = recordCmd.getBytes(kotlin.text.Charsets.UTF_8);
                byte[] endFyte = "\r\n".getBytes(kotlin.text.Charsets.UTF_8);
                byte[] fullBytes = new byte[recordCmdBytes.length + endFyte.length + quality.singlePackageCount];
                System.arraycopy(recordCmdBytes, 0, fullBytes, 0, recordCmdBytes.length);
                System.arraycopy(endFyte, 0, fullBytes, recordCmdBytes.length + quality.singlePackageCount, endFyte.length);
                // The file advances singlePackageCount + 4 bytes per chunk, but the payload is
                // copied from i + 4, so the first 4 bytes of each file frame are not sent; at step
                // 324, the chunk at 0 sends bytes 4 to 323.
                final int frameLength = quality.singlePackageCount + 4;
                lastSendTime = System.currentTimeMillis();
                if (frameLength <= 0) {
                    throw new IllegalArgumentException("Step must be positive, was: " + frameLength + ".");
                }
                for (int i = 0; i <= data.length - 1; i += frameLength) {
                    if (i >= fastIndex) {
                        if ((i + frameLength) > data.length) {
                            // The payload area is zeroed before the shorter tail is copied, so
                            // bytes from the previous chunk are not resent.
                            System.arraycopy(new byte[quality.singlePackageCount], 0, fullBytes, recordCmdBytes.length, quality.singlePackageCount);
                            System.arraycopy(data, i + 4, fullBytes, recordCmdBytes.length, (data.length - i) - 4);
                        } else {
                            System.arraycopy(data, i + 4, fullBytes, recordCmdBytes.length, quality.singlePackageCount);
                        }
                        // 每次复用这个fullBytes对象
                        long sendTime = System.currentTimeMillis();
                        if (stopRequested) return;
                        if (dataSink != null)
                            dataSink.send(fullBytes);
                        // 当前index的值
                        sendIndex = i;
                        // Same pacing as the Msp route, but the interval comes from
                        // quality.delayed.
                        long waitTime = quality.delayed - (sendTime - lastSendTime);
                        if (waitTime > 0) {
                            try {
                                Thread.sleep(waitTime);
                            } catch (InterruptedException e) {
                                // 处理中断异常
                                Thread.currentThread().interrupt();
                                e.printStackTrace();
                                return;
                            }
                        }
                        lastSendTime = System.currentTimeMillis();
                    }
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // 处理中断异常
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If quality is null, loads the saved choice and applies it with force, so the recorder config
     * and stored value match what is returned.
     */
    public final AudioQualityEnum getQuality() {
        if (quality == null) {
            quality = AudioQualityEnum.getAudioQualityEnum(LibKit.INSTANCE.getApplication());
            setQuality(quality, true);
        }
        return quality;
    }

    /**
     * The flag forces a reapply even when q equals the current quality. Sending stops before the
     * files are dropped and the transcoder cancelled, so no thread keeps streaming audio made for
     * the old quality; the recorder then gets the new encoding and sample rate, and q is saved.
     */
    public final void setQuality(final AudioQualityEnum q, boolean xx) {
        if (quality == q && !xx) return;
        stopSending();
        loopFile = null;
        singleFile = null;
        if (callback != null) callback.cancel();
        quality = q;
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(quality.encodingConfig));
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(quality.sampleRate));
        AudioQualityEnum.saveAudioQualityEnum(LibKit.INSTANCE.getApplication(), q);
    }

    public final boolean startSending(final boolean loopPlay) {
        // A one-shot start resets sendIndex so the new thread begins at offset 0; a looping start
        // keeps it, so sending resumes just after the last chunk sent.
        if (!loopPlay) {
            sendIndex = -1;
        }
        stopSending();
        // Fails with a toast when neither a loop nor a single clip has been prepared; the previous
        // thread has already been stopped by then.
        if (loopFile == null && singleFile == null) {
            ToastShow.INSTANCE.showMsg(R.string.fpv_operation_select_mode);
            return false;
        }
        running = true;
        sendThread = new SendThread(quality, sendIndex + 1);
        sendThread.start();
        return true;
    }

    /**
     * Does nothing for one build flavor; otherwise stops any audio sending, and unless the
     * firmware is rover or boat, speaks the motor-wait reminder when that string exists and runs
     * MotorWaitTask on a new thread.
     */
    public final void announceMotorWait() {
        if (Objects.equals(CacheHelper.INSTANCE.getFlavor(), "hanke_fly"))
            return;
        AudioSender.INSTANCE.stopSending();
        if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware)
            return;
        final String tts = LibKit.INSTANCE.getStringByRecouse(R.string.message_unlock_reminder_wait_motor_finish);
        if (tts != null) TTSHelper.instance.speak(tts);
        new Thread(MotorWaitTask.INSTANCE).start();
    }

    public final void stopSending() {
        // running is cleared before the interrupt, so the loop ends even if the interrupt arrives
        // outside a sleep.
        running = false;
        if (sendThread != null) sendThread.interrupt();
        // Nulling the field means an interrupted old thread no longer finds itself current, so it
        // cannot clear running for a thread that startSending creates right after.
        sendThread = null;
    }

}

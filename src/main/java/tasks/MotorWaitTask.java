package tasks;

import app.rtk.AudioSender;

/**
 * Runs after the motor-wait reminder (AudioSender.announceMotorWait, which stops the loudspeaker): waits
 * while the motors finish their start, then resumes the loudspeaker's loop if one was on
 * (AudioSender.enabledFlag). The wait (5 s) is taken as the reminder's span; no source gives it.
 */
public final class MotorWaitTask implements Runnable {

    public static final MotorWaitTask INSTANCE = new MotorWaitTask();

    static final long WAIT_MS = 5000;

    private MotorWaitTask() {
    }

    @Override
    public void run() {
        try {
            Thread.sleep(WAIT_MS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and leaves the loudspeaker stopped.
            Thread.currentThread().interrupt();
            return;
        }
        // Read after the wait, so a loop switched off meanwhile stays off.
        if (AudioSender.enabledFlag) {
            AudioSender.INSTANCE.startSending(true);
        }
    }
}

package b3;

import java.util.concurrent.CountDownLatch;

/**
 * Run once a renderer has let go of its surface: opens the latch the releasing thread waits on.
 * kind tells the posting place (2: the TextureView renderer's surface release).
 */
public final class ReleaseCallback implements Runnable {
    public final CountDownLatch latch;
    public final int kind;

    public ReleaseCallback(CountDownLatch latch, int kind) {
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Each run counts down once; a latch made with count one opens on the first run.
        latch.countDown();
    }
}

/*
 * Drains CallbackDispatcher's queue forever on a thread named SKY_CALLBACK_THREAD, running each
 * task here or posting it to the main thread.
 */
package com.galbedex.rcsdk.async;

public final class CallbackThread extends Thread {
    /**
     * Catches and prints any Exception so one failing callback does not end the loop; Errors still
     * propagate.
     */
    public static void runSafely(Runnable runnable){
        try {
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void run() {
        // 设置当前线程的名字
        Thread thread = Thread.currentThread();
        thread.setName("SKY_CALLBACK_THREAD");

        // take blocks while the queue is empty; an interrupt is printed and the loop continues.
        do {
            try {
                Runnable runnable = CallbackDispatcher.getQueue().take();
                if (CallbackDispatcher.isRunning()) {
                    CallbackDispatcher.getMainHandler().post(() -> {
                        runSafely(runnable);
                    });
                } else {
                    runSafely(runnable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }while(true);
    }
}

/*
 * Interface through which outside code drives a player's running state, position and timing, and
 * finally releases it.
 */
package app.listener;

public interface PlaybackControl {
    /***
     * 设置速度
     * @param speed
     */
    void setSpeed(float speed);

    void play();

    void seekTo(long position);

    void pause();

    void setDelay(long delay);

    void release();
}

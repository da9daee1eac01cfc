/*
 * Adapts a CaptureLayout to PlaybackControl: each call is forwarded to the layout's a field when
 * it is set, and some calls then also act on the layout itself. pause and release hide layout.l
 * after forwarding, and setDelay calls layout.c() after forwarding.
 */
package app.ui.clicks;

import android.view.View;

import app.listener.PlaybackControl;

import com.luck.picture.lib.camera.view.CaptureLayout;

public class CaptureListenerDelegate implements PlaybackControl {
    public final CaptureLayout layout;

    public CaptureListenerDelegate(CaptureLayout layout) {
        this.layout = layout;
    }

    @Override
    public void pause() {
        // A null a only drops the forwarded call; the visibility change below still runs.
        PlaybackControl listener = this.layout.a;
        if (listener != null) listener.pause();
        this.layout.l.setVisibility(View.INVISIBLE);
    }

    @Override
    public void play() {
        PlaybackControl listener = this.layout.a;
        if (listener != null) listener.play();
    }

    @Override
    public void release() {
        PlaybackControl listener = this.layout.a;
        if (listener != null) listener.release();
        this.layout.l.setVisibility(View.INVISIBLE);
    }

    @Override
    public void seekTo(final long value) {
        PlaybackControl listener = this.layout.a;
        if (listener != null) listener.seekTo(value);
    }

    @Override
    public void setDelay(final long value) {
        PlaybackControl listener = this.layout.a;
        if (listener != null) listener.setDelay(value);
        // Runs whether or not a is set.
        this.layout.c();
    }

    @Override
    public void setSpeed(final float value) {
        PlaybackControl listener = this.layout.a;
        if (listener != null) listener.setSpeed(value);
    }
}

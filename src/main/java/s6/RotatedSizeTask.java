package s6;

import com.netease.lava.video.render.TextureViewRenderer;

/**
 * Hands a frame's rotated size to the TextureView renderer on the UI thread, which then lays itself
 * out again. kind tells the posting place (1: the renderer's resolution change).
 */
public final class RotatedSizeTask implements Runnable {
    public final TextureViewRenderer renderer;
    public final int rotatedWidth;
    public final int rotatedHeight;
    public final int kind;

    public RotatedSizeTask(TextureViewRenderer renderer, int rotatedWidth, int rotatedHeight, int kind) {
        this.renderer = renderer;
        this.rotatedWidth = rotatedWidth;
        this.rotatedHeight = rotatedHeight;
        this.kind = kind;
    }

    @Override
    public void run() {
        // kind does not change what is set; every task passes its width and height the same way.
        TextureViewRenderer.setRotatedFrameSize(renderer, rotatedWidth, rotatedHeight);
    }
}

package video;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** What TextureVideoView reports to its owner: the player prepared, or failed. */
public interface VideoListener extends IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener {
}

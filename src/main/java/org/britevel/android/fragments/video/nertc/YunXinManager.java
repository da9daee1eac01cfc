package org.britevel.android.fragments.video.nertc;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

/**
 * The 4G video's session with the NetEase RTC engine: connect() starts the engine with the app key,
 * join() enters the drone's room (isLogin while in it, which is when the talk-back audio is pushed),
 * setRemoteView() shows a remote user's video in a view, leaveRoom() leaves.
 */
public final class YunXinManager {
    /** The engine has been started. */
    public static volatile boolean isConnected;
    /** In a room: the engine took the join. */
    public static volatile boolean isLogin;

    /**
     * Keeps isLogin in step with what the engine reports. A leave or a disconnect always clears
     * it.
     */
    private static final NERtcCallback CALLBACK = new NERtcCallback() {
        @Override
        public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
            // 0 means joined. Any other result marks the manager as not in a room.
            isLogin = result == 0;
        }

        @Override
        public void onLeaveChannel(int result) {
            isLogin = false;
        }

        @Override
        public void onDisconnect(int reason) {
            isLogin = false;
        }

        @Override
        public void onClientRoleChange(int oldRole, int newRole) {
        }

        @Override
        public void onUserJoined(long uid) {
        }

        @Override
        public void onUserLeave(long uid, int reason) {
        }

        @Override
        public void onUserVideoStart(long uid, int maxProfile) {
        }

        @Override
        public void onUserVideoStop(long uid) {
        }

        @Override
        public void onUserAudioStart(long uid) {
        }

        @Override
        public void onUserAudioStop(long uid) {
        }
    };

    private YunXinManager() {
    }

    /** Starts the engine (again after a release); isConnected tells whether it took. */
    public static synchronized void connect() {
        NERtcEx engine = NERtcEx.getInstance();
        // Release first, so that a second connect starts a fresh engine rather than initialising
        // one that is already running.
        engine.release();
        int result = engine.init(LibKit.getContext(), LibKit.getContext().getString(R.string.app_key), CALLBACK, new NERtcOption());
        // 0 means started. After a failure, every join() tries to connect again.
        isConnected = result == 0;
    }

    /** Enters the room roomId as userId, starting the engine first if needed. */
    public static synchronized void join(String token, String roomId, long userId) {
        if (!isConnected) {
            connect();
        }
        // Set from the call's return value, and set again by onJoinChannel when the engine reports
        // the outcome.
        isLogin = NERtcEx.getInstance().joinChannel(token, roomId, userId) == 0;
    }

    /** Shows user uid's video in view. */
    public static void setRemoteView(NERtcVideoView view, long uid) {
        // Not synchronized. It acts on whatever engine instance exists at the moment.
        NERtcEx.getInstance().setupRemoteVideoCanvas(view, uid);
    }

    public static synchronized void leaveRoom() {
        NERtcEx.getInstance().leaveChannel();
        // Cleared at once, without waiting for onLeaveChannel.
        isLogin = false;
    }
}

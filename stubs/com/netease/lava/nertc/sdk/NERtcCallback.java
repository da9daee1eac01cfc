// Stand-in for the NetEase RTC SDK's engine callback: channel and remote-user events.
package com.netease.lava.nertc.sdk;

public interface NERtcCallback {
    void onJoinChannel(int result, long channelId, long elapsed, long uid);

    void onLeaveChannel(int result);

    void onDisconnect(int reason);

    void onClientRoleChange(int oldRole, int newRole);

    void onUserJoined(long uid);

    default void onUserJoined(long uid, NERtcUserJoinExtraInfo info) {
    }

    void onUserLeave(long uid, int reason);

    default void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo info) {
    }

    void onUserVideoStart(long uid, int maxProfile);

    void onUserVideoStop(long uid);

    void onUserAudioStart(long uid);

    void onUserAudioStop(long uid);
}

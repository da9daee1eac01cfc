/*
 * Holds the uid, channel name and token of the room whose mixed layout is pushed. The no-arg
 * constructor gives uid 0 and empty strings instead of nulls.
 */
package com.netease.lava.nertc.sdk.cdn;

/**
 * 推流参与合流者的各项信息
 */
public class NERtcStreamingRoomInfo {

    /**
     * 使用合流布局的用户 Id
     */
    public long uid;

    /**
     * 频道名称，长度为 1~63 字节的字符。支持大小写字母和数字。不区分大小写
     */
    public String channelName;

    /**
     * 使用合流布局的 Token。用于鉴权验证用户角色权限。请传入使用合流 token 生成用的 uid 保持一致。
     */
    public String token;


    public NERtcStreamingRoomInfo() {
        this.uid = 0;
        this.channelName = "";
        this.token = "";
    }

    /**
     * Stores the three values as given, so null strings passed here stay null, unlike the no-arg
     * form.
     */
    public NERtcStreamingRoomInfo(long uid, String channelName, String token) {
        this.uid = uid;
        this.channelName = channelName;
        this.token = token;
    }


    @Override
    public String toString() {
        return "NERtcStreamingRoomInfo{" +
                "uid=" + uid +
                ", channelName='" + channelName + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}

package org.britevel.android.model;

/**
 * A Qianxun RTK account as saved from the QX account page: AppKey, AppSecret, device id and type.
 */
public class QXInfo {
    /**
     * Public fields with no defaults; any left unset are null.
     */
    public String appkey;
    public String appSecret;
    public String deviceID;
    public String deviceType;
}

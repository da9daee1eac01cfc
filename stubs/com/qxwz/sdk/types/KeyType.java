// Stand-in for the Qianxun RTK SDK (not served): the account key kinds.
package com.qxwz.sdk.types;

public enum KeyType {
    QXWZ_SDK_KEY_TYPE_AK,
    QXWZ_SDK_KEY_TYPE_DSK
}

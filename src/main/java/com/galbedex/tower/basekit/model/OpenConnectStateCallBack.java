package com.galbedex.tower.basekit.model;

/** Result of opening a data connection. */
public interface OpenConnectStateCallBack {
    void onOpenConnectSuccess();

    /**
     * e is the cause of the failed open.
     */
    void onOpenConnectFail(Exception e);
}

package app.serial.link;

/**
 * 连接监听回调接口
 * 使用时要注意多线程问题
 */
public interface ConnectionListener {

    /**
     * 连接成功的回调
     */
    void onConnectSuccess();

    /**
     * 连接失败的回调
     */
    void onConnectFail(Throwable e);

    /**
     * 连接中断的回调
     */
    void onDisconnect();

    /**
     * 读取到的数据
     */
    void onReadData(byte[] bytes);

}

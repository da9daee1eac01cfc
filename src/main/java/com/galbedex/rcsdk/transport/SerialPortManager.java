/*
 * Singleton manager for serial port links: it builds SerialPortKey values, creates SerialComm
 * objects on demand, splits keys into path and baud-rate strings, and writes payloads through the
 * link registered for a key.
 */
package com.galbedex.rcsdk.transport;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galbedex.rcsdk.comm2.SerialComm;

public  final  class SerialPortManager extends CommManager<SerialPortKey, SerialComm>  {

    public static final SerialPortManager INSTANCE = new SerialPortManager();//声明了一个final类型的名为INSTANCE的静态变量，并将其初始化为SerialPortManager类的一个新实例。


    public SerialPortKey createKey(@NonNull String devPath, int baudrate) {
        return new SerialPortKey(devPath, baudrate);
    }

    @Override
    public void sendPayload(SerialPortKey commKey, byte[] data) {
        // Null means no link is held for this key; the data is then dropped without error.
        var comm = this.getComm(commKey);//这行的作用是从SerialPortManager对象中获取一个名为comm的变量。这个变量是通过commKey参数来获取的，其中getComm()方法是一个自定义方法，用于根据指定的键从SerialPortManager对象中获取对应的值。因此，这行代码的作用是从SerialPortManager对象中获取一个名为comm的变量
        if (comm != null) {
            // Serial ports have no sub channel, so null is passed as the sub key.
            comm.sendData(null, data);
        }
    }

    @Override
    public String[] getKeyParts(SerialPortKey commKey) {
        // The baud rate becomes its decimal string, e.g. 115200 becomes "115200".
        return new String[]{commKey.getDevPath(), String.valueOf(commKey.getBaudrate())};
    }

    @Override
    public SerialComm createComm(Context context) {
        //这是一个名为createComm的public函数，它的作用是创建一个SerialComm对象并返回。该函数接受一个Context参数，但并未使用该参数。函数内部创建了一个名为SerialComm的对象，
        // 该对象是用于串口通信的类，然后将其作为返回值返回。
        return new SerialComm();
    }

    @Override
    public String getName() {
        return "SerialPortCommManager";//这是一个名为getName的public函数，它的作用是返回字符串"SerialPortCommManager"
    }

}

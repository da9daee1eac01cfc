/*
 * Reads and writes two on/off flags, CH1/CH2 mixed control and CH3 no-return-to-center, in five
 * bytes after the DeviceConfig header with marker 0xc8. buildRequest puts 'R' and 1 in the two
 * data positions. encode puts the two flags in those same positions. decode reads them back from
 * the two bytes after the marker and length byte.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.remotecontroller.MixedControlAndNoReturnCenter;

public final class MixedControlCodec implements MessageCodec<MixedControlAndNoReturnCenter> {
    @Override
    public byte[] buildRequest() {
        int index=0;
        byte[] byteArray = new byte[DeviceConfig.INSTANCE.getHeader().length + 5];

        int i=0;

        while (index<DeviceConfig.INSTANCE.getHeader().length){
            byteArray[i++]= DeviceConfig.INSTANCE.getHeader()[index++];
        }
        byteArray[i++]=(byte)0xc8;
        byteArray[i++]=2;
        byteArray[i++]='R';
        byteArray[i++]=1;
        byteArray[byteArray.length-1]= CodecUtils.instance.checksum(byteArray);
        return byteArray;
    }

    @Override
    public byte[] encode(MixedControlAndNoReturnCenter data) {
        if (data == null) return new byte[0];
        // Header, marker, length 2, two flag bytes and the checksum fill the array exactly, so
        // count ends at its length.
        byte[] byteArray = new byte[DeviceConfig.INSTANCE.getHeader().length + 5];

        int count=0;

        for (int j = 0; j < DeviceConfig.INSTANCE.getHeader().length; j++) {
            byteArray[count++]= DeviceConfig.INSTANCE.getHeader()[j];
        }
        byteArray[count++]=(byte)0xc8;
        byteArray[count++]=2;
        byteArray[count++]= (byte) (data.getCh1ch2MixedControl()?1:0);
        byteArray[count++]= (byte) (data.getCh3NoReturnCenter()?1:0);
        // The checksum is computed over the array while this final slot still holds zero.
        byteArray[count++]= CodecUtils.instance.checksum(byteArray);
        return byteArray;
    }

    @Override
    public MixedControlAndNoReturnCenter decode(byte[] bytes) {
        byte[] dataArray = new byte[2];
        System.arraycopy(bytes,DeviceConfig.INSTANCE.getHeader().length+2,dataArray,0,dataArray.length);
        // Only a byte equal to 1 counts as true; 0 or any other value gives false.
        return new MixedControlAndNoReturnCenter(dataArray[0]==1,dataArray[1]==1);
    }
}

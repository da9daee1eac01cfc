/*
 * Converts sixteen channel settings to and from a byte frame made of the DeviceConfig header, a
 * marker byte, a length byte, five bytes per channel and a final checksum. buildRequest builds a
 * fixed read frame with marker 0xa2. encode writes each ChannelItem in array order under marker
 * 0xe3. decode reads the items back by position into a new ChannelSettings, so the header length
 * must be the same when a frame is built and when it is parsed.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.remotecontroller.ChannelItem;
import com.galbedex.rcsdk.common.remotecontroller.ChannelSettings;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import kotlin.collections.ArraysKt;
import kotlin.ranges.IntRange;

import java.util.List;

public final class ChannelSettingsCodec implements MessageCodec<ChannelSettings> {

    @Override
    public byte[] buildRequest() {
        int index = 0;
        // The frame is the header plus five bytes: marker, length 2, 'R', 1 and the checksum in
        // the last slot, which is computed while that slot still holds zero.
        byte[] byteArray = new byte[DeviceConfig.INSTANCE.getHeader().length + 5];

        int i = 0;
        while (index < DeviceConfig.INSTANCE.getHeader().length) {
            byteArray[i++] = DeviceConfig.INSTANCE.getHeader()[index++];
        }
        byteArray[i++] = (byte) 0xa2;
        byteArray[i++] = 2;
        byteArray[i++] = 'R';
        byteArray[i++] = 1;
        byteArray[byteArray.length - 1] = CodecUtils.instance.checksum(byteArray);
        return byteArray;
    }

    @Override
    public byte[] encode(ChannelSettings data) {
        int index=0;
        if (data == null) return new byte[0];
        // Any channel count other than sixteen gives an empty array instead of a frame.
        if (data.getChannels().length != 16) return new byte[0];
        // For sixteen channels the frame is header + 2 + 80 + 1 bytes, and the length byte holds
        // 80.
        byte[] byteArray = new byte[3 + 5 * data.getChannels().length + DeviceConfig.INSTANCE.getHeader().length];
        int i = 0;
        while (index<DeviceConfig.INSTANCE.getHeader().length){
            byteArray[i++]= DeviceConfig.INSTANCE.getHeader()[index++];
        }
        byteArray[i++] = (byte) 0xe3;
        byteArray[i++] = (byte) (5 * data.getChannels().length);

        for (ChannelItem item : data.getChannels()) {
            byteArray[i++] = (byte) (item.getMapping()&0XFF);
            // Values are stored in tens with integer division, so 1500 and 1505 both become 150.
            // The cast keeps only the low eight bits, so 150 is stored as the byte 0x96.
            byteArray[i++] = (byte) (item.getMin() / 10);
            byteArray[i++] = (byte) (item.getMiddle() / 10);
            byteArray[i++] = (byte) (item.getMax() / 10);
            // Reverse is inverted on the wire, with true sent as 0 and false as 1, and decode
            // mirrors this.
            byteArray[i++] = (byte) (item.getReverse() ? 0 : 1);
        }
        byteArray[i] = CodecUtils.instance.checksum(byteArray);

        return byteArray;
    }

    @Override
    public ChannelSettings decode(byte[] bytes) {
        ChannelSettings settings = new ChannelSettings();
        int start = DeviceConfig.INSTANCE.getHeader().length + 1;
        // The length byte divided by five gives the channel count, so 80 gives 16.
        int count = bytes[start] / 5;

        // each channel takes five bytes after the length byte
        for (int i = 0; i < count; i++) {
            // IntRange is inclusive, so channel i reads the five bytes from start+5i+1 to
            // start+5i+5. For example, channel 0 reads offsets start+1 through start+5.
            List<Byte> dataList = ArraysKt.slice(bytes, new IntRange(start + i * 5 + 1, start + i * 5 + 5));
            ChannelItem item = settings.getChannels()[i];

            // The index is one-based and comes from the position in the frame, because encode
            // never sends it.
            item.setIndex(i + 1);
            item.setMapping(String2ByteArrayUtils.INSTANCE.byteToInt(dataList.get(0)));
            item.setMin(String2ByteArrayUtils.INSTANCE.byteToInt(dataList.get(1)) * 10);
            item.setMiddle(String2ByteArrayUtils.INSTANCE.byteToInt(dataList.get(2)) * 10);
            item.setMax(String2ByteArrayUtils.INSTANCE.byteToInt(dataList.get(3)) * 10);
            item.setReverse(String2ByteArrayUtils.INSTANCE.byteToInt(dataList.get(4)) == 0);

        }
        return settings;
    }
}

/*
 * Uses the same framing as the sixteen-channel codec, but for twelve channels of six bytes each;
 * the sixth byte carries the Ooc value in tens. buildRequest sends the same read frame with marker
 * 0xa2, while encode uses marker 0xa3. After the checksum is set, encode also logs every channel
 * item through Logger2. decode fills the items of a new H12ChannelSettings by their position in
 * the frame.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.remotecontroller.H12ChannelItem;
import com.galbedex.rcsdk.common.remotecontroller.H12ChannelSettings;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import com.galbedex.rcsdk.util.Logger2;
import kotlin.collections.ArraysKt;
import kotlin.ranges.IntRange;

import java.util.List;

public final class H12ChannelSettingsCodec implements MessageCodec<H12ChannelSettings> {
    @Override
    public byte[] buildRequest() {
        int index = 0;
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
    public byte[] encode(H12ChannelSettings data) {
        int index = 0;
        if (data == null) return new byte[0];
        // Only exactly twelve channels produce a frame; any other count gives an empty array.
        if (data.getChannels().length != 12) return new byte[0];
        // For twelve channels the frame is header + 2 + 72 + 1 bytes, and the length byte stores
        // 72.
        byte[] byteArray = new byte[3 + 6 * data.getChannels().length + DeviceConfig.INSTANCE.getHeader().length];
        int i = 0;
        while (index < DeviceConfig.INSTANCE.getHeader().length) {
            byteArray[i++] = DeviceConfig.INSTANCE.getHeader()[index++];
        }
        byteArray[i++] = (byte) 0xa3;
        byteArray[i++] = (byte) (6 * data.getChannels().length);
        H12ChannelItem[] channels = data.getChannels();
        for (H12ChannelItem item : channels) {
            byteArray[i++] = (byte) (item.getMapping() & 0XFF);
            // Values are stored in tens with integer division, so a min of 1000 becomes 100 and
            // decodes back as 1000, while 1009 also decodes as 1000.
            byteArray[i++] = (byte) (item.getMin() / 10);
            byteArray[i++] = (byte) (item.getMiddle() / 10);
            byteArray[i++] = (byte) (item.getMax() / 10);
            byteArray[i++] = (byte) (item.getReverse() ? 0 : 1);
            // Ooc is scaled like the other values, and decode multiplies it back by ten.
            byteArray[i++] = (byte) (item.getOoc() / 10);
        }

        // Here i points at the last slot, and the checksum covers the whole array while that slot
        // still holds zero.
        byteArray[i] = CodecUtils.instance.checksum(byteArray);

        for (H12ChannelItem item : data.getChannels()) {
            // Logging runs after the frame is complete, so it does not change the bytes returned.
            Logger2.getInstance().logError(item);
        }
        return byteArray;
    }

    @Override
    public H12ChannelSettings decode(byte[] bytes) {

        H12ChannelSettings settings = new H12ChannelSettings();


        int start = DeviceConfig.INSTANCE.getHeader().length + 1;
        // A length byte of 72 divided by six gives 12 channels.
        int count = bytes[start] / 6;

        // each channel takes six bytes after the length byte
        for (int i = 0; i < count; i++) {
            // The range is inclusive, so channel i covers offsets start+6i+1 to start+6i+6. These
            // are the six bytes read below by get(0) through get(5).
            List<Byte> dataList = ArraysKt.slice(bytes, new IntRange(start + i * 6 + 1, start + i * 6 + 6));
            H12ChannelItem item = settings.getChannels()[i];

            item.setIndex(i + 1);
            item.setMapping(String2ByteArrayUtils.INSTANCE.byteToInt(dataList.get(0)));
            item.setMin(String2ByteArrayUtils.INSTANCE.byteToInt(dataList.get(1)) * 10);
            item.setMiddle(String2ByteArrayUtils.INSTANCE.byteToInt(dataList.get(2)) * 10);
            item.setMax(String2ByteArrayUtils.INSTANCE.byteToInt(dataList.get(3)) * 10);
            item.setReverse(String2ByteArrayUtils.INSTANCE.byteToInt(dataList.get(4)) == 0);
            item.setOoc(String2ByteArrayUtils.INSTANCE.byteToInt(dataList.get(5)) * 10);


        }
        return settings;
    }
}

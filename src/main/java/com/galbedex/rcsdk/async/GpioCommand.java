/*
 * Handles and builds text commands named GPIO that write or read a value at a path carried in the
 * command, optionally limited to certain device types. handleCommand decodes incoming bytes
 * through CommandCodec and checks the optional device-type list against the LinkDispatcher's own
 * device type. It then writes and reads the file, or only reads it, and answers by dispatching an
 * encoded reply on the Android link. The reply repeats the command name, operation and path, then
 * gives a value and a trailing status of "1" for success or "0" for failure. The two builders
 * produce the matching SET and GET requests.
 */
package com.galbedex.rcsdk.async;

import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.connection.LinkDispatcher;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.util.Logger2;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import text.TextBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class GpioCommand {

    /**
     * Single shared instance; the class keeps no state, so calls need no particular order.
     */
    public static final GpioCommand INSTANCE = new GpioCommand();

    /**
     * Expects SET arguments as operation, path, value and device list, and GET arguments as
     * operation, path and device list; any operation other than exactly "SET" is handled as a
     * read.
     */
    public final void handleCommand(byte[] data, LinkDispatcher product) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(product, "product");
        ParsedCommand pc = CommandCodec.INSTANCE.decode(data);
        if (Intrinsics.areEqual(pc.getArgs()[0], "SET")) {
            if (pc.getArgs()[3].length() > 0) {
                // The device list holds comma-separated type values. For example, "3,abc" looks up
                // type 3 and, because "abc" is not a number, type 0; any result equal to UNKNOWN
                // is dropped.
                List<String> parts = StringsKt.split(pc.getArgs()[3], new String[]{","}, false, 0);
                ArrayList<DeviceType> types = new ArrayList<>();
                for (String part : parts) {
                    Integer number = StringsKt.toIntOrNull(part);
                    DeviceType deviceType = DeviceType.Companion.findForValue(number == null ? 0 : number.intValue());
                    if (deviceType != DeviceType.UNKNOWN) {
                        types.add(deviceType);
                    }
                }
                // An empty device list means every device may handle the command
                if (!types.isEmpty()) {
                    boolean supported = false;
                    for (DeviceType type : types) {
                        if (type == product.getDeviceType()) {
                            supported = true;
                            break;
                        }
                    }
                    if (!supported) {
                        Logger2 logger = Logger2.getInstance();
                        StringBuilder message = TextBuilder.create("no support device(").append(pc.getArgs()[1]).append(')');
                        logger.logDebug(message.toString());
                        // The refusal reply echoes the requested value with status "0".
                        byte[] buffer = CommandCodec.INSTANCE.encodeArgs(pc.getCmd(), pc.getArgs()[0], pc.getArgs()[1], pc.getArgs()[2], "0");
                        product.dispatch(LinkType2.Android, buffer);
                        return;
                    }
                }
            }
            try {
                // Writes the value as UTF-8 text in place of the file's contents, then reads the
                // file back, so the reply carries what the file now holds rather than what was
                // asked for.
                FilesKt.writeText(new File(pc.getArgs()[1]), pc.getArgs()[2], Charsets.UTF_8);
                // Line breaks are removed and surrounding whitespace trimmed, so a file holding
                // "1\n" yields "1".
                String linkData = StringsKt.trim(StringsKt.replace(StringsKt.replace(FilesKt.readText(new File(pc.getArgs()[1]), Charsets.UTF_8), "\r", "", false), "\n", "", false)).toString();
                byte[] buffer2 = CommandCodec.INSTANCE.encodeArgs(pc.getCmd(), pc.getArgs()[0], pc.getArgs()[1], linkData, "1");
                product.dispatch(LinkType2.Android, buffer2);
            } catch (Exception e) {
                // Any exception from the write or the read-back sends the requested value back
                // with status "0".
                byte[] buffer3 = CommandCodec.INSTANCE.encodeArgs(pc.getCmd(), pc.getArgs()[0], pc.getArgs()[1], pc.getArgs()[2], "0");
                product.dispatch(LinkType2.Android, buffer3);
            }
        } else {
            // On the read path the device list is the third argument.
            if (pc.getArgs()[2].length() > 0) {
                List<String> parts2 = StringsKt.split(pc.getArgs()[2], new String[]{","}, false, 0);
                ArrayList<DeviceType> types2 = new ArrayList<>();
                for (String part : parts2) {
                    Integer number = StringsKt.toIntOrNull(part);
                    DeviceType deviceType2 = DeviceType.Companion.findForValue(number == null ? 0 : number.intValue());
                    if (deviceType2 != DeviceType.UNKNOWN) {
                        types2.add(deviceType2);
                    }
                }
                if (!types2.isEmpty()) {
                    boolean supported2 = false;
                    for (DeviceType type : types2) {
                        if (type == product.getDeviceType()) {
                            supported2 = true;
                            break;
                        }
                    }
                    if (!supported2) {
                        Logger2 logger2 = Logger2.getInstance();
                        StringBuilder message2 = TextBuilder.create("no support device(").append(pc.getArgs()[1]).append(')');
                        logger2.logDebug(message2.toString());
                        // Unsupported or failed reads report "0" as the value as well as the
                        // status, so a value of "0" on its own does not signal success.
                        byte[] buffer4 = CommandCodec.INSTANCE.encodeArgs(pc.getCmd(), pc.getArgs()[0], pc.getArgs()[1], "0", "0");
                        product.dispatch(LinkType2.Android, buffer4);
                        return;
                    }
                }
            }
            try {
                String linkData2 = StringsKt.trim(StringsKt.replace(StringsKt.replace(FilesKt.readText(new File(pc.getArgs()[1]), Charsets.UTF_8), "\r", "", false), "\n", "", false)).toString();
                byte[] buffer5 = CommandCodec.INSTANCE.encodeArgs(pc.getCmd(), pc.getArgs()[0], pc.getArgs()[1], linkData2, "1");
                product.dispatch(LinkType2.Android, buffer5);
            } catch (Exception e2) {
                byte[] buffer6 = CommandCodec.INSTANCE.encodeArgs(pc.getCmd(), pc.getArgs()[0], pc.getArgs()[1], "0", "0");
                product.dispatch(LinkType2.Android, buffer6);
            }
        }
    }

    /**
     * Builds SET with the level as "1" or "0" and the type values joined by commas; types with
     * values 2 and 5 give "2,5". A null array gives an empty list, which handleCommand treats as
     * no restriction.
     */
    public final byte[] buildSetCommand(String gpioNum, boolean level, DeviceType[] supportedType) {
        Intrinsics.checkNotNullParameter(gpioNum, "gpioNum");
        StringBuilder sb = new StringBuilder();
        if (supportedType != null) {
            int index = 0;
            int position = 0;
            int length = supportedType.length;
            while (index < length) {
                DeviceType type = supportedType[index];
                index++;
                // Only the first type, at position 0, is written without a leading comma.
                int current = position;
                position++;
                sb.append(current == 0 ? String.valueOf(type.getValue()) : Intrinsics.stringPlus(",", Integer.valueOf(type.getValue())));
            }
        }
        CommandCodec commandCodec = CommandCodec.INSTANCE;
        String[] args = new String[4];
        args[0] = "SET";
        args[1] = gpioNum;
        args[2] = level ? "1" : "0";
        String text = sb.toString();
        Intrinsics.checkNotNullExpressionValue(text, "sb.toString()");
        args[3] = text;
        return commandCodec.encodeArgs("GPIO", args);
    }

    /**
     * Joins the types the same way as buildSetCommand, but sends three arguments and no level,
     * matching the GET layout that handleCommand reads.
     */
    public final byte[] buildGetCommand(String gpioNum, DeviceType[] supportedType) {
        Intrinsics.checkNotNullParameter(gpioNum, "gpioNum");
        StringBuilder sb = new StringBuilder();
        if (supportedType != null) {
            int index = 0;
            int position = 0;
            int length = supportedType.length;
            while (index < length) {
                DeviceType type = supportedType[index];
                index++;
                int current = position;
                position++;
                sb.append(current == 0 ? String.valueOf(type.getValue()) : Intrinsics.stringPlus(",", Integer.valueOf(type.getValue())));
            }
        }
        CommandCodec commandCodec = CommandCodec.INSTANCE;
        String[] args = new String[3];
        args[0] = "GET";
        args[1] = gpioNum;
        String text = sb.toString();
        Intrinsics.checkNotNullExpressionValue(text, "sb.toString()");
        args[2] = text;
        return commandCodec.encodeArgs("GPIO", args);
    }
}

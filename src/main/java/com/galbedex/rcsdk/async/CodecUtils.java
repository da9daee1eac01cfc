/*
 * Helper methods for encoding: an XOR checksum over a byte frame, random digit strings, a
 * character substitution table applied forward and backward, and whole-file reading. The
 * substitution map is static and filled only by initReplacements, so both replacement methods see
 * the same table whichever instance calls them.
 */
package com.galbedex.rcsdk.async;

import kotlin.text.StringsKt;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用的编解码工具类，包含编解码所需的各种功能函数
 */
public final class CodecUtils {
    public static final CodecUtils instance = new CodecUtils();
    public static HashMap<String, String> replacements = new HashMap<>();

    /**
     * XORs bytes[0] through bytes[length-2], leaving the last byte out; e.g. {0x01, 0x02, 0x04,
     * 0x7F} gives 0x07. One- or two-byte arrays return bytes[0], and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte checksum(byte[] bytes) {
        byte xor = bytes[0];
        for (int i = 1, size = bytes.length - 1; i < size; i++) {
            xor ^= bytes[i];
        }
        return xor;
    }

    /**
     * 生成随机数字字符串
     *
     * @param length 生成随机字符的长度
     * @return String
     */
    public String randomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        // Each digit is drawn independently from 0 to 9, so leading zeros occur; a length of 0 or
        // less gives an empty string.
        SecureRandom r = new SecureRandom();
        for (int i = 0; i < length; i++) {
            sb.append(r.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Replaces every occurrence of each key with its value, case-sensitively; until
     * initReplacements fills the map the input comes back unchanged.
     */
    public String applyReplacements(String json) {
        for (Map.Entry<String, String> info : replacements.entrySet()) {
            json = StringsKt.replace(json, info.getKey(), info.getValue(), false);
        }
        return json;
    }

    /**
     * Calling it again just overwrites the same entries.
     */
    public void initReplacements() {
        replacements.put("!", "A");
        replacements.put(",", "M");
        replacements.put(".", "D");
        replacements.put("#", "C");
        replacements.put("%", "Q");
        replacements.put("^", "E");
        replacements.put("&", "Z");
        replacements.put("@", "Y");
        replacements.put("(", "R");
    }

    /**
     * Replaces every occurrence of each value letter with its key symbol, case-sensitively.
     */
    public String reverseReplacements(String json) {
        for (Map.Entry<String, String> info : replacements.entrySet()) {
            json = StringsKt.replace(json, info.getValue(), info.getKey(), false);
        }
        return json;
    }

    /**
     * 方法描述： 读取二进制文件（使用输入流）
     *
     * @param fileName
     *            二进制文件名(根据具体情况带地址和后缀)
     * @return byte[] 二进制文件数据(byte[] 而不是 byte[] [])
     */
    public byte[] readFileBytes(String fileName) {
        File file = new File(fileName);
        long len = file.length(); //长度
        // Beyond Integer.MAX_VALUE bytes it prints a message and returns null rather than
        // throwing; a missing file reports length 0 and fails when opened.
        if (len > Integer.MAX_VALUE) {
            //文件太大，无法读取
            System.out.println("file too big...");
            return null;
        }
        //步骤一：新建流
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
            int len2 = (int)len;
            byte[] bytes = new byte[len2];
            //步骤二：读取，结果为读取到末尾(-1,不是b.length)
            int read = 0;
            int numRead;
            // read may return fewer bytes than asked, so the loop continues at the next offset
            // until the buffer is full or the stream returns -1.
            while (read < len2 && (numRead = fis.read(bytes, read, len2 - read)) >= 0) {
                read = read + numRead;
            }
            //判断是否读取到末尾
            if (read != len2) {
                throw new IOException("Could not completely read file " + file.getName());
            }
            //步骤三：关闭资源
            fis.close();
            return bytes;
        } catch (Throwable e) {
            // Any failure, including a checked IOException, is rethrown unchanged without being
            // declared.
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }


}

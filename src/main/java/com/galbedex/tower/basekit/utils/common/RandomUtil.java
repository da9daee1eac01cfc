package com.galbedex.tower.basekit.utils.common;

import java.security.SecureRandom;

/**
 * Random ids: six decimal digits, as the client id the image captcha and SMS code are asked under.
 */
public final class RandomUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    public static String getSixBitRandom() {
        // Zero-padded to six digits, covering 0 to 999999. For example, 42 gives "000042".
        return String.format("%06d", RANDOM.nextInt(1000000));
    }
}

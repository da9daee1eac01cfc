package hex;

/** The hexadecimal digits, lower case, indexed by nibble value. */
public final class HexChars {
    /**
     * Index by nibble value. Example: byte 0x3c gives DIGITS[3] and DIGITS[12], which are "3c".
     */
    public static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexChars() {
    }
}

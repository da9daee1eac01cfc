package com.galbedex.rcsdk.async;

/**
 * Checks a dotted IPv4 address (four decimal parts 0-255) before it is sent to a device.
 */
public final class AddressChecker {
    private AddressChecker() {
    }

    public static boolean isValid(String address) {
        if (address == null) {
            return false;
        }
        // The limit -1 keeps trailing empty parts, so "1.2.3." yields an empty fourth part and
        // fails.
        String[] parts = address.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // The length limit comes before parseInt, so it cannot overflow. Leading zeros such as
            // "010" pass.
            if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(Character::isDigit) || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}

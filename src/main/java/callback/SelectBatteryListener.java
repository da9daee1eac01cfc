package callback;

/**
 * Listener a battery row (SelectBatteryCustom) is handed; the row does not keep it and calls
 * nothing on it.
 */
public interface SelectBatteryListener {
}

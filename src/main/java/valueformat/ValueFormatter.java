package valueformat;

/** Formats plain values for display. */
public interface ValueFormatter {
}

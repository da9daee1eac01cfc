package unitformat;

/** Formats values with their unit for display. */
public interface UnitFormatter {
}

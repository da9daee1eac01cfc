package unitformat;

/** The app's default UnitFormatter. */
public class DefaultUnitFormatter implements UnitFormatter {
}

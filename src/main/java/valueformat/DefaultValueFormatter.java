package valueformat;

/** The app's default ValueFormatter. */
public class DefaultValueFormatter implements ValueFormatter {
}

package app.base;

/**
 * Base of the app's static utility classes (NetworkInfoUtils); it adds no members.
 */
public class BaseUtils {
}

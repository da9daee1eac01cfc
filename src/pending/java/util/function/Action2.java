package util.function;

/**
 * Marker interface with no method, so it cannot take a lambda.
 */
@FunctionalInterface
public interface Action2 {}

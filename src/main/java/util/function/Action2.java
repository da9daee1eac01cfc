/*
 * Empty interface with no methods, usable only as a type.
 */
package util.function;

public interface Action2 {}

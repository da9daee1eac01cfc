/*
 * Binds LengthUnit's self type to YardUnit; adds no members.
 */
package dimension.length;

public interface YardUnit extends LengthUnit<YardUnit> {
}

/*
 * Generic contract for an amount in dimension D that exposes its value, symbol, base unit and
 * converter. Adding a base-unit amount or scaling returns the quantity's own type SELF.
 */
package app.unit;

public interface Quantity<D extends org.beyene.sius.dimension.Dimension<D>, BASE extends Quantity<D, BASE, BASE>, SELF extends Quantity<D, BASE, SELF>> {

    /**
     * 在该数量单位下获取的值.
     */
    double getValue();

    /**
     * 返回该数量的单位符号.
     */
    String getSymbol();

    /**
     * 返回基本数量单位.
     */
    BASE getBaseUnit();

    /**
     * 返回量之间的转换器.
     */
    QuantityConverter<D, BASE, SELF> getConverter();

    SELF plus(BASE other);

    SELF scaleBy(double factor);
}

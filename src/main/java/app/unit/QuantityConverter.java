package app.unit;

/**
 * 定义数量转换逻辑的接口.
 */
public interface QuantityConverter<D extends org.beyene.sius.dimension.Dimension<D>, BASE extends Quantity<D, BASE, BASE>, U extends Quantity<D, BASE, U>> {
}

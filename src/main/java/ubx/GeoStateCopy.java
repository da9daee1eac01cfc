/*
 * Holds read and write positions and an 8192-byte buffer; the Position subclass adds latitude,
 * longitude and altitude.
 */
package ubx;

public class GeoStateCopy {

	public static double degreesPerRadian = 180.0 / Math.PI;

	public int index, length;
	public int readPos = 0;
	public int writePos = 0;
	public final byte[] buffer = new byte[8192];

	public static class Position extends GeoStateCopy {

		public double latitude, longitude, altitude;

		public Position(GeoStateCopyBuilder b) {
		}
	}
}

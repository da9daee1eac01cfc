package ubx;

public class GeoState {

	public static double degreesPerRadian = 180.0 / Math.PI;

	public int index, length;
	public int readPos = 0;
	public int writePos = 0;
	public final byte[] buffer = new byte[8192];

	public static class Position extends GeoState {

		public double latitude, longitude, altitude;

		public Position(GeoStateBuilder b) {
		}
	}

	/** A reference station from an RTCM 1005/1006 frame: ECEF coordinates in 0.0001 m, and when it was read. */
	public static class StationInfo {

		public double ecefX, ecefY, ecefZ;
		public long time = System.currentTimeMillis();
	}
}

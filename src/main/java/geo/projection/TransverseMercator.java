/*
 * Converts a longitude and latitude in decimal degrees into Transverse Mercator easting and
 * northing in meters. The constructor picks the ellipsoid constants, the arc-series coefficients
 * and the zone width, and derives both eccentricities. Callers assign originLongitude (and zone,
 * if wanted), call project(), then call getPoint(). project() leaves its result in the easting and
 * northing fields, which getPoint() reads and rewrites, so this order is needed for each point.
 */
package geo.projection;

import app.model.CoordPair;

/*
 * Coordinate Conversion Library
 *
 * Geographic <-> Transverse Mercator
 *
 * Latitude and Longitude are expressed in decimal format.
 * Easting and Northing are expressed in meters.
 *
 *
 * Ellipsoid (Constructor Parameter, default is 3)
 *
 *      1. +a=6378245.0   +1/f=298.3
 *      2. +a=6378140.0   +1/f=298.257
 *      3. +a=6378137.0   +1/f=298.257223563
 *      4. +a=6378137.0   +1/f=298.257222101
 *
 *
 * Zone Width (Constructor Parameter)
 *
 *      3 or 6 Degree, default is 6
 *
 *
 * Longitude Original (Class Property)
 *
 *      Central Meridian
 *
 *      float, default is 0 (Greenwich)
 *
 *
 * Mercator Abstract
 *
 *      The mercator projection is a cylindrical projection
 *      in which the Y axis is drawn as the natural logarithm
 *      of the tangent of the latitude.
 *
 *
 * Transverse Mercator Notes
 *
 *      Class is setup for use with Universal Transverse Mercator.
 *
 *      Lo / Lon = Longitude
 *      La / Lat = Latitude
 *
 */

public class TransverseMercator {

    public double semiMajorAxis;
    public double inverseFlattening;
    public double eccentricitySquared;
    public double eccentricitySquaredPrime;

    /**
     * Central meridian in degrees, subtracted from the input longitude in project(). The class
     * only ever sets it to 0, so any other meridian must be assigned before projecting.
     */
    public double originLongitude;;
    /**
     * Holds the last input latitude in radians. The local variable of the same name in project()
     * is instead the arc length in meters.
     */
    public double footpointLatitude;
    public double longitudeDelta;
    public double northing;
    public double easting;

    /**
     * Coefficients of the series A·φ(degrees) + B·sin 2φ + C·sin 4φ + D·sin 6φ, which project()
     * evaluates to get the distance from the equator along the meridian, in meters.
     */
    public double arcCoeffA;
    public double arcCoeffB;
    public double arcCoeffC;
    public double arcCoeffD;

    public int ellipsoidId;
    public int zoneWidth;
    public int zone;


    public TransverseMercator(int ellipsoid, int zoneWidth) {

        // Invalid ellipsoid ids and zone widths fall back to 3 and 6 instead of failing, so the
        // switch below always matches a case.
        if (ellipsoid < 1 || ellipsoid > 4)
            this.ellipsoidId = 3;
        else
            this.ellipsoidId = ellipsoid;

        if (zoneWidth != 3 && zoneWidth != 6)
            this.zoneWidth = 6;
        else
            this.zoneWidth = zoneWidth;

        switch (this.ellipsoidId) {
            case 1:
                this.semiMajorAxis     = 6378245.000000;
                this.inverseFlattening = 298.3;
                this.arcCoeffA         = 111134.86108;
                this.arcCoeffB         = -16036.48022;
                this.arcCoeffC         = 16.82805;
                this.arcCoeffD         = -0.02197;
                break;
            case 2:
                this.semiMajorAxis     = 6378140.000000;
                this.inverseFlattening = 298.257;
                this.arcCoeffA         = 111133.00468;
                this.arcCoeffB         = -16038.52818;
                this.arcCoeffC         = 16.83263;
                this.arcCoeffD         = -0.02198;
                break;
            case 3:
                this.semiMajorAxis     = 6378137.000000;
                this.inverseFlattening = 298.257223563;
                this.arcCoeffA         = 111132.95255;
                this.arcCoeffB         = -16038.5084;
                this.arcCoeffC         = 16.8326;
                this.arcCoeffD         = -0.02198;
                break;
            case 4:
                this.semiMajorAxis     = 6378137.000000;
                this.inverseFlattening = 298.257222101;
                this.arcCoeffA         = 111132.95255;
                this.arcCoeffB         = -16038.5084;
                this.arcCoeffC         = 16.8326;
                this.arcCoeffD         = -0.02198;
                break;
        }


        /*
         * Class Properties
         */

        double flatteningRatio = (this.inverseFlattening - 1.00) / this.inverseFlattening;
        // flatteningRatio is 1 - f, the ratio of the minor to the major axis, so e² = 1 - (b/a)²
        // and e'² = (a/b)² - 1. With 1/f = 298.257223563 this gives e² ≈ 0.00669438 and e'² ≈
        // 0.00673950.
        this.eccentricitySquared      = 1 - flatteningRatio * flatteningRatio;
        double inverseFlatteningRatio = this.inverseFlattening / (this.inverseFlattening - 1.00);
        this.eccentricitySquaredPrime = inverseFlatteningRatio * inverseFlatteningRatio - 1;

        this.footpointLatitude = 0;
        this.originLongitude   = 0;
        this.longitudeDelta    = 0;

        this.easting  = 0;
        this.northing = 0;

        this.zone = 0;

    }


    /**
     * Central meridian in degrees for a zone number. 6-degree zones use zone*6 - 3 (zone 20 gives
     * 117), and 3-degree zones use zone*3 (zone 39 gives 117). The 0 fallback is reached only if
     * the public zoneWidth field is later set to another value. The result is not stored in
     * originLongitude, so the caller must assign it.
     */
    public double zoneCentralMeridian(int zone)
    {
        double Lo = 0;

        if (this.zoneWidth == 6)
            Lo = (zone * 6) - 3;
        else if (this.zoneWidth == 3)
            Lo = zone * 3;

        return Lo;
    }


    public void project(double Lon, double Lat) {

        /*
         * Deflections
         */

        this.longitudeDelta = (Lon - this.originLongitude) * (Math.PI / 180.0);

        this.footpointLatitude = (Lat * (Math.PI / 180.0));

        /*
         * Footpoint Latitude
         */

        double footpointLatitudeSin  = 0;
        double footpointLatitudeCos  = 0;
        double footpointLatitudeTan  = 0;

        // 57.29577951308232 is 180/π, which turns the radian latitude back into degrees for the
        // first term of the arc series. The sine terms take radians directly.
        double footpointLatitudeEq1 = 57.29577951308232 * this.footpointLatitude;
        footpointLatitudeEq1 *= this.arcCoeffA;

        double footpointLatitudeEq2 = Math.sin(this.footpointLatitude * 2.0);
        footpointLatitudeEq2 *= this.arcCoeffB;

        double footpointLatitudeEq3 = Math.sin(this.footpointLatitude * 4.0);
        footpointLatitudeEq3 *= this.arcCoeffC;

        double footpointLatitudeEq4 = Math.sin(this.footpointLatitude * 6.0);
        footpointLatitudeEq4 *= this.arcCoeffD;

        // Distance along the meridian in meters. It is added to the northing at the end, so at
        // latitude 0 it is 0.
        double footpointLatitude = footpointLatitudeEq1 + footpointLatitudeEq2 + footpointLatitudeEq3 + footpointLatitudeEq4;

        footpointLatitudeSin = Math.sin(this.footpointLatitude);
        footpointLatitudeCos = Math.cos(this.footpointLatitude);
        footpointLatitudeTan = Math.tan(this.footpointLatitude);

        // Shared terms: longitude deflection scaled by cos, eta squared, tan squared and radius of curvature
        double deltaCos = this.longitudeDelta * footpointLatitudeCos;
        double eta2 = footpointLatitudeCos * footpointLatitudeCos * this.eccentricitySquaredPrime;
        double tan2 = footpointLatitudeTan * footpointLatitudeTan;
        double radius = this.semiMajorAxis / Math.sqrt(1.0 - this.eccentricitySquared * footpointLatitudeSin * footpointLatitudeSin);

        /*
         * Easting
         */

        double easting;

        // Builds N·(lc + (1 - t² + η²)·lc³/6 + (5 - 18t² + t⁴ + 14η² - 58η²t²)·lc⁵/120) term by
        // term, with t = tan φ, lc = deltaCos and N = radius.
        double easting1 = 5.0;
        easting1 -= (18.0 * footpointLatitudeTan * footpointLatitudeTan);
        easting1 += Math.pow(footpointLatitudeTan, 4.0);
        easting1 += (14.0 * eta2);
        easting1 -= (eta2 * 58.0 * footpointLatitudeTan * footpointLatitudeTan);
        easting1 *= Math.pow(deltaCos, 5.0);
        easting1 /= 120.0;

        double easting2 = 1.0;
        easting2 -= tan2;
        easting2 += eta2;
        easting2 *= Math.pow(deltaCos, 3.0);
        easting2 /= 6.0;

        easting = easting1 + (easting2 + deltaCos);
        easting *= radius;

        /*
         * Northing
         */

        double northing;

        // Builds M + N·t·(lc²/2 + (5 - t² + 9η² + 4η⁴)·lc⁴/24 + (61 - 58t² + t⁴)·lc⁶/720), where M
        // is the arc length computed above.
        double northing1 = 61.0;
        northing1 -= (footpointLatitudeTan * 58.0 * footpointLatitudeTan);
        northing1 += Math.pow(footpointLatitudeTan, 4.0);
        northing1 *= Math.pow(deltaCos, 6.0);
        northing1 /= 720.0;

        double northing2 = 5.00;
        northing2 -= tan2;
        northing2 += (9.00 * eta2);
        northing2 += (eta2 * 4.00 * eta2);
        northing2 *= Math.pow(deltaCos, 4.0);
        northing2 /= 24.0;

        northing = northing1 + (northing2 + deltaCos * deltaCos / 2.0);
        northing *= radius * footpointLatitudeTan;
        northing += footpointLatitude;

        this.easting  = easting;
        this.northing = northing;

        // The false easting of 500,000 m keeps points west of the central meridian positive. A
        // point on the central meridian at latitude 0 ends with easting 500000 and northing 0.
        this.easting += 500000.0;

    }


    /**
     * Returns northing first. The zone offset is added to the easting magnitude and the sign is
     * reapplied: easting 500000 in zone 50 gives 50500000 as the second value. The easting field
     * keeps its absolute value after the call.
     */
    public CoordPair getPoint() {

        /*
         * Finish Easting / Northing
         */

        int signEasting = (this.easting >= 0) ? 1 : -1;

        this.easting *= signEasting;

        return new CoordPair(this.northing, (this.easting + 1000000 * this.zone) * signEasting);

    }


}

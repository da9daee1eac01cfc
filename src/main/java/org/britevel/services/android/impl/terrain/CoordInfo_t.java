/*
 * A latitude/longitude/altitude point tagged with a coordType (entry, interior terrain or exit);
 * its altitude helpers change the point in place and return it for chaining.
 */
package org.britevel.services.android.impl.terrain;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;

/** 带坐标类型的经纬高坐标 */
public class CoordInfo_t extends LatLongAlt {
    public static final int SurveyEntry = 1;/** 进点 */
    public static final int InteriorTerrainAdded = 2; /** 测绘区域内部，添加地形信息 */
    public static final int SurveyExit = 3;/** 出点 */
    public int coordType;

    public CoordInfo_t(LatLong other, double altitude, int coordType) {
        super(other, altitude);
        this.coordType = coordType;
    }

    /**
     * Changes this point; for example, altitude 10 with addAltitude 5 becomes 15.
     */
    public CoordInfo_t addMyAltitude(double addAltitude) {
        setAltitude(this.getAltitude() + addAltitude);
        return this;
    }

    public CoordInfo_t toActualHeight(double offset) {
        //转正真正高度
        setAltitude(this.getAltitude() - offset);
        return this;
    }

    @Override
    public String toString() {
        return "LatLongAlt{" +
                super.toString() +
                ", coordType=" + coordType +
                '}';
    }
}

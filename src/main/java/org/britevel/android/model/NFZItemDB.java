/*
 * Stores no-fly-zone records through LitePal, each filed under an integer key for the 2° by 2°
 * grid cell it lies in, and finds the records around a map center. calculateLatLngKey turns a
 * point into that key. searchNoFlyZoneDataAsync asks for the center cell and its eight neighbours,
 * then hands the rows, with their sub-area lists loaded, to the caller's callback. isMoveMap
 * compares the keys of two points so a caller can skip a new query while the center stays in one
 * cell.
 */
package org.britevel.android.model;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.callback.FindMultiCallback;

public class NFZItemDB extends LitePalSupport implements Serializable {
    private int areaId;
    /**
     * Grid cell key from calculateLatLngKey; the neighbour query matches rows on this column.
     */
    private int latLngKey;
    private String name;
    private int level;
    private int type;
    private List<NFZItemAreaDB> subAreas;

    public static void searchNoFlyZoneDataAsync(LatLong lastCenterPoint, FindMultiCallback<NFZItemDB> listen){
        // A null center returns before any query, so listen is never called.
        if(lastCenterPoint == null){
            return;
        }
        double lging = lastCenterPoint.getLongitude();
        double lat = lastCenterPoint.getLatitude();
        int latLngKeyCenter = calculateLatLngKey(lging, lat);

        // Query the center cell and its eight neighbouring cells
        LitePal.where("latLngKey in (?,?,?,?,?,?,?,?,?)",
                latLngKeyCenter + "",
                (latLngKeyCenter + 1000) + "",
                (latLngKeyCenter - 1000) + "",
                (latLngKeyCenter + 1) + "",
                (latLngKeyCenter - 1) + "",
                (latLngKeyCenter + 1001) + "",
                (latLngKeyCenter - 1001) + "",
                (latLngKeyCenter - 999) + "",
                (latLngKeyCenter + 999) + "").findAsync(NFZItemDB.class, true).listen(listen);
    }

    /**
     * Latitude index times 1000 plus longitude index, each index counting 2° steps up from -90 and
     * -180. For example, lat 40 and lng 116 give 1000*65 + 148 = 65148. The longitude index stays
     * within 0..180, so adding 1 moves one cell east and adding 1000 moves one cell north; the
     * ±999 and ±1001 neighbour keys rely on this.
     */
    public static int calculateLatLngKey(double lging, double lat){
        return (int) (1000*Math.floor((lat+90)/2) + Math.floor((lging+180)/2) );
    }

    /**
     * Returns true when the new point is null or lies in a different cell from lastCenterPoint,
     * and false only when both keys match; lastCenterPoint must be non-null.
     */
    public static boolean isMoveMap(LatLong lastCenterPoint, LatLong gaoDeLatLng){
        if(gaoDeLatLng == null){
            return true;
        }
        int latLngKey = calculateLatLngKey(lastCenterPoint.getLongitude(), lastCenterPoint.getLatitude());
        int latLngKeyCenter = calculateLatLngKey(gaoDeLatLng.getLongitude(), gaoDeLatLng.getLatitude());
        if(latLngKey == latLngKeyCenter){
            return false;
        }
        return true;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getLatLngKey() {
        return latLngKey;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public List<NFZItemAreaDB> getSubAreas() {
        return subAreas;
    }

    public int getType() {
        return type;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setLatLngKey(int latLngKey) {
        this.latLngKey = latLngKey;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubAreas(List<NFZItemAreaDB> subAreas) {
        this.subAreas = subAreas;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "NFZItemDB{" +
                "areaId=" + areaId +
                ", latLngKey='" + latLngKey + '\'' +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", type=" + type +
                ", subAreas=" + subAreas +
                '}';
    }
}

package org.britevel.services.android.impl.terrain;

import org.litepal.crud.LitePalSupport;

/**
 * One cached terrain tile (a 0.01 degree cell) in the LitePal table: its key, corners, grid size,
 * the elevation carpet as JSON rows and when it was saved. TerrainManager reads it before asking
 * the elevation service; TileElevationCallback writes it.
 */
public class TerrainTileDB extends LitePalSupport {
    /**
     * LitePal maps each private field to a column, so renaming or retyping a field changes the
     * stored table. tileKey is what a tile is looked up by.
     */
    private String tileKey;
    /**
     * Corners in degrees; north-east minus south-west spans the 0.01 degree cell.
     */
    private double southWestLat;
    private double southWestLon;
    private double northEastLat;
    private double northEastLon;
    /**
     * The elevation rows as JSON text; gridSizeLat and gridSizeLon give the row and column counts
     * it is read with.
     */
    private String carpet;
    private int gridSizeLat;
    private int gridSizeLon;
    /**
     * Kept as text, so any ordering on it is a string ordering.
     */
    private String date;

    public String getTileKey() {
        return tileKey;
    }

    public void setTileKey(String tileKey) {
        this.tileKey = tileKey;
    }

    public double getSouthWestLat() {
        return southWestLat;
    }

    public void setSouthWestLat(double southWestLat) {
        this.southWestLat = southWestLat;
    }

    public double getSouthWestLon() {
        return southWestLon;
    }

    public void setSouthWestLon(double southWestLon) {
        this.southWestLon = southWestLon;
    }

    public double getNorthEastLat() {
        return northEastLat;
    }

    public void setNorthEastLat(double northEastLat) {
        this.northEastLat = northEastLat;
    }

    public double getNorthEastLon() {
        return northEastLon;
    }

    public void setNorthEastLon(double northEastLon) {
        this.northEastLon = northEastLon;
    }

    public String getCarpet() {
        return carpet;
    }

    public void setCarpet(String carpet) {
        this.carpet = carpet;
    }

    public int getGridSizeLat() {
        return gridSizeLat;
    }

    public void setGridSizeLat(int gridSizeLat) {
        this.gridSizeLat = gridSizeLat;
    }

    public int getGridSizeLon() {
        return gridSizeLon;
    }

    public void setGridSizeLon(int gridSizeLon) {
        this.gridSizeLon = gridSizeLon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

/*
 * Mission item that keeps a recorded track of LatLongAlt points and derives two lists from it:
 * updateGrid sets polygonPoints to the four corners of the track's bounding box and gridPoints to
 * the track simplified by RangeUtils.simplify, with trackTolerance scaled down by 1E7. The item
 * crosses processes through the Parcel constructor and writeToParcel, which must keep one field
 * order. copy, clone and copyFrom build separate point lists. createBuilder hands the tolerance,
 * the flag and the raw and polygon lists to FlyTrackData; gridPoints is not passed.
 */
package com.raltatix.services.android.lib.drone.mission.item.complex;

import android.os.Parcel;
import android.os.Parcelable;

import builders.FlyTrackData;

import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.util.LatLongBounds;

import geo.RangeUtils;

import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FlyTrack
  extends MissionItem
  implements MissionItem.Copyable<FlyTrack>
{
  public static final Parcelable.Creator<FlyTrack> CREATOR = new Parcelable.Creator() {

    public FlyTrack createFromParcel(Parcel paramParcel) { return new FlyTrack(paramParcel); }





    public FlyTrack[] newArray(int paramInt) { return new FlyTrack[paramInt]; }
  };
  public boolean enableAddTakeOffAndRTL;
  public  List<LatLongAlt> gridPoints = new ArrayList<>();
  public  List<LatLongAlt> polygonPoints = new ArrayList<>();
  public  List<LatLongAlt> rawPoints = new ArrayList<>();
  /**
   * Integer tolerance for simplifying the track; updateGrid divides it by 1E7, so the default 200
   * becomes 2.0E-5.
   */
  public int  trackTolerance = 200;
  
  public FlyTrack() { super(MissionItemType.FLY_TRACK); }
 

  /**
   * Reads fields in exactly the order writeToParcel writes them after the MissionItem part:
   * tolerance int, flag byte, then the raw, polygon and grid lists. Reordering either side
   * corrupts every later field.
   */
  private FlyTrack(Parcel paramParcel) {
    super(paramParcel);
    boolean b = false;
    trackTolerance = paramParcel.readInt();
    // Any nonzero byte reads as true.
    enableAddTakeOffAndRTL = (paramParcel.readByte() != 0) ? true : b;
    paramParcel.readTypedList(rawPoints, LatLongAlt.CREATOR);
    paramParcel.readTypedList(polygonPoints, LatLongAlt.CREATOR);
    paramParcel.readTypedList(gridPoints, LatLongAlt.CREATOR);
  }

  public MissionItem copy() {
    FlyTrack flyTrack = new FlyTrack();
    flyTrack.copyFrom(this);
    return flyTrack;
  }

  public Object clone() {
    return copy();
  }

  /**
   * Builds a new list of new LatLongAlt objects, one per source point, so edits to the copy do not
   * reach the source. The source list must not be null, because the loop would throw.
   */
  public final List<LatLongAlt> copyPoints(List<LatLongAlt> paramList) {
    ArrayList arrayList = new ArrayList();
    for (LatLongAlt latLongAlt : paramList) {
      arrayList.add(new LatLongAlt(latLongAlt));
    }
    return arrayList;
  }

  public TerrainPointEntry createBuilder(TerrainPointHolder paramTerrainPointHolder) {
    return new FlyTrackData(paramTerrainPointHolder, trackTolerance,enableAddTakeOffAndRTL, rawPoints, polygonPoints);
  }

  public boolean equals(Object paramObject) {
    if (this == paramObject) {
      return true;
    }
    if (!(paramObject instanceof FlyTrack)) {
      return false;
    }
    if (!super.equals(paramObject)) {
      return false;
    }
    FlyTrack flyTrack = (FlyTrack) paramObject;
    if (flyTrack.trackTolerance != trackTolerance) {
      return false;
    }
    if (flyTrack.enableAddTakeOffAndRTL != enableAddTakeOffAndRTL) {
      return false;
    }
    if (!Objects.equals(rawPoints, flyTrack.rawPoints)) {
      return false;
    }
    if (!Objects.equals(polygonPoints, flyTrack.polygonPoints)) {
      return false;
    }
    return Objects.equals(gridPoints, flyTrack.gridPoints);
  }

  public int hashCode() {
    // Hashes the same fields that equals compares, in one 31-multiplier chain, so equal items get
    // equal hashes.
    int i = 31 * (31 * (31 * super.hashCode() + trackTolerance) + (enableAddTakeOffAndRTL ? 1 : 0));
    List<LatLongAlt> list = rawPoints;
    int j = 0;
    int k = 31 * (i + ((list != null) ? list.hashCode() : 0));
    List<LatLongAlt> list1 = polygonPoints;
    int m = 31 * (k + ((list1 != null) ? list1.hashCode() : 0));
    List<LatLongAlt> list2 = gridPoints;
    if (list2 != null) {
      j = list2.hashCode();
    }
    return m + j;
  }

  /**
   * Allows at most 499 grid points: 499 passes, 500 fails.
   */
  public boolean isGridSizeValid() {
    return (gridPoints.size() < 500);
  }

  /**
   * Copies only FlyTrack's own fields and leaves inherited MissionItem state untouched. Each list
   * is replaced rather than filled, so lists handed out earlier still hold the old points.
   */
  public void copyFrom(FlyTrack flyTrack) {
    trackTolerance = flyTrack.trackTolerance;
    enableAddTakeOffAndRTL = flyTrack.enableAddTakeOffAndRTL;
    rawPoints = copyPoints(flyTrack.rawPoints);
    polygonPoints = copyPoints(flyTrack.polygonPoints);
    gridPoints = copyPoints(flyTrack.gridPoints);
  }
  
  public void updateGrid() {
    // With no raw points nothing changes, so polygon and grid lists from an earlier call stay in
    // place.
    if (rawPoints.size() > 0) {
      // The polygon is the bounding box of the raw points; the grid is the simplified track.
      LatLongBounds bounds = LatLongBounds.fromPoints(rawPoints, false);
      double latitude = bounds.southWest.getLatitude();
      double longitude1 = bounds.southWest.getLongitude();
      double latitude2 = bounds.northEast.getLatitude();
      double longitude2 = bounds.northEast.getLongitude();
      polygonPoints.clear();
      // Corners run south-east, south-west, north-west, north-east at altitude 0. For example,
      // bounds from (10,20) to (11,21) give (10,21), (10,20), (11,20) and (11,21).
      polygonPoints.add(new LatLongAlt(latitude, longitude2, 0.0));
      polygonPoints.add(new LatLongAlt(latitude, longitude1, 0.0));
      polygonPoints.add(new LatLongAlt(latitude2, longitude1, 0.0));
      polygonPoints.add(new LatLongAlt(latitude2, longitude2, 0.0));
      gridPoints.clear();
      // The int tolerance divided by the double 1E7 is floating-point division, so 200 gives
      // 2.0E-5 rather than 0.
      gridPoints.addAll(RangeUtils.simplify(rawPoints, this.trackTolerance / 1E7));
    }
  }

  public String toString() {
    StringBuilder f = new StringBuilder("FlyTrack{");
    f.append(super.toString());
    f.append("trackTolerance=");
    f.append(trackTolerance);
    f.append(", enableAddTakeOffAndRTL=");
    f.append(enableAddTakeOffAndRTL);
    f.append(", rawPoints=");
    // Prints the raw point count, not the points themselves.
    f.append(rawPoints.size());
    f.append('}');
    return f.toString();
  }

  public void writeToParcel(Parcel paramParcel, int paramInt) {
    super.writeToParcel(paramParcel, paramInt);
    paramParcel.writeInt(trackTolerance);
    paramParcel.writeByte((byte)(enableAddTakeOffAndRTL ? 1 : 0));
    paramParcel.writeTypedList(rawPoints);
    paramParcel.writeTypedList(polygonPoints);
    paramParcel.writeTypedList(gridPoints);
  }
}

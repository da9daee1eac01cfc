/*
 * Mission item for scanning around a structure from a centre coordinate. radius, heightStep,
 * stepsCount and crossHatch describe the scan, and surveyDetail holds the camera settings.
 * createBuilder copies these into a CylindricalSurveyData and truncates the two double sizes to
 * int. The copy constructor lets the base copy its part first and then calls copyFrom. Parceling
 * relies on the Parcel constructor reading fields in writeToParcel's order, and equals and
 * hashCode cover the same fields, including path.
 */
package com.raltatix.services.android.lib.drone.mission.item.complex;

import android.os.Parcel;
import android.os.Parcelable;

import scanners.CylindricalSurveyData;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.spatial.BaseSpatialItem;

import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StructureScanner
  extends BaseSpatialItem
  implements MissionItem.Copyable<StructureScanner>
{
  public static final Parcelable.Creator<StructureScanner> CREATOR = new Parcelable.Creator() {
      public StructureScanner createFromParcel(Parcel param1Parcel) {
        return new StructureScanner(param1Parcel);
      }
      public StructureScanner[] newArray(int param1Int) { return new StructureScanner[param1Int]; }
      };
  /**
   * Path points; each copyFrom replaces this list with a new one rather than filling it.
   */
  public  List<LatLong> path;
  public  boolean crossHatch = false;
  public  double heightStep = 5.0D;
  public  double radius = 10.0D;
  /**
   * Final, so copies and parcel reads copy values into this instance instead of replacing it.
   */
  public final  SurveyDetail surveyDetail;
  public  int stepsCount = 2;
  
  public StructureScanner() {
    super(MissionItemType.STRUCTURE_SCANNER);
    this.surveyDetail = new SurveyDetail();
    this.path = new ArrayList();
   
  }
  
  private StructureScanner(Parcel paramParcel) {
    super(paramParcel);
    this.surveyDetail = new SurveyDetail();
    this.path = new ArrayList();
    
    // Read order must match writeToParcel after the BaseSpatialItem part: radius, heightStep,
    // stepsCount, the crossHatch byte, surveyDetail, then path.
    this.radius = paramParcel.readDouble();
    this.heightStep = paramParcel.readDouble();
    this.stepsCount = paramParcel.readInt();
    boolean bool = false;
    if (paramParcel.readByte() != 0) {
      bool = true;
    }
    this.crossHatch = bool;
    this.surveyDetail.copyFrom((SurveyDetail)paramParcel.readParcelable(SurveyDetail.class.getClassLoader()));
    paramParcel.readTypedList(this.path, LatLong.CREATOR);
  }
  
  /**
   * surveyDetail must exist before copyFrom runs, because copyFrom copies into it; the path list
   * created here is then replaced.
   */
  public StructureScanner(StructureScanner paramStructure) {
    super(paramStructure);
    this.surveyDetail = new SurveyDetail();
    this.path = new ArrayList();
    
    copyFrom(paramStructure);
  }

  public Object clone() {
    return new StructureScanner(this);
  }
  
  public MissionItem copy() {
    return new StructureScanner(this);
  }
 
  public TerrainPointEntry createBuilder(TerrainPointHolder paramTerrainPointHolder) {
    CylindricalSurveyData cylindricalSurveyData = new CylindricalSurveyData(paramTerrainPointHolder, coordinate);
    // The casts truncate toward zero, so a radius of 10.9 becomes 10 and a heightStep of 5.5
    // becomes 5.
    cylindricalSurveyData.radius = (int)radius;
    cylindricalSurveyData.stepsCount = stepsCount;
    cylindricalSurveyData.heightStep = (int)heightStep;
    cylindricalSurveyData.crossHatch = crossHatch;
    cylindricalSurveyData.surveyDetail.copyFrom(this.surveyDetail);
    return cylindricalSurveyData;
  }
 
  public boolean equals(Object paramObject) {
    if (this == paramObject) {
      return true;
    }
    if (!(paramObject instanceof StructureScanner)) {
      return false;
    }
    if (!super.equals(paramObject)) {
      return false;
    }
    StructureScanner StructureScanner = (StructureScanner)paramObject;
    // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which matches
    // the doubleToLongBits hashing.
    if (Double.compare(StructureScanner.radius, this.radius) != 0) {
      return false;
    }
    if (Double.compare(StructureScanner.heightStep, this.heightStep) != 0) {
      return false;
    }
    if (this.stepsCount != StructureScanner.stepsCount) {
      return false;
    }
    if (this.crossHatch != StructureScanner.crossHatch) {
      return false;
    }
    if (!Objects.equals(this.surveyDetail, StructureScanner.surveyDetail)) {
      return false;
    }
    return Objects.equals(this.path, StructureScanner.path);
  }

  /**
   * Copies only the scanner fields; BaseSpatialItem state such as the coordinate comes from the
   * copy constructor's super call. Path points are rebuilt as new LatLong objects, and the source
   * path must not be null.
   */
  public void copyFrom(StructureScanner paramStructure) {
    this.radius = paramStructure.radius;
    this.heightStep = paramStructure.heightStep;
    this.stepsCount = paramStructure.stepsCount;
    this.crossHatch = paramStructure.crossHatch;
    this.surveyDetail.copyFrom(paramStructure.surveyDetail);
    List<LatLong> paramList = paramStructure.path;
    ArrayList arrayList = new ArrayList();
    for (LatLong latLong : paramList) { arrayList.add(new LatLong(latLong)); }
    this.path = arrayList;
  }

  public int hashCode() {
    int i = 31 * super.hashCode();
    long l = Double.doubleToLongBits(this.radius);
    // Folds each double's 64 bits to 32 by XORing the high half into the low half before the usual
    // multiply by 31.
    int j = 31 * (i + (int)(l ^ l >>> 32L));
    l = Double.doubleToLongBits(this.heightStep);
    int k = 31 * (31 * (31 * (j + (int)(l ^ l >>> 32L)) + this.stepsCount) + (this.crossHatch ? 1 : 0));
    SurveyDetail surveyDetail = this.surveyDetail;
    int m = 0;
    int n = 31 * (k + ((surveyDetail != null) ? surveyDetail.hashCode() : 0));
    List<LatLong> list = this.path;
    if (list != null) {
      m = list.hashCode();
    }
    return n + m;
  }

  /**
   * Prints the full path list, so long paths give long strings.
   */
  public String toString() {
    StringBuilder f = new StringBuilder("StructureScanner{");
    f.append("crossHatch=");
    f.append(this.crossHatch);
    f.append(", radius=");
    f.append(radius);
    f.append(", heightStep=");
    f.append(heightStep);
    f.append(", stepsCount=");
    f.append(stepsCount);
    f.append(", surveyDetail=");
    f.append(surveyDetail);
    f.append(", path=");
    f.append(path);
    f.append(", ");
    f.append(super.toString());
    f.append('}');
    return f.toString();
  }

  public void writeToParcel(Parcel paramParcel, int paramInt) {
    super.writeToParcel(paramParcel, paramInt);
    paramParcel.writeDouble(this.radius);
    paramParcel.writeDouble(this.heightStep);
    paramParcel.writeInt(this.stepsCount);
    paramParcel.writeByte((byte)(this.crossHatch ? 1 : 0));
    paramParcel.writeParcelable(this.surveyDetail, 0);
    paramParcel.writeTypedList(this.path);
  }
}

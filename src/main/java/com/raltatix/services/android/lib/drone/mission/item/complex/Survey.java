/*
 * Polygon survey mission item. originalPoints and polygonPoints describe the area, gridPoints and
 * cameraLocations hold flight and photo points, and surveyDetail holds the altitude or resolution
 * settings. The constructors set defaults by runtime class, and the Parcel constructor then
 * overwrites them with parceled values in writeToParcel's order. copy, clone and copyFrom build
 * separate point lists, and createBuilder passes the area points, camera flag and detail to
 * SurveyData2. GroundSurvey and SplineSurvey reuse all of this and change only the type, the
 * defaults and the builder.
 */
package com.raltatix.services.android.lib.drone.mission.item.complex;

import android.os.Parcel;
import android.os.Parcelable;

import builders.SurveyData2;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Survey
  extends MissionItem
  implements MissionItem.Copyable<Survey>
{
  public static final Parcelable.Creator<Survey> CREATOR = new Parcelable.Creator() {
      public Survey createFromParcel(Parcel param1Parcel) {
        return new Survey(param1Parcel);
      }

      public Survey[] newArray(int param1Int) {
        return new Survey[param1Int];
      }
    };
  
  public List<LatLong> cameraLocations;
  public  List<LatLong> gridPoints;
  public  boolean isValid;
  public  List<LatLong> originalPoints;
  public  double polygonArea;
  public  List<LatLong> polygonPoints;
  public boolean startCameraBeforeFirstWaypoint;

  /**
   * Final and created by its field initializer before each constructor body runs, so the defaults
   * below and copyFrom always write into this one instance.
   */
  public final SurveyDetail surveyDetail = new SurveyDetail();
  
  public Survey() { this(MissionItemType.SURVEY); }
  
  /**
   * The instanceof check sees the runtime class even while a subclass is still being built. A
   * GroundSurvey therefore gets a ground resolution of 2.0, and every other survey gets an
   * altitude of 50.
   */
  public Survey(MissionItemType paramMissionItemType) {
    super(paramMissionItemType);
    // Ground surveys default to a ground resolution, all others to an altitude.
    if (this instanceof GroundSurvey) {
      this.surveyDetail.setGroundResolution(2.0D);
    }
    else {
      this.surveyDetail.setAltitude(50.0D);
    } 
    this.originalPoints = new ArrayList();
    this.polygonPoints = new ArrayList();
    this.gridPoints = new ArrayList();
    this.cameraLocations = new ArrayList();
  }
  
  public Survey(Parcel paramParcel) {
    super(paramParcel);
    if (this instanceof GroundSurvey) {
      this.surveyDetail.setGroundResolution(2.0D);
    }
    else {
      this.surveyDetail.setAltitude(50.0D);
    } 
    this.originalPoints = new ArrayList();
    this.polygonPoints = new ArrayList();
    this.gridPoints = new ArrayList();
    this.cameraLocations = new ArrayList();
    
    // The parceled detail overwrites the defaults just set. After it come the area, the four point
    // lists in order and then two flag bytes, all matching writeToParcel.
    this.surveyDetail.copyFrom((SurveyDetail)paramParcel.readParcelable(SurveyDetail.class.getClassLoader()));
    this.polygonArea = paramParcel.readDouble();
    paramParcel.readTypedList(this.originalPoints, LatLong.CREATOR);
    paramParcel.readTypedList(this.polygonPoints, LatLong.CREATOR);
    paramParcel.readTypedList(this.gridPoints, LatLong.CREATOR);
    paramParcel.readTypedList(this.cameraLocations, LatLong.CREATOR);
    this.isValid = (paramParcel.readByte() != 0);
    this.startCameraBeforeFirstWaypoint = (paramParcel.readByte() != 0);
  }
  
  public Object clone() {
    return copy();
  }

  /**
   * Always builds a plain SURVEY-typed item; GroundSurvey and SplineSurvey override this to keep
   * their own type.
   */
  public MissionItem copy() {
    Survey survey = new Survey(MissionItemType.SURVEY);
    survey.copyFrom(this);
    return survey;
  }

  /**
   * The source list must not be null, because the loop would throw NullPointerException. Each
   * point becomes a new LatLong, so edits to the copy stay out of the source.
   */
  public final List<LatLong> copyPoints(List<LatLong> paramList) {
    ArrayList arrayList = new ArrayList();
    for (LatLong latLong : paramList) { arrayList.add(new LatLong(latLong)); }
    return arrayList;
  }
  
  /**
   * Reads the altitude straight from the detail, or returns 0 if the detail is null.
   */
  public double getAltitude() {
    double d;
    SurveyDetail surveyDetail = this.surveyDetail;
    if (surveyDetail == null) {
      d = 0.0D;
    } else {
      d = surveyDetail.altitude;
    } 
    return d;
  }
  
  /**
   * Returns the first grid point, or null when the grid is empty or null. Nothing is computed
   * here, so the result depends on gridPoints having been filled.
   */
  public LatLong getEntryPoint() {
    boolean bool;
    List<LatLong> list = this.gridPoints;
    if (list != null && list.size() > 0) {
      bool = true;
    } else {
      bool = false;
    } 
    return bool ? this.gridPoints.get(0) : null;
  }
  
  /**
   * Uses the getters so that null area lists reach SurveyData2 as empty lists.
   */
  public TerrainPointEntry createBuilder(TerrainPointHolder paramTerrainPointHolder) {
    return new SurveyData2(paramTerrainPointHolder, getOriginalPoints(), getPolygonPoints(), startCameraBeforeFirstWaypoint, surveyDetail);
  }
  
  public boolean equals(Object paramObject) {
    if (this == paramObject) {
      return true;
    }
    if (!(paramObject instanceof Survey)) {
      return false;
    }
    if (!super.equals(paramObject)) {
      return false;
    }
    Survey survey = (Survey)paramObject;
    if (Double.compare(survey.polygonArea, this.polygonArea) != 0) {
      return false;
    }
    if (this.isValid != survey.isValid) {
      return false;
    }
    if (this.startCameraBeforeFirstWaypoint != survey.startCameraBeforeFirstWaypoint) {
      return false;
    }
    if (!Objects.equals(this.surveyDetail, survey.surveyDetail)) {
      return false;
    }
    if (!Objects.equals(this.originalPoints, survey.originalPoints)) {
      return false;
    }
    if (!Objects.equals(this.polygonPoints, survey.polygonPoints)) {
      return false;
    }
    if (!Objects.equals(this.gridPoints, survey.gridPoints)) {
      return false;
    }
    return Objects.equals(this.cameraLocations, survey.cameraLocations);
  }

  public boolean hasGridPoints() {
    List<LatLong> list = this.gridPoints;
    return (list != null && list.size() > 0);
  }
  
  public int hashCode() {
    // Hashes the same fields that equals compares. polygonArea folds its 64 bits to 32 by XORing
    // the halves, which is consistent with Double.compare in equals.
    int i = 31 * super.hashCode() + this.surveyDetail.hashCode();
    long l = Double.doubleToLongBits(this.polygonArea);
    int j = 31 * (i * 31 + (int)(l ^ l >>> 32L));
    List<LatLong> list1 = this.originalPoints;
    int k = 0;
    int m = 31 * (j + ((list1 != null) ? list1.hashCode() : 0));
    List<LatLong> list2 = this.polygonPoints;
    int n = 31 * (m + ((list2 != null) ? list2.hashCode() : 0));
    List<LatLong> list3 = this.gridPoints;
    int i1 = 31 * (n + ((list3 != null) ? list3.hashCode() : 0));
    List<LatLong> list4 = this.cameraLocations;
    if (list4 != null) {
      k = list4.hashCode();
    }
    return (31 * (i1 + k) + (this.isValid ? 1 : 0)) * 31 + (this.startCameraBeforeFirstWaypoint ? 1 : 0);
  }
  /**
   * Leaves MissionItem state alone. The detail is copied into the final field, and each list is
   * replaced by a fresh copy, so lists handed out earlier keep the old points.
   */
  public void copyFrom(Survey paramSurvey) {
    this.surveyDetail.copyFrom(paramSurvey.surveyDetail);
    this.polygonArea = paramSurvey.polygonArea;
    this.originalPoints = copyPoints(paramSurvey.originalPoints);
    this.polygonPoints = copyPoints(paramSurvey.polygonPoints);
    this.gridPoints = copyPoints(paramSurvey.gridPoints);
    this.cameraLocations = copyPoints(paramSurvey.cameraLocations);
    this.isValid = paramSurvey.isValid;
    this.startCameraBeforeFirstWaypoint = paramSurvey.startCameraBeforeFirstWaypoint;
  }
  
  /**
   * Replaces a null list with a new empty one and stores it, so later calls return that same list.
   */
  public  List<LatLong> getOriginalPoints() {
    if (this.originalPoints == null) {
      this.originalPoints = new ArrayList();
    }
    return this.originalPoints;
  }
  public  List<LatLong> getPolygonPoints() {
    if (this.polygonPoints == null) {
      this.polygonPoints = new ArrayList();
    }
    return this.polygonPoints;
  }
  
  public String toString() {
    StringBuilder f = new StringBuilder("Survey{");
    f.append("cameraLocations=");
    f.append(cameraLocations);
    f.append(", surveyDetail=");
    f.append(surveyDetail);
    f.append(", polygonArea=");
    f.append(polygonArea);
    f.append(", originalPoints=");
    f.append(originalPoints);
    f.append(", polygonPoints=");
    f.append(polygonPoints);
    f.append(", gridPoints=");
    f.append(gridPoints);
    f.append(", isValid=");
    f.append(isValid);
    f.append(", startCameraBeforeFirstWaypoint=");
    f.append(startCameraBeforeFirstWaypoint);
    f.append('}');
    return f.toString();
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    super.writeToParcel(paramParcel, paramInt);
    paramParcel.writeParcelable(this.surveyDetail, 0);
    paramParcel.writeDouble(this.polygonArea);
    paramParcel.writeTypedList(this.originalPoints);
    paramParcel.writeTypedList(this.polygonPoints);
    paramParcel.writeTypedList(this.gridPoints);
    paramParcel.writeTypedList(this.cameraLocations);
    paramParcel.writeByte((byte)(this.isValid ? 1 : 0));
    paramParcel.writeByte((byte)(this.startCameraBeforeFirstWaypoint ? 1 : 0));
  }
}

/*
 * Survey variant typed SPLINE_SURVEY whose terrain builder is SplineSurveyData, which receives the
 * original and polygon points, the camera flag and the survey detail. All state and parceling come
 * from Survey, so this item starts with Survey's default altitude of 50.
 */
package com.raltatix.services.android.lib.drone.mission.item.complex;

import android.os.Parcel;
import android.os.Parcelable;

import builders.SplineSurveyData;

import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

public class SplineSurvey
  extends Survey
{

  public static final Parcelable.Creator<SplineSurvey> CREATOR = new Parcelable.Creator() {
    public SplineSurvey createFromParcel(Parcel paramParcel) { return new SplineSurvey(paramParcel); }



    public SplineSurvey[] newArray(int paramInt) { return new SplineSurvey[paramInt]; }
  };
  
  public SplineSurvey() {
    super(MissionItemType.SPLINE_SURVEY);
  }
  
  private SplineSurvey(Parcel paramParcel) {
    super(paramParcel);
  }
  
  public SplineSurvey(SplineSurvey paramSplineSurvey) {
    super(MissionItemType.SPLINE_SURVEY);
    copyFrom(paramSplineSurvey);
  }
  
  /**
   * Converts any Survey by copying its detail and point lists under the SPLINE_SURVEY type.
   */
  public SplineSurvey(Survey paramSurvey) { super(MissionItemType.SPLINE_SURVEY);
    copyFrom(paramSurvey); }
  
  public Object clone() {
    return new SplineSurvey(this);
  }

  /**
   * Overrides Survey.copy so that copies keep this class and type instead of becoming a plain
   * Survey.
   */
  public MissionItem copy() {
    return new SplineSurvey(this);
  }
  
  public TerrainPointEntry createBuilder(TerrainPointHolder paramTerrainPointHolder) {
    return new SplineSurveyData(paramTerrainPointHolder, getOriginalPoints(), getPolygonPoints(), startCameraBeforeFirstWaypoint, surveyDetail);
  }

 
  public String toString() {
    StringBuilder f = new StringBuilder("SplineSurvey{");
    f.append(super.toString());
    f.append("}");
    return f.toString();
  }
}

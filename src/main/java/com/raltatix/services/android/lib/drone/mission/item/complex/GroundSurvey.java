/*
 * Survey variant typed GROUND_SURVEY whose terrain builder is GroundSurveyData. All fields and
 * parceling come from Survey. Survey's constructor, seeing this runtime class, defaults the survey
 * detail to a ground resolution of 2.0 instead of an altitude.
 */
package com.raltatix.services.android.lib.drone.mission.item.complex;

import android.os.Parcel;
import android.os.Parcelable;

import builders.GroundSurveyData;

import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

public class GroundSurvey
  extends Survey
{
  public static final Parcelable.Creator<GroundSurvey> CREATOR = new Parcelable.Creator() {

    public GroundSurvey createFromParcel(Parcel paramParcel) { return new GroundSurvey(paramParcel); }





    public GroundSurvey[] newArray(int paramInt) { return new GroundSurvey[paramInt]; }
  };

  public GroundSurvey() {
    super(MissionItemType.GROUND_SURVEY);
  }
  
  private GroundSurvey(Parcel paramParcel) {
    super(paramParcel);
  }
  
  public GroundSurvey(GroundSurvey paramGroundSurvey) { super(MissionItemType.GROUND_SURVEY);
    copyFrom(paramGroundSurvey); }



  /**
   * Takes the GROUND_SURVEY type and then copies the other survey's detail and point lists, so any
   * Survey can be turned into a ground survey.
   */
  public GroundSurvey(Survey paramSurvey) {
    super(MissionItemType.GROUND_SURVEY);
    copyFrom(paramSurvey);
  }

  /**
   * Both clone and copy return a GroundSurvey rather than the plain Survey that Survey.copy
   * builds.
   */
  public Object clone() {
    return new GroundSurvey(this);
  }
  
  public MissionItem copy() { return new GroundSurvey(this); }
 
  public TerrainPointEntry createBuilder(TerrainPointHolder paramTerrainPointHolder) {
    return new GroundSurveyData(paramTerrainPointHolder, getOriginalPoints(), getPolygonPoints(), startCameraBeforeFirstWaypoint, surveyDetail);
  }


  public String toString() {
    StringBuilder f = new StringBuilder("GroundSurvey{");
    f.append(super.toString());
    f.append("}");
    return f.toString();
  }
}

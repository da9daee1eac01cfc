/*
 * Holds identity settings: a save flag, an enable flag, a firmware version, numeric fields and a
 * map of Para entries by name. isAutoSaveSn turns the version into a yes, no or unknown answer,
 * and needSaveSn uses that answer to decide when a save is needed. clear empties every field and
 * the map.
 */
package com.galbedex.tower.basekit.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SysidConfig extends BaseModel {

    public boolean isSave = false;
    public boolean enable = false;
    public String firmwareVersion;
    public double sales = 0;
    public double model0 = 0;
    public double model1 = 0;
    public double date = 0;
    public double sn = 0;
    public Map<String, Para> paraList = new HashMap<>();


    public void clear(){
        isSave = false;
        enable = false;
        firmwareVersion = "";
        sales = 0;
        model0 = 0;
        model1 = 0;
        date = 0;
        sn = 0;
        paraList.clear();
    }

    /**
     * Compares the first three dot-separated parts of firmwareVersion with 2.1.5: true at or above
     * it, false below. Returns null when the version is empty, has fewer than three parts, or a
     * needed part is not an integer. For example, "2.1.4" gives false, "2.2.0" gives true and
     * "2.1.5-rc" gives null.
     */
    public Boolean isAutoSaveSn() {
        if(TextUtils.isEmpty(firmwareVersion)){
            return null;
        }
        String[] vsns = firmwareVersion.split("\\.");
        if(vsns.length<3){
            return null;
        }
        try{
            int i = Integer.parseInt(vsns[0]);
            if(i>2){
                return true;
            }
            if(i<2){
                return false;
            }
            i = Integer.parseInt(vsns[1]);
            if(i>1){
                return true;
            }
            if(i<1){
                return false;
            }
            i = Integer.parseInt(vsns[2]);
            if(i>=5){
                return true;
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false when fwVersion equals the stored version, with two nulls counting as equal.
     * Otherwise it returns true only if enable is set, a stored version exists and isAutoSaveSn
     * gives false; an unknown answer means no save. fwVersion is only compared, never parsed.
     */
    public boolean needSaveSn(String fwVersion){
        if(Objects.equals(fwVersion,this.firmwareVersion)){
            return false;
        }
        if(enable&&!TextUtils.isEmpty(this.firmwareVersion)){
            return Boolean.FALSE.equals(isAutoSaveSn());
        }else {
            return false;
        }
    }

    @Override
    public String toString() {
        // paraList is left out of the text.
        return "SysidConfig{" +
                "isSave=" + isSave +
                ", enable=" + enable +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", sales=" + sales +
                ", model0=" + model0 +
                ", model1=" + model1 +
                ", date=" + date +
                ", sn=" + sn +
                '}';
    }
}

/*
 * Tracks a set of flight-controller parameters, each held in a BaseParameter built from its name,
 * a start value and a third number. processMessage takes one name/value pair at a time and offers
 * it to the parameters in a fixed order until one accepts it. Along the way it scales RTL_ALT,
 * posts EventBus notifications for a few keys and marks the serial cache stale. getNewSNStr builds
 * a serial string once SYSID_N_C1C2 has arrived. doDisconnect puts the listed parameters and
 * serial state back to their start values so a new connection starts over.
 */
package com.galbedex.tower.basekit.model;

import android.text.TextUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ParaConfig extends BaseModel{
    /**
     * FC_SN_EN： 信息激活开关
     */
    public final BaseParameter enableSN = new BaseParameter("FC_SN_EN",-1,2);
    /**
     * 任务
     * 设置切换到特定任务项编号
     */
    public final BaseParameter misNavIndex = new BaseParameter("MIS_NAV_INDEX",-1,4);
    /**
     * MIS_HOME_LAT： 起点纬度
     */
    public final BaseParameter misHomeLat = new BaseParameter("MIS_HOME_LAT",0,6);
    /**
     * MIS_HOME_LON： 起点经度
     */
    public final BaseParameter misHomeLon= new BaseParameter("MIS_HOME_LON",0,6);
    /**
     * RTL_ALT： RTL 高度
     */
    public final BaseParameter rtlAltitude = new BaseParameter("RTL_ALT",-1,4);
    /**
     * SERVO1_FUNCTION： 通道 1 功能
     */
    public final BaseParameter servo1Function = new BaseParameter("SERVO1_FUNCTION",0,4);
    /**
     * FRAME_CLASS.
     * 飞机类型
     */
    public final BaseParameter frameClass = new BaseParameter("FRAME_CLASS",0,2);
    public final BaseParameter frameType = new BaseParameter("FRAME_TYPE",0,2);
    public final BaseParameter skyButEn = new BaseParameter("SKY_BUT_EN",-1,2);
    public final BaseParameter pscYawComVe = new BaseParameter("PSC_YAW_COM_VE",0,2);
    /**
     * 上锁检查
     */
    public final BaseParameter armCheck = new BaseParameter("ARMING_CHECK",-1,6);

    /**
     * Private, so callers see it only through isTetheredDrone, isOnlyVoltage and isDownloadOK; -1
     * is both its start value and its value after doDisconnect.
     */
    private final BaseParameter battMonitor = new BaseParameter("BATT_MONITOR",-1,2);

    /**
     * 下面 7 个参数用来组成序列号
     */
    public final BaseParameter nDate = new BaseParameter("SYSID_DATE",-1,6);
    public final BaseParameter  nSN  = new BaseParameter("SYSID_SN",-1,6);
    public final BaseParameter nA1A2 = new BaseParameter("SYSID_N_A1A2",-1,6);
    public final BaseParameter nA3A4 = new BaseParameter("SYSID_N_A3A4",-1,6);
    public final BaseParameter nB1B2 = new BaseParameter("SYSID_N_B1B2",-1,6);
    public final BaseParameter nB3B4 = new BaseParameter("SYSID_N_B3B4",-1,6);
    public final BaseParameter nC1C2 = new BaseParameter("SYSID_N_C1C2",-1,6);

    public final BaseParameter bkSdEn = new BaseParameter("BK_SD_EN",-1,2);
    public final BaseParameter prxType = new BaseParameter("PRX_TYPE",-1,2);
    public final BaseParameter rngfnd1Type = new BaseParameter("RNGFND1_TYPE",-1,2);

    public int armCheckOld = -1;
    public int readParaStep = 0;
    /**
     * Becomes true only when SYSID_N_C1C2 is received; until then getNewSNStr returns null.
     */
    private boolean hasNewSN = false;
    /**
     * Cached result of getNewSNStr; set to null whenever a SYSID_ part is accepted so the next
     * call rebuilds it.
     */
    private String newSNStr = null;
    /**
     * Recomputed each time RNGFND1_TYPE is received: true when its value is 40 or 41.
     */
    public boolean isNewLaser = false;

    /**
     * Each reset value matches that field's constructor start value. Clearing hasNewSN and the
     * cache keeps a serial from the previous connection from being returned.
     */
    public void doDisconnect() {
        enableSN.setValue(-1).setInit(false);
        misNavIndex.setValue(-1).setInit(false);
        misHomeLat.setValue(0).setInit(false);
        misHomeLon.setValue(0).setInit(false);
        rtlAltitude.setValue(-1).setInit(false);
        servo1Function.setValue(0).setInit(false);
        frameClass.setValue(0).setInit(false);
        frameType.setValue(0).setInit(false);

        battMonitor.setValue(-1).setInit(false);
        frameType.setValue(0).setInit(false);

        nA1A2.setValue(-1).setInit(false);
        nA3A4.setValue(-1).setInit(false);
        nB1B2.setValue(-1).setInit(false);
        nB3B4.setValue(-1).setInit(false);
        nC1C2.setValue(-1).setInit(false);
        bkSdEn.setValue(-1).setInit(false);
        prxType.setValue(-1).setInit(false);
        rngfnd1Type.setValue(-1).setInit(false);

        isNewLaser = false;
        readParaStep = 0;
        hasNewSN = false;
        newSNStr = null;
    }


    /**
     * Before any value arrives BATT_MONITOR holds -1, so this is false.
     */
    public boolean isTetheredDrone(){
        return battMonitor.getValueInt() == 4 || battMonitor.getValueInt() == 16;
    }

    public boolean isOnlyVoltage(){
        return battMonitor.getValueInt() == 3;
    }

    /**
     * BATT_MONITOR starts at -1 and returns to -1 on disconnect, so any other value means it has
     * been received.
     */
    public boolean isDownloadOK(){
        return battMonitor.getValueInt() != -1;
    }

    /**
     * The start value -1 gives false.
     */
    public boolean isNoActivation(){
         return enableSN.getValue() == 0
                || enableSN.getValue() == 2;
    }

    /**
     * Both coordinates start at 0, so this turns true once either is received as non-zero; a home
     * at exactly 0,0 reads as absent.
     */
    public boolean isStartPoint(){
        return misHomeLat.getValue()!=0 || misHomeLon.getValue() != 0;
    }

    /**
     * The string is built only when the first two parts equal the two constants below. Otherwise
     * the cache stays null and the check repeats on every call.
     */
    public String getNewSNStr(){
        if(hasNewSN){
            if(newSNStr==null){
                if(nA1A2.getValueInt()== 0x534B && nA3A4.getValueInt()== 0x5931){
                    // Part strings are joined as they are, then the date is padded to 4 digits and
                    // the number to 6. For example, date 512 and SN 42 add "0512" then "000042".
                    newSNStr = nA1A2.getValueStr() + nA3A4.getValueStr()
                            +nB1B2.getValueStr() + nB3B4.getValueStr()
                            + nC1C2.getValueStr()
                            + String.format(Locale.US,"%04d",nDate.getValueInt())
                            + String.format(Locale.US,"%06d",nSN.getValueInt());
                }
            }
            return newSNStr;
        }
        return null;
    }

    public String[] getParamNames(){
        return new String[]{"FC_SN_EN","MIS_NAV_INDEX","MIS_HOME_LAT","MIS_HOME_LON",
                    "SYSID_MODEL0","SYSID_MODEL1","SYSID_DATE","SYSID_SN","RESET_FACTORY","SKY_BUT_EN",
                    "RTL_ALT","SERVO1_FUNCTION","FRAME_CLASS","FRAME_TYPE","PSC_YAW_COM_VE","ARMING_CHECK",
                "SYSID_N_A1A2","SYSID_N_A3A4","SYSID_N_B1B2","SYSID_N_B3B4","SYSID_N_C1C2","BATT_MONITOR"};
    }

    /**
     * Returns false for an empty key or one no parameter accepts. The first parameter whose
     * processMessage returns true ends the search, so the order of these checks matters.
     */
    public boolean processMessage(String key, double value) {
        if(TextUtils.isEmpty(key)){
            return false;
        }
       if(enableSN.processMessage(key,value)){
            return true;
       }
       if(misNavIndex.processMessage(key,value)){
           return true;
       }
       if(misHomeLat.processMessage(key,value)){
           return true;
       }
       if(misHomeLon.processMessage(key,value)){
           return true;
       }
       // The received value is divided by 100 before it is stored, so 3000 is kept as 30.0.
       if(rtlAltitude.processMessage(key,value/100.0f)){
           return true;
       }
       if(servo1Function.processMessage(key,value)){
            return true;
       }
       if(frameClass.processMessage(key,value)){
           return true;
       }
       if(frameType.processMessage(key,value)){
           return true;
       }
       if(skyButEn.processMessage(key,value)){
           return true;
       }
       if(pscYawComVe.processMessage(key,value)){
           // Notification code 0 marks PSC_YAW_COM_VE, as 1 and 2 below mark BK_SD_EN and
           // PRX_TYPE; the value is truncated to int, so 2.9 is sent as 2.
           EventBus.getDefault().post(new NotificationParaConfig(0,(int)value));
           return true;
       }
        if(armCheck.processMessage(key,value)){
            return true;
        }
        if(bkSdEn.processMessage(key,value)){
            EventBus.getDefault().post(new NotificationParaConfig(1,(int)value));
            return true;
        }
        if(prxType.processMessage(key,value)){
            EventBus.getDefault().post(new NotificationParaConfig(2,(int)value));
            return true;
        }

        if(rngfnd1Type.processMessage(key,value)){
           isNewLaser = rngfnd1Type.getValueInt()== 40 || rngfnd1Type.getValueInt()== 41;
            return true;
        }

        // Keys with the SYSID_ prefix are matched only against the serial parts, so BATT_MONITOR
        // is tried only for other keys.
        if(key.startsWith("SYSID_")){
            if(nDate.processMessage(key,value)
                    || nSN.processMessage(key,value)
                    || nA1A2.processMessage(key,value)
                    || nA3A4.processMessage(key,value)
                    || nB1B2.processMessage(key,value)
                    || nB3B4.processMessage(key,value)
                    || nA1A2.processMessage(key,value)){
                // Any accepted serial part drops the cached string, but only C1C2 below sets
                // hasNewSN.
                newSNStr = null;
                return  true;
            }
            if(nC1C2.processMessage(key,value)){
                newSNStr = null;
                hasNewSN = true;
                return true;
            }
        }else if(battMonitor.processMessage(key,value)){
            EventBus.getDefault().post(new NotificationBattMonitor((int) battMonitor.getValue()));
            return true;
        }
        return false;
    }
}

package com.galbedex.tower.basekit.model;

/**
 * What this build of the app shows and supports, set once at start by the app's flavour
 * (AppServiceImpl): remote-controller models, vehicle set-up pages, battery display.
 */
public class AppConfig {
    /**
     * Every flag defaults to false, so a build supports or shows a feature only when its flavour
     * sets it.
     */
    public boolean isRoverOrBoatFirmware;
    public boolean isNoGalbedexString;
    public boolean isUpdateSaveSn;
    public boolean isNotLoading;
    /** Set by the galbedex_fly flavour's AppServiceImpl. */
    public boolean isGalbedexFlyCfg;

    /**
     * The support flags are independent; several remote-controller models can be on at once.
     */
    public boolean supportG12;
    public boolean supportH12Pro;
    public boolean supportH12T10;
    public boolean supportH16;
    public boolean supportH20H30;
    public boolean supportS1_4G;
    public boolean supportOpenSource;

    public boolean showConnectStyle;
    public boolean broadcastBattery;
    public boolean actionbarBattery;
    public boolean actionbarOnlyVoltage;

    public boolean vehicleSetNeedPassword;
    public boolean vehicleSetBeginnerToggle;
    public boolean vehicleSetUpdateSoft;
    public boolean vehicleSetBattVoltTab;
    public boolean vehicleSetBattCapacity;
    public boolean vehicleSetBattLowVolt;
    public boolean vehicleSetBattLowMah;
    public boolean vehicleSetBattCrtVolt;
    public boolean vehicleSetBattCrtMah;
}

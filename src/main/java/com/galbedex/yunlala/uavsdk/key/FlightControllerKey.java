/*
 * Registers the flight-controller keys of the SDK. For each key, the static block puts a condition
 * object into the shared MavLinkKeyCall.keyProcessMap under a string name, then builds a KeyInfo
 * carrying a name, a converter, the MavLinkKeyCall call class, a names array and capability flags
 * (get, set, listen or action). The condition kinds used are parameter names, message IDs,
 * commands, command acks, status text and calibration status text. Callers use the public static
 * KeyInfo fields, and reading any of them initializes the class, which runs the block. Until then
 * the map holds none of these entries.
 */
package com.galbedex.yunlala.uavsdk.key;

import com.galbedex.yunlala.uavsdk.common.EmptyMsg;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.AccelcalVehiclePos;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.AircraftFrameClass;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.AircraftFrameType;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.AircraftSpeed;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.Attitude;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.DataLostAction;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.FlightControllerInfo;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.FlightMode;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GPSInfo;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GlobalPosition;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.Heartbeat;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.RCLostAction;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GalbedexBatteryInfo;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GalbedexVersion;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.StatusText;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.SystemState;
import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate2D;
import com.galbedex.yunlala.uavsdk.internal.key.call.KeyCall;
import com.galbedex.yunlala.uavsdk.internal.key.call.MavLinkKeyCall;
import com.galbedex.yunlala.uavsdk.internal.key.conditions.CalibrationStatusTextConditions;
import com.galbedex.yunlala.uavsdk.internal.key.conditions.CommandAckConditions;
import com.galbedex.yunlala.uavsdk.internal.key.conditions.CommandConditions;
import com.galbedex.yunlala.uavsdk.internal.key.conditions.MsgIdConditions;
import com.galbedex.yunlala.uavsdk.internal.key.conditions.ParameterConditions;
import com.galbedex.yunlala.uavsdk.internal.key.conditions.StatusTextConditions;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.AccelerometerCalibrationVehiclePosConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.AccelerometerCalibrationVehiclePosForTextConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.AirPortEnableConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.AircraftAttitudeConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.AircraftFrameClassConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.AircraftFrameTypeConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.AircraftGlobalPositionConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.AircraftHeadingConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.AircraftHeartbeatConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.AircraftSpeedConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.ArmAndDisArmConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.DataLostActionConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.FlightControllerInfoConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.FlightModeConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.GPSInfoConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.HomePositionConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.MissionSpeedConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.RCLostActionConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.RTLHeightConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.RTLSpeedConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.GalbedexBatteryInfoConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.GalbedexVersionConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.StartAccelerometerCalibrationConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.StatusTextConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.StatusTextLongConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.SystemStateConvert;
import com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller.TakeoffConvert;
import com.galbedex.yunlala.uavsdk.internal.key.info.KeyInfo;

/**
 * Each field is named like its value type, for example AircraftFrameClass of type
 * KeyInfo<AircraftFrameClass>. Inside a type argument or declaration the name resolves to the
 * imported type, while in an expression or assignment it denotes the field, so both uses compile
 * side by side. Renaming a field or an import must keep these two meanings apart.
 */
public class FlightControllerKey {
    static {
        // Parameter-backed keys follow one pattern: a ParameterConditions holding the parameter
        // name, then a KeyInfo that can be both read and written. Adding a key means putting its
        // conditions under the name string and building the KeyInfo with that same string in its
        // names array.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_AircraftFrameClass", new ParameterConditions("FRAME_CLASS"));
        // The cast goes through the raw Class type because Class<MavLinkKeyCall> cannot be cast
        // straight to Class<KeyCall>. Class is invariant in its type argument, so only the raw
        // intermediate step compiles, at the cost of an unchecked warning.
        AircraftFrameClass = new KeyInfo.Builder<AircraftFrameClass>().canGet(true).canSet(true).build("FlightControllerKey_AircraftFrameClass", new AircraftFrameClassConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_AircraftFrameClass"}, true, false, null);
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_AircraftFrameType", new ParameterConditions("FRAME_TYPE"));
        AircraftFrameType = new KeyInfo.Builder<AircraftFrameType>().canGet(true).canSet(true).build("FlightControllerKey_AircraftFrameType", new AircraftFrameTypeConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_AircraftFrameType"}, true, false, null);
        // Message-ID keys use a MsgIdConditions with a number and are mostly listen-only,
        // delivering values through their converter instead of supporting get or set. The
        // heartbeat, global position and attitude keys below each use their own number.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_AircraftHeartbeat", new MsgIdConditions(0));
        AircraftHeartbeat = new KeyInfo.Builder<Heartbeat>().canListen(true).build("FlightControllerKey_AircraftHeartbeat", new AircraftHeartbeatConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_AircraftHeartbeat"}, true, false, null);
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_AircraftGlobalPosition", new MsgIdConditions(33));
        AircraftGlobalPosition = new KeyInfo.Builder<GlobalPosition>().canListen(true).build("FlightControllerKey_AircraftGlobalPosition", new AircraftGlobalPositionConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_AircraftGlobalPosition"}, true, false, null);
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_AircraftAttitude", new MsgIdConditions(30));
        AircraftAttitude = new KeyInfo.Builder<Attitude>().canListen(true).build("FlightControllerKey_AircraftAttitude", new AircraftAttitudeConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_AircraftAttitude"}, true, false, null);
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_GPSInfo", new MsgIdConditions(24));
        GPSInfo = new KeyInfo.Builder<GPSInfo>().canListen(true).build("FlightControllerKey_GPSInfo", new GPSInfoConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_GPSInfo"}, true, false, null);
        // Heading and speed put the same MsgIdConditions value under two names, so the two keys
        // differ only by converter and result type. Here the result is a plain Integer, while
        // speed yields an AircraftSpeed object.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_AircraftHeading", new MsgIdConditions(74));
        AircraftHeading = new KeyInfo.Builder<Integer>().canListen(true).build("FlightControllerKey_AircraftHeading", new AircraftHeadingConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_AircraftHeading"}, true, false, null);
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_AircraftSpeed", new MsgIdConditions(74));
        AircraftSpeed = new KeyInfo.Builder<AircraftSpeed>().canListen(true).build("FlightControllerKey_AircraftSpeed", new AircraftSpeedConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_AircraftSpeed"}, true, false, null);
        // Unlike the other message-ID keys, this one is built with canGet rather than canListen,
        // so it is requested once rather than subscribed to. The version key further down follows
        // the same get-only pattern.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_FlightControllerInfo", new MsgIdConditions(148));
        FlightControllerInfo = new KeyInfo.Builder<FlightControllerInfo>().canGet(true).build("FlightControllerKey_FlightControllerInfo", new FlightControllerInfoConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_FlightControllerInfo"}, true, false, null);
        // Home position uses CommandAckConditions with two numbers and allows both get and set.
        // The flight-mode key below pairs the same conditions class with a different first number
        // and a zero second number.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_HomePosition", new CommandAckConditions(179, 242));
        HomePosition = new KeyInfo.Builder<LocationCoordinate2D>().canGet(true).canSet(true).build("FlightControllerKey_HomePosition", new HomePositionConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_HomePosition"}, true, false, null);
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_FlightMode", new CommandAckConditions(176, 0));
        FlightMode = new KeyInfo.Builder<FlightMode>().canGet(true).canSet(true).build("FlightControllerKey_FlightMode", new FlightModeConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_FlightMode"}, true, false, null);
        // Action keys are built with canAction only and carry EmptyMsg, so they return no payload.
        // Takeoff, Arm and the accelerometer-confirm key pass -1 as the second
        // CommandAckConditions argument.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_Takeoff", new CommandAckConditions(22, -1));
        Takeoff = new KeyInfo.Builder<EmptyMsg>().canAction(true).build("FlightControllerKey_Takeoff", new TakeoffConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_Takeoff"}, true, false, null);
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_Arm", new CommandAckConditions(400, -1));
        // Arm and DisArm share the ArmAndDisArmConvert class, and its boolean argument selects the
        // direction: true here, false for DisArm.
        Arm = new KeyInfo.Builder<EmptyMsg>().canAction(true).build("FlightControllerKey_Arm", new ArmAndDisArmConvert(true), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_Arm"}, true, false, null);
        // disarm shares the arm command's ack conditions
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_Arm", new CommandAckConditions(400, -1));
        // DisArm's own name is FlightControllerKey_DisArm, but its names array lists
        // FlightControllerKey_Arm. No map entry is put under the DisArm name, and the put just
        // above replaces the Arm entry with an equal CommandAckConditions.
        DisArm = new KeyInfo.Builder<EmptyMsg>().canAction(true).build("FlightControllerKey_DisArm", new ArmAndDisArmConvert(false), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_Arm"}, true, false, null);
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_SystemState", new MsgIdConditions(1));
        SystemState = new KeyInfo.Builder<SystemState>().canListen(true).build("FlightControllerKey_SystemState", new SystemStateConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_SystemState"}, true, false, null);
        // The map key and KeyInfo name for this key end in "Key", unlike the field name
        // MissionSpeed. Any lookup by string must use FlightControllerKey_MissionSpeedKey.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_MissionSpeedKey", new ParameterConditions("WPNAV_SPEED"));
        MissionSpeed = new KeyInfo.Builder<Integer>().canGet(true).canSet(true).build("FlightControllerKey_MissionSpeedKey", new MissionSpeedConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_MissionSpeedKey"}, true, false, null);
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_RTLHeight", new ParameterConditions("RTL_ALT"));
        RTLHeight = new KeyInfo.Builder<Integer>().canGet(true).canSet(true).build("FlightControllerKey_RTLHeight", new RTLHeightConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_RTLHeight"}, true, false, null);
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_RTLSpeed", new ParameterConditions("RTL_SPEED"));
        RTLSpeed = new KeyInfo.Builder<Integer>().canGet(true).canSet(true).build("FlightControllerKey_RTLSpeed", new RTLSpeedConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_RTLSpeed"}, true, false, null);
        // The RC-lost and data-lost keys are parameter-backed like the rest of this group. Their
        // converters map the parameter value to and from the RCLostAction and DataLostAction types
        // rather than a raw Integer.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_RCLostAction", new ParameterConditions("FS_THR_ENABLE"));
        RCLostAction = new KeyInfo.Builder<RCLostAction>().canGet(true).canSet(true).build("FlightControllerKey_RCLostAction", new RCLostActionConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_RCLostAction"}, true, false, null);
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_DataLostAction", new ParameterConditions("FS_GCS_ENABLE"));
        DataLostAction = new KeyInfo.Builder<DataLostAction>().canGet(true).canSet(true).build("FlightControllerKey_DataLostAction", new DataLostActionConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_DataLostAction"}, true, false, null);
        // The short and long status-text keys differ only in the StatusTextConditions flag (false
        // here, true below) and in their converter. Both deliver StatusText values and are
        // listen-only.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_StatusText", new StatusTextConditions(false));
        StatusText = new KeyInfo.Builder<StatusText>().canListen(true).build("FlightControllerKey_StatusText", new StatusTextConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_StatusText"}, true, false, null);
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_StatusTextLong", new StatusTextConditions(true));
        StatusTextLong = new KeyInfo.Builder<StatusText>().canListen(true).build("FlightControllerKey_StatusTextLong", new StatusTextLongConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_StatusTextLong"}, true, false, null);
        // The version key uses a message-ID condition, but like the controller-info key it is
        // get-only.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_GalbedexVersion", new MsgIdConditions(8));
        GalbedexVersion = new KeyInfo.Builder<GalbedexVersion>().canGet(true).build("FlightControllerKey_GalbedexVersion", new GalbedexVersionConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_GalbedexVersion"}, true, false, null);
        // AirPortEnable is the only Boolean-typed key. Its converter turns the AIRPORT_EN
        // parameter into and out of a Boolean, and it supports both get and set.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_AirPortEnable", new ParameterConditions("AIRPORT_EN"));
        AirPortEnable = new KeyInfo.Builder<Boolean>().canGet(true).canSet(true).build("FlightControllerKey_AirPortEnable", new AirPortEnableConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_AirPortEnable"}, true, false, null);
        // The calibration vehicle-position listener and the start action below both put a
        // CommandConditions with the same number under their own names. They differ in capability
        // (listen versus action) and converter.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_AccelerometerCalibrationVehiclePos", new CommandConditions(42429));
        AccelerometerCalibrationVehiclePos = new KeyInfo.Builder<AccelcalVehiclePos>().canListen(true).build("FlightControllerKey_AccelerometerCalibrationVehiclePos", new AccelerometerCalibrationVehiclePosConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_AccelerometerCalibrationVehiclePos"}, true, false, null);
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_StartAccelerometerCalibration", new CommandConditions(42429));
        StartAccelerometerCalibration = new KeyInfo.Builder<EmptyMsg>().canAction(true).build("FlightControllerKey_StartAccelerometerCalibration", new StartAccelerometerCalibrationConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_StartAccelerometerCalibration"}, true, false, null);
        // Confirming a vehicle position during calibration matches on a command ack for the same
        // number used by the start and listen keys. It is an action, not a listener.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_ConfirmAccelerometerCalibrationVehiclePos", new CommandAckConditions(42429, -1));
        // The confirm action reuses the converter class of the position listener, so both
        // translate AccelcalVehiclePos values the same way.
        ConfirmAccelerometerCalibrationVehiclePos = new KeyInfo.Builder<AccelcalVehiclePos>().canAction(true).build("FlightControllerKey_ConfirmAccelerometerCalibrationVehiclePos", new AccelerometerCalibrationVehiclePosConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_ConfirmAccelerometerCalibrationVehiclePos"}, true, false, null);
        // The text-based calibration keys use CalibrationStatusTextConditions(false) instead of
        // command conditions. They carry AccelcalVehiclePos values converted by
        // AccelerometerCalibrationVehiclePosForTextConvert.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_AccelerometerCalibrationVehiclePosForText", new CalibrationStatusTextConditions(false));
        AccelerometerCalibrationVehiclePosForText = new KeyInfo.Builder<AccelcalVehiclePos>().canListen(true).build("FlightControllerKey_AccelerometerCalibrationVehiclePosForText", new AccelerometerCalibrationVehiclePosForTextConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_AccelerometerCalibrationVehiclePosForText"}, true, false, null);
        // The confirm-for-text action puts the same kind of conditions under its own name and uses
        // the same converter class as the text listener above.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_ConfirmAccelerometerCalibrationVehiclePosForText", new CalibrationStatusTextConditions(false));
        ConfirmAccelerometerCalibrationVehiclePosForText = new KeyInfo.Builder<AccelcalVehiclePos>().canAction(true).build("FlightControllerKey_AccelerometerCalibrationVehiclePosForText", new AccelerometerCalibrationVehiclePosForTextConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_ConfirmAccelerometerCalibrationVehiclePosForText"}, true, false, null);
        // The battery key is a listen-only message-ID key. It is the last entry the static block
        // registers.
        MavLinkKeyCall.keyProcessMap.put("FlightControllerKey_GalbedexBatteryInfo", new MsgIdConditions(95));
        GalbedexBatteryInfo = new KeyInfo.Builder<GalbedexBatteryInfo>().canListen(true).build("FlightControllerKey_GalbedexBatteryInfo", new GalbedexBatteryInfoConvert(), (Class<KeyCall>) (Class) MavLinkKeyCall.class, new String[]{"FlightControllerKey_GalbedexBatteryInfo"}, true, false, null);
    }

    /**
     * These fields are public, static and not final, and are declared without initializers. The
     * assignments made in the static block above therefore stay in place when the declarations are
     * reached during class initialization. A field is null only if read while that initialization
     * is still running.
     */
    public static KeyInfo<AircraftFrameClass> AircraftFrameClass;
    public static KeyInfo<AircraftFrameType> AircraftFrameType;

    /**
     * Telemetry keys are each built with canListen only. Heading is an Integer, while the others
     * use dedicated value types.
     */
    public static KeyInfo<Heartbeat> AircraftHeartbeat;
    public static KeyInfo<GlobalPosition> AircraftGlobalPosition;
    public static KeyInfo<Attitude> AircraftAttitude;
    public static KeyInfo<GPSInfo> GPSInfo;
    public static KeyInfo<Integer> AircraftHeading;
    public static KeyInfo<AircraftSpeed> AircraftSpeed;

    /**
     * Controller info is get-only. Home position is both readable and writable through command-ack
     * conditions.
     */
    public static KeyInfo<FlightControllerInfo> FlightControllerInfo;
    public static KeyInfo<LocationCoordinate2D> HomePosition;

    /**
     * Flight mode is get/set. Takeoff, Arm and DisArm are EmptyMsg actions, and SystemState is a
     * listen-only message-ID key.
     */
    public static KeyInfo<FlightMode> FlightMode;
    public static KeyInfo<EmptyMsg> Takeoff;
    public static KeyInfo<EmptyMsg> Arm;
    public static KeyInfo<EmptyMsg> DisArm;
    public static KeyInfo<SystemState> SystemState;

    /**
     * These keys map onto flight-controller parameters and support both get and set. The three
     * Integer keys expose the raw values their converters produce.
     */
    public static KeyInfo<Integer> MissionSpeed;
    public static KeyInfo<Integer> RTLHeight;
    public static KeyInfo<Integer> RTLSpeed;
    public static KeyInfo<RCLostAction> RCLostAction;
    public static KeyInfo<DataLostAction> DataLostAction;

    /**
     * Both status-text keys yield the same StatusText type; only their conditions flag and
     * converter differ.
     */
    public static KeyInfo<StatusText> StatusText;
    public static KeyInfo<StatusText> StatusTextLong;

    /**
     * Read once via get rather than streamed.
     */
    public static KeyInfo<GalbedexVersion> GalbedexVersion;

    /**
     * Get/set Boolean parameter key.
     */
    public static KeyInfo<Boolean> AirPortEnable;

    /**
     * Accelerometer calibration keys. The two listeners report the vehicle position requested by
     * the controller, the start key launches calibration, and the two confirm actions acknowledge
     * a position.
     */
    public static KeyInfo<AccelcalVehiclePos> AccelerometerCalibrationVehiclePos;
    public static KeyInfo<EmptyMsg> StartAccelerometerCalibration;
    public static KeyInfo<AccelcalVehiclePos> ConfirmAccelerometerCalibrationVehiclePos;
    public static KeyInfo<AccelcalVehiclePos> AccelerometerCalibrationVehiclePosForText;
    public static KeyInfo<AccelcalVehiclePos> ConfirmAccelerometerCalibrationVehiclePosForText;

    /**
     * Listen-only battery key, filled from a message-ID condition.
     */
    public static KeyInfo<GalbedexBatteryInfo> GalbedexBatteryInfo;


}

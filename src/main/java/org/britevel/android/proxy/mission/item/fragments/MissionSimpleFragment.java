/*
 * Shows and edits the settings of simple command items: take-off or temporary-land altitude, speed
 * change, camera trigger distance, servo output, yaw condition and jump. onApiConnected picks one
 * section from the type of currentItem, makes its layout visible and fills its wheels or check
 * boxes. Every item in missionItems is assumed to share that type. Wheel changes reach
 * onWheelValueChanged, which writes the new value into all selected items and refreshes the
 * mission. The servo section also sends commands to the drone directly, throttled by the four
 * counter fields.
 */
package org.britevel.android.proxy.mission.item.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.command.CameraTrigger;
import com.raltatix.services.android.lib.drone.mission.item.command.ChangeSpeed;
import com.raltatix.services.android.lib.drone.mission.item.command.DoJump;
import com.raltatix.services.android.lib.drone.mission.item.command.SetServo;
import com.raltatix.services.android.lib.drone.mission.item.command.Takeoff;
import com.raltatix.services.android.lib.drone.mission.item.command.YawCondition;
import com.raltatix.services.android.lib.drone.mission.item.delivery.TempLandDelivery;
import com.raltatix.services.android.lib.drone.property.DAState;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.ServoChannelConfig;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.core.DroneApi;

import dimension.length.LengthValue;

import org.britevel.android.view.spinnerWheel.CardWheelHorizontalView;

import distanceformat.SpeedFormatter;

import geo.RangeUtils;

import altitude.SpeedValue;

import ui.wheel.DoubleStepWheelAdapter;
import ui.wheel.IntStepWheelAdapter;

public class MissionSimpleFragment extends CardWheelFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Millisecond timestamps and counts used by the servo test button. The first pair throttles
     * sends and the second throttles the warning toasts; nothing in this class resets them.
     */
    public long lastSendTime = 0;
    public long sendCount = 0;
    public long lastRateLimitTime = 0;
    public long rateLimitCount = 0;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_editor_detail_simple;
    }

    /**
     * Fallback PWM for each output, read by the restore button at channel minus one. The 1000
     * defaults hold until a connected drone's outputs are copied in.
     */
    public int[] servoValues =
            new int[]{1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000,
                    1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};

    @Override
    public void onApiConnected() {
        super.onApiConnected();

        if(itemProxy == null)
            return ;

        final MissionItem item = currentItem;
        if(item == null)
            return;

        // Both item types share the take-off section. On rover or boat firmware the method returns
        // without showing it or setting up the picker.
        if(item instanceof Takeoff || item instanceof TempLandDelivery) {
            if(!CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                getView().findViewById(R.id.editor_detail_takeoff_ll).setVisibility(View.VISIBLE);
            } else {
                return;
            }

            final double altitude;
            if(item instanceof Takeoff) {
                altitude = ((Takeoff) item).takeoffPitch;
            } else {
                altitude = ((TempLandDelivery) item).altitude;
            }

            // The picker gets Takeoff's takeoffAltitude or TempLandDelivery's altitude, truncated
            // to whole units, so 12.7 becomes 12.
            final double currentAltitude = item instanceof Takeoff ? ((Takeoff) item).takeoffAltitude : ((TempLandDelivery) item).altitude;
            setupAltitudePicker((int)currentAltitude);
        }
        else if(item instanceof ChangeSpeed){
            getView().findViewById(R.id.editor_detail_change_speed_ll).setVisibility(View.VISIBLE);

            final double speed = ((ChangeSpeed) item).speed;

            final SpeedFormatter speedFormatter = this.speedFormatter;
            // The 0–20 bounds and the current speed go through speedFormatter, so the wheel
            // works in display units.
            DoubleStepWheelAdapter adapter = new DoubleStepWheelAdapter(getContext(),
                    R.layout.wheel_text_centered,
                    speedFormatter.convert(0.0),
                    speedFormatter.convert(20.0));
            final CardWheelHorizontalView speedWheel =
                    getView().findViewById(R.id.change_speed_picker);
            speedWheel.setViewAdapter(adapter);
            speedWheel.changingListeners.add(this);
            speedWheel.setCurrentValue(speedFormatter.convert(speed));
        }
        else if(item instanceof CameraTrigger){
            getView().findViewById(R.id.editor_detail_camera_trigger_ll).setVisibility(View.VISIBLE);

            final CameraTrigger cameraTrigger = (CameraTrigger) item;
            final double triggerDist = cameraTrigger.triggerDistance;
            // The trigger distance wheel runs from 0 to 1000 and starts at the item's stored
            // distance.
            setupDoubleWheel(R.id.camera_trigger_picker, 0.0, 1000.0, triggerDist);
        }
        else if (item instanceof SetServo) {
            // 同步飞控的PWM数值
            if (attributeStore.isConnected()) {
                // Copies the first 16 servo outputs of the drone state into servoValues, so
                // restore sends the values the drone reported when this section was set up.
                final DAState droneState = (DAState) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.STATE");
                final int[] servos = droneState.servoOutputs;
                for (int i = 0; i < 16; i++) {
                    servoValues[i] = servos[i];
                }
            }
            // 同步waypoints中舵机配置
            for (MissionItem missionItem : missionItems) {
                final SetServo commonSetServo = (SetServo) missionItem;
                commonSetServo.syncServoConfig();
            }

            final ServoChannelConfig servoCfg = CacheHelper.INSTANCE.getServoCfg();
            getView().findViewById(R.id.editor_detail_set_servo_ll).setVisibility(View.VISIBLE);

            // 通道
            final SetServo setServo = (SetServo) item;
            // The initial channel is held to 1–14, while the wheel's range comes from the servo
            // configuration's start and end; a stored channel of 0 opens the wheel at 1.
            final int selectedChannelPosition = RangeUtils.clamp(setServo.channel, 1, 14);
            setupIntWheel(R.id.servo_channel_picker, servoCfg.start, servoCfg.end, selectedChannelPosition, "%d");
            // PWM
            final Integer pwm = setServo.pwm;
            IntStepWheelAdapter adapter = new IntStepWheelAdapter(getContext(),
                    R.layout.wheel_text_centered, 1000, 2000);
            final CardWheelHorizontalView speedWheel =
                    getView().findViewById(R.id.servo_pwm_picker);
            speedWheel.setViewAdapter(adapter);
            speedWheel.changingListeners.add(this);
            // A null pwm leaves the PWM wheel at its default position instead of being unboxed.
            if (pwm != null) {
                speedWheel.setCurrentValue(pwm);
            }

            // Sends only the current item's channel and PWM, not those of the whole selection.
            // Once four sends have gone out, a press within 2 s of the last accepted send is
            // refused with a toast. After four such toasts within 5 s, further refused presses
            // return silently.
            View.OnClickListener testListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean connected = attributeStore.isConnected();
                    long currentTime = System.currentTimeMillis();
                    if (connected) {
                        // sendCount only grows, so after the fourth send every press within 2 s of
                        // the last accepted one lands here, while a press 2.5 s later is sent.
                        if (currentTime - lastSendTime <= 2000 && sendCount >= 4) {

                            if(currentTime - lastRateLimitTime <= 5000 && rateLimitCount >= 4)
                                return;

                            // 修改最后一次限流错误时间
                            lastRateLimitTime = currentTime;
                            // 限流触发次数
                            rateLimitCount++;
                            ToastShow.INSTANCE.showMsg(R.string.app_public_too_many_attempts);
                            return;
                        }
                        // 修改最后一次正常发送时间
                        lastSendTime = currentTime;
                        // 累计正常发送次数
                        sendCount ++;
                        final int channel = ((SetServo) currentItem).channel;
                        // 设置mavlink
                        DroneApi.getInstance().setServo(channel, ((SetServo) currentItem).pwm, null);
                        ToastShow.INSTANCE.showMsg(getString(R.string.sent_remind) + channel);
                    } else {
                        // The no-connection warning shares the toast throttle, so warnings for
                        // refusals and for a missing connection count together.
                        if(currentTime - lastRateLimitTime <= 5000 && rateLimitCount >= 4)
                            return;

                        // 修改最后一次限流错误时间
                        lastRateLimitTime = currentTime;
                        // 限流触发次数
                        rateLimitCount++;
                        ToastShow.INSTANCE.showMsg(R.string.message_tip_connect_drone_before_proceeding);
                    }
                }
            };
            getView().findViewById(R.id.servo_test_button).setOnClickListener(testListener);
            // Restores the channel from servoValues: channel 3 sends servoValues[2], which stays
            // 1000 unless a connected drone's outputs were copied in.
            View.OnClickListener restoreListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean connected = attributeStore.isConnected();
                    if (connected) {
                        // channel is used as a 1-based index into the 16 fallback values, so it must
                        // be 1–16.
                        DroneApi.getInstance().setServo(((SetServo) currentItem).channel, servoValues[((SetServo) currentItem).channel - 1], null);
                    } else {
                        ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
                    }
                }
            };
            getView().findViewById(R.id.servo_restore_button).setOnClickListener(restoreListener);
        }
        else if(item instanceof YawCondition){
            getView().findViewById(R.id.editor_detail_condition_yaw_ll).setVisibility(View.VISIBLE);

            final int yawAngle = (int) ((YawCondition) item).angle;
            // The yaw wheel offers whole degrees from 0 to 359 with a degree sign; the stored
            // angle is truncated to an int first.
            setupIntWheel(R.id.condition_yaw_picker, 0, 359, yawAngle, "%d°");

            final CheckBox relative = getView().findViewById(R.id.condition_yaw_checkBox);
            // The listener is attached before setChecked. If the stored flag differs from the
            // box's state, onCheckedChanged fires, copies the current item's flag to every
            // selected item and refreshes the mission.
            relative.setOnCheckedChangeListener(this);
            relative.setChecked(((YawCondition) currentItem).isRelative);
        }
        else if(item instanceof DoJump){
            getView().findViewById(R.id.editor_detail_do_jump_ll).setVisibility(View.VISIBLE);

            // The destination wheel is bounded by the mission's first and last item numbers.
            final int min = missionProxy.getFirstItemNumber();
            final int max = missionProxy.getLastItemNumber();

            final DoJump doJump = (DoJump) item;
            // A destination of 0 is replaced by 1 on the item itself before the wheel is set up.
            if (doJump.waypoint == 0){
                doJump.waypoint = 1;
            }
            final int currentDestWp = doJump.waypoint;
            setupIntWheel(R.id.waypoint_picker, min, max, currentDestWp, "%d");

            final int repeatTimes = ((DoJump) currentItem).repeatCount;
            // A repeat count of -1 is treated as repeating forever: the wheel is set to 0 and
            // hidden, and the box is ticked.
            final boolean repeatIndefinetely = repeatTimes == -1;
            final CardWheelHorizontalView repeatWheel = setupIntWheel(R.id.repeat_picker, 0, 1337, repeatIndefinetely ? 0 : repeatTimes, "%d");
            repeatWheel.setVisibility(repeatIndefinetely ? View.GONE : View.VISIBLE);

            final CheckBox repeatIndefinitely = getView().findViewById(R.id.repeat_indefinitely_toggle);
            repeatIndefinitely.setChecked(repeatIndefinetely);
            repeatIndefinitely.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking writes -1 to every jump item. Unticking writes the wheel's current
                    // value, such as 3, to all of them and shows the wheel again.
                    final int repeatTimes = isChecked ? -1 : (int) repeatWheel.getCurrentValue();
                    repeatWheel.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                    for (MissionItem missionItem : missionItems) {
                        ((DoJump) missionItem).repeatCount = repeatTimes;
                    }
                    missionProxy.refreshMission(true);
                }
            });
        }
    }


    @Override
    public void onWheelValueChanged(CardWheelHorizontalView wheel, Object oldValue, Object newValue) {
        // Each case casts newValue to the type its wheel produces and writes it into every item in
        // missionItems, so all of them must share the current item's type.
        switch (wheel.getId()){
            case R.id.camera_trigger_picker:
                // Wheel values arrive wrapped in unit objects; their value in metres (or m/s) is the
                // plain number stored on the item.
                final double triggerDist = ((LengthValue<?>)newValue).toMetres();
                for(MissionItem item: missionItems){
                    ((CameraTrigger) item).triggerDistance = triggerDist;
                }
                break;

            case R.id.change_speed_picker:
                final double changeSpeed = ((SpeedValue)newValue).toMetresPerSecond();
                for(MissionItem item: missionItems){
                    ((ChangeSpeed) item).speed = changeSpeed;
                }
                break;

            case R.id.servo_channel_picker:
                final int servoChannel = (int) newValue;
                for(MissionItem item: missionItems){
                    ((SetServo) item).channel = servoChannel;
                }
                break;

            case R.id.servo_pwm_picker:
                final Integer servoPwm = (Integer) newValue;
                for(MissionItem item: missionItems){
                    ((SetServo) item).pwm = servoPwm;
                }
                break;

            case R.id.condition_yaw_picker:
                final int yaw = (int) newValue;
                for(MissionItem item: missionItems){
                    ((YawCondition) item).angle = yaw;
                }
                break;

            case R.id.waypoint_picker:
                final int destIndex = (int) newValue;
                for(MissionItem item: missionItems){
                    ((DoJump) item).waypoint = destIndex;
                }
                break;

            case R.id.repeat_picker:
                final int times = (int) newValue;
                for(MissionItem item: missionItems){
                    ((DoJump) item).repeatCount = times;
                }
                break;
        }

        // Runs for every wheel, including ids no case handles, so the mission is redrawn after any
        // wheel change.
        missionProxy.refreshMission(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the yaw relative box is handled here; the jump toggle has its own listener.
        if (buttonView.getId() == R.id.condition_yaw_checkBox) {
            for(MissionItem item: missionItems){
                ((YawCondition) item).isRelative = isChecked;
            }

            missionProxy.refreshMission(true);
        }
    }
}

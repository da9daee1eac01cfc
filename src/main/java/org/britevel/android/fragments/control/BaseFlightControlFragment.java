/*
 * Base class for flight-control screens that turns button confirmations into vehicle commands and
 * keeps the arm, mode and follow-me controls in step with drone attributes. Subclasses supply the
 * layout, bind views in initViews, redraw state and mode in updateStateUi and updateVehicleModeUi,
 * report the vehicle type and take extra broadcasts. A button press calls showConfirmDialog with a
 * tag string, and the chosen dialog calls back onDialogYes with that same tag, which picks the
 * command. Tag strings are matched literally in both methods, so a tag renamed in one must be
 * renamed in the other. Take-off tags check no-fly zones around a valid home position first, and
 * otherwise go straight to armAndTakeoff or startTakeoff.
 */
package org.britevel.android.fragments.control;

import app.core.DroneApi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.flight.control.NoFlyZoneCheckAltCallback;
import app.flight.control.NoFlyZoneCheckCallback;
import app.model.ItemFilter;
import app.rtk.NoFlyZoneManager;

import com.raltatix.services.android.lib.drone.property.DAHome;
import com.raltatix.services.android.lib.drone.property.DAState;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;
import com.raltatix.services.android.lib.gcs.follow.FollowState;
import com.raltatix.services.android.lib.gcs.follow.FollowType;
import com.raltatix.services.android.lib.model.action.Action;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.FlightMode;
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey;
import com.galbedex.yunlala.uavsdk.manager.KeyManager;

import command.CalibrationListener;
import command.CmdCallback;

import settings.AppSettings;

import org.britevel.android.activities.helpers.SuperUI;
import org.britevel.android.dialogs.AutoSetDialog;
import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SlideToUnlockDialog;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.dialogs.SupportYesNoWithPrefsDialog;
import org.britevel.android.fragments.helpers.ApiListenerFragment;

public abstract class BaseFlightControlFragment extends ApiListenerFragment implements
		View.OnClickListener, ItemFilter, BaseDialogFragment.DialogCallback {

	/**
	 * Indexed by FollowState.state: onAttributeEvent shows the matching text for codes 0 to 5, and
	 * updateFollowButton styles the button for code 3 (enabled) and code 4 (running).
	 */
	public static final String[] FOLLOW_ME_MESSAGES = {
			"FollowMe error: invalid state",
			"FollowMe error: drone not armed",
			"FollowMe error: drone not connected",
			"FollowMe enabled",
			"FollowMe running",
			"FollowMe disabled"
	};

	public ImageButton armButton;

	public ImageButton landButton;

	public ImageButton takeoffButton;

	public ImageButton modeButton;

	/**
	 * Subclasses assign the buttons in initViews; followMeButton may stay null, which
	 * updateFollowButton tolerates.
	 */
	public ImageButton followMeButton;

	/**
	 * Created lazily by showAutoSetDialog and reused; onDestroy dismisses it and clears the field
	 * so the next show builds a new one.
	 */
	public AutoSetDialog autoSetDialog;

	public View takeoffView, landView, followMeView, armView, pauseView, homeView;
	/**
	 * Resolved in onViewCreated before initViews runs, so subclasses can already use it while
	 * binding views.
	 */
	public int orangeColor;

	/** The app's preferences: the last follow mode and the delay before auto after a take-off. */
	public final AppSettings preferenceHelper = AppSettings.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(getLayoutId(), viewGroup, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		orangeColor = getResources().getColor(R.color.orange);
		initViews(view);
	}

	public abstract void initViews(View root);

	public abstract int getLayoutId();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog may never have been created, so the null check guards a dismiss on a missing
		// instance.
		if (autoSetDialog != null) {
			autoSetDialog.dismiss();
			autoSetDialog = null;
		}
	}

	@Override
	public void onApiConnected() {
		// The UI is refreshed from the current attributes before listening, so the screen is
		// correct even if no event arrives soon after connecting.
		updateStateUi();
		updateVehicleModeUi();
		updateFollowButton();
		// Registered once per connection and removed in onApiDisconnected; the two calls must stay
		// paired or the receiver is registered twice or never removed.
		broadcastManager.registerReceiver(eventReceiver, getEventFilter());
	}

	@Override
	public void onApiDisconnected() {
		broadcastManager.unregisterReceiver(eventReceiver);
	}

	/**
	 * Routes vehicle-state broadcasts to the subclass redraw methods; only actions listed by
	 * getEventFilter reach it, and any action not handled here goes to onOtherBroadcast.
	 */
	public final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			assert action != null;
			switch (action) {
				case "com.raltatix.services.android.lib.attribute.event.STATE_UPDATED":
				case "com.raltatix.services.android.lib.attribute.event.STATE_ARMING":
				case "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED":
				case "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED":
					updateStateUi();
					break;

				case "com.raltatix.services.android.lib.attribute.event.STATE_VEHICLE_MODE":
					updateVehicleModeUi();
					break;

				case "org.britevel.android.action.LOCATION_SETTINGS_UPDATED":
					// The default is Activity.RESULT_OK, so an intent without this extra
					// enables the last follow mode. Codes other than OK or CANCELED are ignored.
					int resultCode = intent.getIntExtra("extra_result_code", Activity.RESULT_OK);
					switch (resultCode) {
						case Activity.RESULT_OK:
							enableLastFollowMode();
							break;
						case Activity.RESULT_CANCELED:
							ToastShow.INSTANCE.showMsg(R.string.message_tip_invalid_location_settings);
							break;
					}
					break;

				default:
					onOtherBroadcast(action, intent);
					break;
			}
		}
	};

	public abstract IntentFilter getEventFilter();

	public abstract void onOtherBroadcast(String action, Intent intent);

	/**
	 * For FOLLOW_START and FOLLOW_STOP it first toasts the follow state, e.g. state 4 shows
	 * "FollowMe running", then falls through to the FOLLOW_UPDATE refresh. A missing state or a
	 * code outside 0 to 5 shows no toast but still refreshes.
	 */
	public void onAttributeEvent(String action) {
		switch (action) {
			case "com.raltatix.services.android.lib.attribute.event.FOLLOW_START":
			case "com.raltatix.services.android.lib.attribute.event.FOLLOW_STOP":
				FollowState followState = (FollowState) attributeStore.getAttribute(
						"com.raltatix.services.android.lib.attribute.FOLLOW_STATE");
				if (followState != null) {
					int stateCode = followState.state;
					// state codes index FOLLOW_ME_MESSAGES
					switch (stateCode) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
							ToastShow.INSTANCE.showMsg(FOLLOW_ME_MESSAGES[stateCode]);
							break;
					}
				}
				// fall through to refresh the mode and follow button
			case "com.raltatix.services.android.lib.attribute.event.FOLLOW_UPDATE":
				updateVehicleModeUi();
				updateFollowButton();
				break;
		}
	}

	public abstract void updateStateUi();

	/**
	 * Slide tags set a title and message and break to the SlideToUnlockDialog at the end; yes/no
	 * tags show their own dialog and return. Both dialogs report back to this fragment through
	 * onDialogYes and onDialogNo. A null or empty tag does nothing.
	 */
	public void showConfirmDialog(final String dialogTag) {
		if (TextUtils.isEmpty(dialogTag))
			return;
		String message = null;
		String title=null;
		switch (dialogTag) {
			case "Slide To Arm":

				title = getString(R.string.mission_control_arm);
				message =  getString(R.string.message_tip_flight_control_arm_prompt);
				break;
			case "confirm_to_vio_dialog_tag":
				message = getString(R.string.message_tip_flight_control_vio_mode);
				SupportYesNoDialog.showDialog(this, dialogTag,
						message,null, this);
				return;
			case "Slide to arm and take off":
			case "Slide to take off":
				title = getString(R.string.waypointType_TakeOff);
				message = getString(R.string.message_tip_flight_control_take_off_prompt);
				break;
			case "Slide to take off in auto":
				title = getString(R.string.mission_control_auto);
				message = getString(R.string.message_tip_flight_control_auto_take_off_prompt);
				break;
			case "Confirm drone creation":
				SupportYesNoWithPrefsDialog.showDialog(getActivity(), dialogTag,
						getString(R.string.pref_dronie_creation_title),
						getString(R.string.pref_dronie_creation_message),
						"pref_warn_on_dronie_creation", this);
				return;
			// Only the title is set here, so the slide dialog gets a null message.
			case "Slide to land off disarm":
				title = getString(R.string.waypointType_Land);
				break;
			case "confirm_to_disarm_dialog_tag":
				message = getString(R.string.message_tip_flight_control_disarm);
				SupportYesNoDialog.showDialog(this, dialogTag,
						message,null, this);
				return;
			case "confirm_to_auto_mode_dialog_tag":
				message = getString(R.string.message_tip_flight_control_auto_mode);
				SupportYesNoDialog.showDialog(this, dialogTag,
						message,null, this);
				return;
			case "confirm_to_land_dialog_tag":
				message = getString(R.string.message_tip_flight_control_land_mode);
				SupportYesNoDialog.showDialog(this, dialogTag,
						message,null, this);
				return;
			case "confirm_to_home_dialog_tag":
				message = getString(R.string.message_tip_flight_control_home_mode);
				SupportYesNoDialog.showDialog(this, dialogTag,
						message,null, this);
				return;
			case "confirm_to_pause_dialog_tag":
				message = getString(R.string.message_tip_flight_control_pause);
				SupportYesNoDialog.showDialog(this, dialogTag,
						message,null, this);
				return;
			case "confirm_to_follow_me_dialog_tag":
				message = getString(R.string.message_tip_flight_control_follow_mode);
				SupportYesNoDialog.showDialog(this, dialogTag,
						message,null, this);
				return;
			default:
				// Unknown tags skip the dialog and act as confirmed, with no dialog fragment and
				// no data. For example "confirm_to_breakpoint_task_tag" switches straight to
				// COPTER_AUTO and "confirm_to_connect_dialog_tag" toggles the connection.
				onDialogYes(null, dialogTag, null, 0);
				return;
		}
		SlideToUnlockDialog.showDialog(this, dialogTag, title,
				message, this);

	}

	/**
	 * Shows at most one AutoSetDialog: the first call creates and shows it, and later calls
	 * re-show the same instance only if it is not already visible. getActivity must be non-null
	 * when this is called.
	 */
	public void showAutoSetDialog() {
		if (autoSetDialog == null) {
			autoSetDialog = new AutoSetDialog("AutoSetDialog");
			autoSetDialog.show(getActivity().getSupportFragmentManager(), "AutoSetDialog");
		} else if (!autoSetDialog.isShowing()) {
			autoSetDialog.show(getActivity().getSupportFragmentManager(), "AutoSetDialog");
		}
	}

	@Override
	public void onDialogYes(BaseDialogFragment dialogFragment, String dialogTag, Object data, int requestCode) {
		LogUtils.INSTANCE.test("cxc-00000-dialogTag= "+dialogTag);
		// This tag requires the host activity to be a SuperUI; any other activity makes the cast
		// throw ClassCastException.
		if ("confirm_to_connect_dialog_tag".equals(dialogTag)) {
			((SuperUI) getActivity()).toggleDroneConnection(null);
		} else {
			LogUtils.INSTANCE.test("cxc-11111-dialogTag= "+dialogTag);

			DAVehicleMode mode;
			// Tags with no case here, including "Confirm drone creation", fall out of the switch
			// without sending a command.
			switch (dialogTag) {
				case "Slide To Arm":
					// The arm result is not acted on: all three callbacks are empty, so failure or
					// timeout gives no feedback here.
					DroneApi.getInstance().armVehicle(true, false, new CmdCallback() {
						@Override
						public void onSuccess(String message) {
						}
						@Override
						public void onError(int code,String message) {}

						@Override
						public void onTimeout(String message) {}
					});
					return;
				case "Slide to land off disarm":
				case "confirm_to_land_dialog_tag":
					mode = DAVehicleMode.COPTER_LAND;
					DroneApi.getInstance().setVehicleMode(mode, null);
					return;
				case "Slide to take off in auto":
				case "Slide to arm and take off":

					LogUtils.INSTANCE.test("BaseFlightControlFragment startTakeoff1 EnableFlyLock = "
							+ CacheHelper.INSTANCE.getEnableFlyLock() + ",isFlyLock = "
							+ CacheHelper.INSTANCE.isFlyLock() + ",dialogTag = " + dialogTag);
					// With a valid home, the no-fly-zone search gets a callback holding this
					// fragment and the tag, and any take-off happens from that callback. Without a
					// home or with an invalid one, armAndTakeoff runs at once.
					DAHome home = (DAHome) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.HOME");
					if (home != null && home.isValid()) {
						NoFlyZoneManager.INSTANCE.searchNfz(home.coordinate, new NoFlyZoneCheckCallback(this, dialogTag));
					} else {
						armAndTakeoff(dialogTag);
					}
					return;
				case "confirm_to_disarm_dialog_tag":
					DroneApi.getInstance().arm(false);
					return;
				case "confirm_to_follow_me_dialog_tag":
					FollowState followState = (FollowState) attributeStore.getAttribute(
							"com.raltatix.services.android.lib.attribute.FOLLOW_STATE");
					// Acts as a toggle: enabled follow-me is disabled, and anything else,
					// including no follow state, re-enables the last saved follow mode.
					if (followState != null && followState.isEnabled())
						DroneApi.getInstance().drone.executeAction(
								new Action("com.raltatix.services.android.action.DISABLE_FOLLOW_ME"), null);
					else
						enableLastFollowMode();
					return;
				case "confirm_to_auto_mode_dialog_tag":
					// Vehicle types other than copter, plane and rover leave the mode unchanged.
					if (getVehicleType() == DAVehicleMode.TYPE_COPTER) {
						mode = DAVehicleMode.COPTER_AUTO;
						DroneApi.getInstance().setVehicleMode(mode, null);
					}else if (getVehicleType() == DAVehicleMode.TYPE_PLANE){
						mode = DAVehicleMode.PLANE_AUTO;
						DroneApi.getInstance().setVehicleMode(mode, null);
					}else if (getVehicleType() == DAVehicleMode.TYPE_ROVER){
						mode = DAVehicleMode.ROVER_AUTO;
						DroneApi.getInstance().setVehicleMode(mode, null);
					}
					return;


				case "confirm_to_home_dialog_tag":
					// Return-to-launch uses the mode that matches the vehicle type; other types
					// leave the mode unchanged.
					if (getVehicleType() == DAVehicleMode.TYPE_COPTER){
						mode = DAVehicleMode.COPTER_RTL;
						DroneApi.getInstance().setVehicleMode(mode, null);
					}else if (getVehicleType() == DAVehicleMode.TYPE_PLANE) {
						mode = DAVehicleMode.PLANE_RTL;
						DroneApi.getInstance().setVehicleMode(mode, null);
					}else if (getVehicleType() == DAVehicleMode.TYPE_ROVER) {
						mode = DAVehicleMode.ROVER_RTL;
						DroneApi.getInstance().setVehicleMode(mode, null);
					}
					return;

				// Unlike the arm-and-take-off tags, this path uses the altitude callback and
				// startTakeoff, which skips the LOITER and arming steps.
				case "Slide to take off":
					LogUtils.INSTANCE.test("BaseFlightControlFragment startTakeoff1 EnableFlyLock = "
							+ CacheHelper.INSTANCE.getEnableFlyLock() + ",isFlyLock = "
							+ CacheHelper.INSTANCE.isFlyLock() + ",dialogTag = " + dialogTag);
					DAHome homeAp = (DAHome) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.HOME");
					if (homeAp != null && homeAp.isValid()) {
						NoFlyZoneManager.INSTANCE.searchNfz(homeAp.coordinate, new NoFlyZoneCheckAltCallback(this, dialogTag));
					} else {
						startTakeoff(dialogTag);
					}

					return;
				case "confirm_to_pause_dialog_tag":
					// Rovers hold. Every other vehicle type goes to the else branch, where
					// follow-me is stopped first so it does not keep steering the vehicle, then
					// COPTER_LOITER is requested.
					if (getVehicleType() == DAVehicleMode.TYPE_ROVER){
						mode = DAVehicleMode.ROVER_HOLD;
						DroneApi.getInstance().setVehicleMode(mode, null);
					} else {
						FollowState pauseFollowState = (FollowState) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.FOLLOW_STATE");
						if (pauseFollowState != null && pauseFollowState.isEnabled()){
							DroneApi.getInstance().drone.executeAction(
									new Action("com.raltatix.services.android.action.DISABLE_FOLLOW_ME"), null);
						}
						mode = DAVehicleMode.COPTER_LOITER;
						DroneApi.getInstance().setVehicleMode(mode, null);
					}
					return;
				case "confirm_to_vio_dialog_tag":
					LogUtils.INSTANCE.test("cxc-CONFIRM_TO_VIO_DIALOG_TAG");
					return;

				case "confirm_to_breakpoint_task_tag":
					mode = DAVehicleMode.COPTER_AUTO;
					DroneApi.getInstance().setVehicleMode(mode, null);
					return;
			}
		}
	}

	@Override
	public void onDialogNo(String dialogTag, boolean isCheckBoxChecked) {
		return;
	}

	public final void enableLastFollowMode() {
		// The saved mode name is turned back into the enum. A stored name that is not a FollowType
		// constant makes valueOf throw IllegalArgumentException, and the default is used only when
		// the key is absent.
		FollowType type = FollowType.valueOf(preferenceHelper.preferences.getString("pref_last_known_follow_mode",
				AppSettings.DEFAULT_FOLLOW_MODE.name()));
		DroneApi.getInstance().enableFollowMe(type);
	}

	public abstract void updateVehicleModeUi();

	/**
	 * Returns null while no STATE attribute is stored, so callers must handle a null mode.
	 */
	public DAVehicleMode getVehicleMode() {
		DAState vehicleState = (DAState) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.STATE");
		return vehicleState == null ? null : vehicleState.vehicleMode;
	}

	public abstract int getVehicleType();

	/**
	 * Returns without change when the button is unbound or no follow state is stored. Code 3 only
	 * tints the background orange, while codes 4 and others restore the selector background and
	 * set or clear the activated flag.
	 */
	public final void updateFollowButton() {
		if(followMeButton==null){
			return;
		}
		FollowState followState = (FollowState) attributeStore.getAttribute(
				"com.raltatix.services.android.lib.attribute.FOLLOW_STATE");
		if (followState == null) {
			return;
		}
		// 3: follow enabled, 4: follow running (see FOLLOW_ME_MESSAGES)
		switch (followState.state) {
			case 3:
				followMeButton.setBackgroundColor(orangeColor);
				break;
			case 4:
				followMeButton.setActivated(true);
				followMeButton.setBackgroundResource(R.drawable.flight_action_row_bg_selector);
				break;
			default:
				followMeButton.setActivated(false);
				followMeButton.setBackgroundResource(R.drawable.flight_action_row_bg_selector);
		}
	}

	/**
	 * Runs four steps, each started only by the success of the one before: set LOITER through
	 * KeyManager, arm, wait 1500 ms, then send a guided take-off to 3.0. A mode error is only
	 * logged, and arm errors and timeouts are ignored, so the chain simply stops.
	 */
	public final void armAndTakeoff(final String dialogTag) {

		LogUtils.INSTANCE.test("BaseFlightControlFragment FlightMode");
		KeyManager.getInstance().setValue(FlightControllerKey.FlightMode,
				FlightMode.LOITER, new CompletionCallback() {
			@Override
			public void onResult(SkyError skyError) {
				if (skyError != null) {
					LogUtils.INSTANCE.test("BaseFlightControlFragment skyError " + skyError.getDescription());
				} else {
					LogUtils.INSTANCE.test("BaseFlightControlFragment arm");
					DroneApi.getInstance().armVehicle(true, false, new CmdCallback() {
						@Override
						public void onSuccess(String message) {
							LibKit.INSTANCE.postDelayed(new Runnable() {
								@Override
								public void run() {
									LogUtils.INSTANCE.test("BaseFlightControlFragment takeoff");
									DroneApi droneApi = DroneApi.getInstance();

									CalibrationListener listener = new CalibrationListener() {
										@Override
										public void onSuccess(String message) {
											// Only the auto take-off tag continues into a mission.
											// The delay is the pref value in seconds times 1000,
											// e.g. "5" gives 5000 ms, and 3000 ms when the pref is
											// unset.
											if ("Slide to take off in auto".equals(dialogTag)) {
												LibKit.INSTANCE.postDelayed(new Runnable() {
													@Override
													public void run() {
														LogUtils.INSTANCE.test("BaseFlightControlFragment startAutoTask");
														DroneApi.getInstance().setVehicleMode(DAVehicleMode.COPTER_AUTO,null);
													}
												}, preferenceHelper.getIntPref("pref_delay_auto_time_key", "3", 3) * 1000L);
											}
										}
									};
									Bundle bundle = new Bundle();
									// The take-off altitude is fixed at 3.0 and does not come from
									// the preferences.
									bundle.putDouble("extra_altitude", 3.0);
									droneApi.drone.executeAction(new Action("com.raltatix.services.android.action.DO_GUIDED_TAKEOFF", bundle), listener);
								}
							}, 1500L);
						}
						@Override
						public void onError(int code,String message) {}

						@Override
						public void onTimeout(String message) {}
					});
				}
			}
		});
	}

	/**
	 * Sends the same guided take-off to 3.0 as armAndTakeoff, but without first setting LOITER or
	 * arming. The success listener adds the same delayed switch to COPTER_AUTO for the auto tag.
	 */
	public final void startTakeoff(final String dialogTag) {
		LogUtils.INSTANCE.test("BaseFlightControlFragment startTakeoff");
		DroneApi droneApi = DroneApi.getInstance();
		CalibrationListener listener = new CalibrationListener() {
			@Override
			public void onSuccess(String message) {

				if ("Slide to take off in auto".equals(dialogTag)) {
					LibKit.INSTANCE.postDelayed(new Runnable() {
						@Override
						public void run() {
							LogUtils.INSTANCE.test("BaseFlightControlFragment startAutoTask");
							DroneApi.getInstance().setVehicleMode(DAVehicleMode.COPTER_AUTO,null);
						}
					}, preferenceHelper.getIntPref("pref_delay_auto_time_key", "3", 3) * 1000L);
				}
			}
		};
		Bundle bundle = new Bundle();
		bundle.putDouble("extra_altitude", 3.0);
		droneApi.drone.executeAction(new Action("com.raltatix.services.android.action.DO_GUIDED_TAKEOFF", bundle), listener);
	}
}

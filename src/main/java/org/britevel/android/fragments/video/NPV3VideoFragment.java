/*
 * Video fragment that adds three things to the common video setup: a camera control connection, a
 * choice of which camera popup items appear, and tracking of a relay link. setupViews registers
 * relayDataListener on ConnectionManager and starts two polling threads on the same
 * ConnectionParams. Each onReadData call restarts a 5 s timeout; if it expires, the relay is
 * marked disconnected and the relay views are hidden through updateRelayState(-1). Incoming text
 * is checked for AT+OK, for AT+RELAY flags and for an embedded JSON object that updates
 * relayConnected. The handler, relayState and relayConnected are shared by the listener, the
 * timeout task and the view code, and onDestroy unregisters the listener and interrupts both
 * threads.
 */
package org.britevel.android.fragments.video;

import app.tower.support.AppPreferences;
import kotlin.text.Regex;
import kotlin.text.MatchResult;
import kotlin.text.Charsets;
import strings.SubstringHelper;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.serial.link.ConnectionListener;
import app.serial.link.ConnectionManager;
import app.serial.link.InfoPollThread;
import app.serial.link.RelayPollThread;


import com.galbedex.fly.R;
import com.galbedex.fpvplayer.PlayerType;
import com.galbedex.rcsdk.common.pipeline.PipelineType;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import app.media.listeners.DispatchClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import app.ui.clicks.ClickListener;

import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI;
import org.britevel.android.utils.AppUtil;
import org.json.JSONObject;

import adapter.VideoActionClickListener;
import adapter.Npv3VideoClickListener;
import adapter.Npv3MenuClickListener;
import adapter.TopotekVideoClickListener;

import app.camera.GalbedexCameraControl2;

import app.click.ActionClickListener;
import app.dispatch.callbacks.MultiSwitchTask;
import app.ui.popup.SwitchRunnable;
import ui.clicks.NameClickListener;
import connection.ConnectionParams;

public  final class NPV3VideoFragment extends CommonVideoFragment {
    /**
     * 0 is the state in which updateRelayState shows both relay layouts with the connect arrow.
     */
    public static final int STATE_CONNECTED = 0;
    public AppConnectCfg appConnectCfg=AppConnectCfg.INSTANCE;
    public ImageView alignTestView;

    /**
     * Holds the last value passed to updateRelayState and starts at -1; onReadData schedules the
     * rate query only while it is 0 or more.
     */
    public int relayState=-1;
    //中继连接状态
    public boolean relayConnected;
    public ImageView relayAndAirplaneArrow;
    public ImageView airplaneReceiverIcon;
    public ImageView relayDisconnectIcon;
    public LinearLayout allRelayAirplaneLayout;
    public LinearLayout relayAndAirplaneLayout;
    public View fabActionAdjustRight;

    @Override
    public void initOnStart(Bundle savedInstanceState) {
        super.initOnStart(savedInstanceState);
        // Connects to the camera preference subnet prefix joined with hostAddress, passing 5000
        // and a TCP pipeline; the gimbal is then moved with the inherited mode and speed gear.
        galbedexControl = new GalbedexCameraControl2();
        galbedexControl.connect(AppPreferences.getInstance().getCameraSubnet()+hostAddress,5000, PipelineType.TCP);

        GalbedexControl galbedexControl2=this.galbedexControl;
        if (galbedexControl2!=null){
            galbedexControl2.moveGimbal(gimbalMoveMode,speedGear);
        }
    }
    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        fabActionAdjustRight = view.findViewById(R.id.fab_action_adjust_right);
        // Both adjust buttons use Npv3MenuClickListener and are told apart by the second argument:
        // 0 here, 1 for newui_fab_action_adjust below.
        view.findViewById(R.id.fab_action_adjust).setOnClickListener(new Npv3MenuClickListener(this,0));

        // A new popup is built for each view. The blocks below first choose which items show:
        // auxiliary lines, RTMP and bit rate are visible, while pan-tilt, speed, day/night and
        // camera switch are hidden. They then attach click listeners to all of these items, hidden
        // ones included.
        camerasPopup = new PopupWindowSetCamersUI(requireContext());
        TextView auxiliaryLineSetting = camerasPopup.getMTvCameraAuxiliaryLineSetting();
        if (auxiliaryLineSetting!=null){
            auxiliaryLineSetting.setVisibility(View.VISIBLE);
        }
        TextView mTvFpvPanTiltControl = camerasPopup.getMTvFpvPanTiltControl();
        if (mTvFpvPanTiltControl!=null){
            mTvFpvPanTiltControl.setVisibility(View.GONE);
        }
        TextView fpvSpeedTv = camerasPopup.getMTvFpvSpeed();
        if (fpvSpeedTv!=null){
            fpvSpeedTv.setVisibility(View.GONE);
        }
//        夜视模式
        TextView mTvFpvPanTiltDayNightMode = camerasPopup.getMTvFpvPanTiltDayNightMode();
        if (mTvFpvPanTiltDayNightMode!=null){
            mTvFpvPanTiltDayNightMode.setVisibility(View.GONE);
        }
        TextView mTvCameraSwitch = camerasPopup.getMTvCameraSwitch();
        if (mTvCameraSwitch!=null){
            mTvCameraSwitch.setVisibility(View.GONE);
        }
        //推流配置
        TextView mTvRTMP = camerasPopup.getMTvRTMP();
        if (mTvRTMP!=null){
            mTvRTMP.setVisibility(View.VISIBLE);
        }
        TextView mTvGraphicDataTransmissionBitRate = camerasPopup.getMTvGraphicDataTransmissionBitRate();
        if (mTvGraphicDataTransmissionBitRate!=null){
            mTvGraphicDataTransmissionBitRate.setVisibility(View.VISIBLE);
        }
        TextView auxiliaryLineSettingClick = camerasPopup.getMTvCameraAuxiliaryLineSetting();
        if (auxiliaryLineSettingClick!=null){
            auxiliaryLineSettingClick.setOnClickListener(new Npv3VideoClickListener(this,0));
        }
        TextView panTiltControlClick = camerasPopup.getMTvFpvPanTiltControl();
        if (panTiltControlClick!=null){
            panTiltControlClick.setOnClickListener(new ActionClickListener(this,9));
        }
        TextView fpvSpeedClick = camerasPopup.getMTvFpvSpeed();
        if (fpvSpeedClick!=null){
            fpvSpeedClick.setOnClickListener(new NameClickListener(this,5));
        }
        TextView dayNightModeClick = camerasPopup.getMTvFpvPanTiltDayNightMode();
        if (dayNightModeClick!=null){
            dayNightModeClick.setOnClickListener(TopotekVideoClickListener.npv3Noop);
        }
        TextView cameraSwitchClick = camerasPopup.getMTvCameraSwitch();
        if (cameraSwitchClick!=null){
            cameraSwitchClick.setOnClickListener(new DispatchClickListener(this,13));
        }
        TextView rtmpClick = camerasPopup.getMTvRTMP();
        if (rtmpClick!=null){
            rtmpClick.setOnClickListener(new ClickListener(this,12));
        }
        TextView bitRateClick = camerasPopup.getMTvGraphicDataTransmissionBitRate();
        if (bitRateClick!=null){
            bitRateClick.setOnClickListener(VideoActionClickListener.npv3Developer);
        }
        alignTestView = view.findViewById(R.id.newui_align_test);
        ImageView fabActionAdjust = view.findViewById(R.id.newui_fab_action_adjust);
        if (fabActionAdjust!=null){
            fabActionAdjust.setOnClickListener(new Npv3MenuClickListener(this,1));
        }
        // The relay UI starts disconnected: the flag is cleared, the arrow shows the disconnect
        // image, the disconnect icon is hidden, and updateRelayState(-1) hides the layouts until
        // data arrives.
        relayConnected = false;
        allRelayAirplaneLayout = view.findViewById(R.id.ly_401d_all_relay_airplane);
//            中继连飞机状态
        relayAndAirplaneLayout = view.findViewById(R.id.ly_401d_relay_and_airplane);
        airplaneReceiverIcon = view.findViewById(R.id.ige_401d_airplane_receiver);
        relayDisconnectIcon = view.findViewById(R.id.ige_401d_relay_disconnect);   //中继断开
        relayAndAirplaneArrow = view.findViewById(R.id.ige_401d_relay_and_airplane);
        if (relayAndAirplaneArrow!=null){
            relayAndAirplaneArrow.setImageResource(R.drawable.icon_arrow_right_disconnect);
        }
        if (relayDisconnectIcon!=null){
            relayDisconnectIcon.setVisibility(View.GONE);
        }

        if (allRelayAirplaneLayout!=null){
            allRelayAirplaneLayout.setOnClickListener(new Npv3VideoClickListener(this,1));
        }
        updateRelayState(-1);
        // When AppUtil has no connection parameters, a fallback is built from the radio IP in
        // preferences, with 12582 and 12580 as its numeric arguments.
        connectConfig = AppUtil.connectionParams;
        if (connectConfig == null){
            ConnectionManager connectionManager= ConnectionManager.INSTANCE;
            connectConfig = new ConnectionParams(12582,AppPreferences.getInstance().getRadioIp(),12580);
        }
        if (connectConfig != null) {
            ConnectionManager.INSTANCE.addListener(connectConfig,relayDataListener);
        }
        // Each thread is created only if its field is null and started only while in state NEW,
        // because Thread.start on an already started thread throws IllegalThreadStateException. A
        // repeated setupViews therefore reuses running threads.
        if (dataReceiverThread == null){
            dataReceiverThread = new InfoPollThread(connectConfig);
        }
        if (dataReceiverThread != null && dataReceiverThread.getState() == Thread.State.NEW){
            dataReceiverThread.start();
        }
        if (heartbeatThread == null){
            heartbeatThread = new RelayPollThread(connectConfig);
        }
        if (heartbeatThread!= null && heartbeatThread.getState() == Thread.State.NEW){
            heartbeatThread.start();
        }
        // Arms the 5 s timeout, so the relay UI falls back to state -1 if no data arrives after
        // setup.
        resetRelayTimeout();
    }

    @Override
    public void releaseFpv() {
        super.releaseFpv();
        // After the common release, disconnects the camera control that initOnStart connected.
        GalbedexControl galbedexControl = this.galbedexControl;
        if (galbedexControl!=null){
            galbedexControl.disconnect();
        }
    }

    @Override
    public void toggleLed() {
        super.toggleLed();
        // After the inherited LED toggle, calls onConnected on the camera control when one exists.
        GalbedexControl galbedexControl = this.galbedexControl;
        if (galbedexControl!=null){
            galbedexControl.onConnected();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewCache is emptied both here and in clearViewCache, so its entries do not outlive the
        // view hierarchy.
        viewCache.clear();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_common;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.AUTO;
    }


    /**
     * Both threads are built from connectConfig in setupViews and interrupted in onDestroy.
     */
    public RelayPollThread heartbeatThread;
    public InfoPollThread dataReceiverThread;
    public ConnectionParams connectConfig;
    /**
     * Handler from LibKit that runs the relay timeout and the delayed rate query; if it is null,
     * neither is ever scheduled.
     */
    public  Handler handler = LibKit.INSTANCE.getHandler();



    // Restarts the 5 s timeout after which the relay is treated as disconnected
    public final void resetRelayTimeout(){
        // Removing before posting keeps only one timeout pending. With data at t=0 s and t=3 s,
        // the task runs at t=8 s, not at t=5 s.
        if(handler != null){
            handler.removeCallbacks(relayTimeoutTask);
            handler.postDelayed(relayTimeoutTask,5000L);
        }
    }
    /**
     * Runs once 5 s pass with no onReadData call; it clears relayConnected and moves the UI to
     * hidden state -1.
     */
    public Runnable relayTimeoutTask = new Runnable() {
        @Override
        public void run() {
            relayConnected = false;
            updateRelayState(-1);
        }
    };
    /**
     * A single shared instance, so removeCallbacks in onReadData can cancel a pending query before
     * posting it again.
     */
    public CurrentRateQueryTask currentRateQueryTask=new CurrentRateQueryTask();

    public final  ConnectionListener relayDataListener = new ConnectionListener() {
        // Connect, fail and disconnect events are ignored; relay state is driven only by
        // onReadData and the timeout.
        @Override
        public void onConnectSuccess() {

        }

        @Override
        public void onConnectFail(Throwable e) {

        }

        @Override
        public void onDisconnect() {

        }

        @Override
        public void onReadData(byte[] byteArray) {
            // The timeout is reset before the null check, so even a null payload counts as the
            // relay being alive.
            resetRelayTimeout();
            if (byteArray == null){
                return;
            }
            // Bytes are decoded as UTF-8 and trimmed. Each check below is tested independently, so
            // one payload can trigger several of them.
            String text = StringsKt.trim(new String(byteArray, Charsets.UTF_8)).toString();

            // A case-insensitive AT+OK reschedules the rate query after CacheHelper's over-time
            // delay, but only while relayState is 0 or more. Each AT+OK cancels the pending query:
            // with a 1000 ms delay and replies at 0 and 600 ms, the query runs once, at 1600 ms.
            if (StringsKt.contains(text,"AT+OK",true) && relayState>=0 ){
                if (handler!=null){
                    handler.removeCallbacks(currentRateQueryTask);
                    handler.postDelayed(currentRateQueryTask, CacheHelper.INSTANCE.isOverTimeRateValue());
                }
            }
            if (StringsKt.contains(text,"AT+RELAY",true)){
                // For AT+RELAY, the first -a<digits> sets the local link flag: -a1 gives true,
                // while -a0 or any other number leaves it false.
                boolean airplaneLinkIsConnected = false;
                MatchResult aMatches = new Regex("-a(\\d+)").find(text, 0);
                if (aMatches != null){
                    String aGroup = (String) aMatches.getGroupValues().get(1);
                    if (aGroup != null){
                        if ("0".equals(aGroup)){
                            airplaneLinkIsConnected = false;
                        }else if ("1".equals(aGroup)){
                            airplaneLinkIsConnected = true;
                        }
                    }
                }

                // The first -e<digits> picks a UI-thread task: -e0 posts MultiSwitchTask with 17,
                // -e1 posts SwitchRunnable with 13, and other values post nothing. For example,
                // "AT+RELAY -a1 -e0" takes the 17 branch.
                MatchResult eMatches = new Regex("-e(\\d+)").find(text, 0);
                if (eMatches != null){
                    String eMatchGroup = (String) eMatches.getGroupValues().get(1);
                    if (eMatchGroup != null) {
                        if ("0".equals(eMatchGroup)){
                            // requireActivity throws IllegalStateException if the fragment is
                            // detached when this data arrives.
                            requireActivity().runOnUiThread(new MultiSwitchTask(NPV3VideoFragment.this,17));
                        }else if ("1".equals(eMatchGroup)){
                            requireActivity().runOnUiThread(new SwitchRunnable(NPV3VideoFragment.this,13));
                        }
                    }
                }
            }
            if (!StringsKt.isBlank(text)){
                // Only text with both braces is parsed. SubstringHelper cuts the candidate JSON
                // using '}' and the index of the first '{'.
                if (StringsKt.contains(text,"{",false) && StringsKt.contains(text,"}",false)){
                    int beginIndex=StringsKt.indexOf(text,"{", 0, false);
                    String jsonStr= SubstringHelper.substringThroughLast(text, "}", 0, false, 6, 1, beginIndex,
                            "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    try {
                        // Only the nested pair named by CacheHelper's AR8030_SYS_INFO and
                        // RELAY_CONNECT getters is read, so {<sysInfo>:{<relayConnect>:true}} sets
                        // relayConnected to true. Any parse or type error is caught and leaves
                        // relayConnected unchanged.
                        JSONObject jsonObject=new JSONObject(jsonStr);
                        CacheHelper cacheHelper=CacheHelper.INSTANCE;
                        if (jsonObject.has(cacheHelper.getAR8030_SYS_INFO())){
                            JSONObject obj=jsonObject.getJSONObject(cacheHelper.getAR8030_SYS_INFO());
                            if (obj.has(cacheHelper.getRELAY_CONNECT())){
                                relayConnected = obj.getBoolean(cacheHelper.getRELAY_CONNECT());
                            }
                        }
                    }catch (Exception e){

                    }

                }
            }
        }
    };

    /**
     * Stores the state and sets the relay views. -1 hides both layouts; 0 shows both with the
     * connect arrow; 1 shows both with the disconnect arrow; 2 shows only the outer layout plus
     * the relay-disconnect icon. airplaneReceiverIcon is hidden in every case, and any other value
     * is stored but leaves the views as they were.
     */
    public final void updateRelayState(int state){
        relayState = state;
        switch (state) {
            case -1:
                if (allRelayAirplaneLayout!=null){
                    allRelayAirplaneLayout.setVisibility(View.GONE);
                }
                if (relayAndAirplaneLayout!=null){
                    relayAndAirplaneLayout.setVisibility(View.GONE);
                }
                if (relayAndAirplaneArrow!=null){
                    relayAndAirplaneArrow.setImageResource(R.drawable.icon_arrow_right_disconnect);
                }
                if (airplaneReceiverIcon!=null){
                    airplaneReceiverIcon.setVisibility(View.GONE);
                }
                if (relayDisconnectIcon!=null){
                    relayDisconnectIcon.setVisibility(View.GONE);
                }
                break;
            case 0:
                if (allRelayAirplaneLayout!=null){
                    allRelayAirplaneLayout.setVisibility(View.VISIBLE);
                }
                if (relayAndAirplaneLayout!=null){
                    relayAndAirplaneLayout.setVisibility(View.VISIBLE);
                }
                if (relayAndAirplaneArrow!=null){
                    relayAndAirplaneArrow.setImageResource(R.drawable.icon_arrow_right_connect);
                }
                if (airplaneReceiverIcon!=null){
                    airplaneReceiverIcon.setVisibility(View.GONE);
                }
                if (relayDisconnectIcon!=null){
                    relayDisconnectIcon.setVisibility(View.GONE);
                }
                break;

            case 1:
                if (allRelayAirplaneLayout!=null){
                    allRelayAirplaneLayout.setVisibility(View.VISIBLE);
                }
                if (relayAndAirplaneLayout!=null){
                    relayAndAirplaneLayout.setVisibility(View.VISIBLE);
                }
                if (relayAndAirplaneArrow!=null){
                    relayAndAirplaneArrow.setImageResource(R.drawable.icon_arrow_right_disconnect);
                }
                if (airplaneReceiverIcon!=null){
                    airplaneReceiverIcon.setVisibility(View.GONE);
                }
                if (relayDisconnectIcon!=null){
                    relayDisconnectIcon.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (allRelayAirplaneLayout!=null){
                    allRelayAirplaneLayout.setVisibility(View.VISIBLE);
                }
                if (relayAndAirplaneLayout!=null){
                    relayAndAirplaneLayout.setVisibility(View.GONE);
                }
                if (relayAndAirplaneArrow!=null){
                    relayAndAirplaneArrow.setImageResource(R.drawable.icon_arrow_right_disconnect);
                }
                if (airplaneReceiverIcon!=null){
                    airplaneReceiverIcon.setVisibility(View.GONE);
                }
                if (relayDisconnectIcon!=null){
                    relayDisconnectIcon.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener from the same connectConfig used in setupViews and interrupts
        // both threads. Interrupt only signals them; how they stop is up to the thread classes.
        relayConnected = false;
        ConnectionManager.INSTANCE.removeListener(connectConfig,relayDataListener);
        if (dataReceiverThread!=null){
            dataReceiverThread.interrupt();
        }
        if (heartbeatThread!=null){
            heartbeatThread.interrupt();
        }
    }


    /**
     * Insertion-ordered map from integer keys to views, emptied in onDestroyView and in
     * clearViewCache.
     */
    public Map<Integer, View> viewCache=new LinkedHashMap<>();
}

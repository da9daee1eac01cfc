/*
 * Laser and lidar settings page on top of VSExtParaItemFragment. It shows the live measured
 * distance from NotificationDistanceEvent, converted from centimetres to metres, and clears that
 * text on a particular parameter-config notification. Tapping the lidar-type row's name ten times
 * in quick succession loads a board-specific option list into that row. Edits at index 4 are
 * checked against the value held in itemParaViews[2] before writing. Edits at index 1 write a
 * preset group of parameters chosen by the selected option and then refresh parameters, and all
 * other edits are written singly.
 */
package org.britevel.android.newuifragment;

import app.core.DroneApi;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.NotificationDistanceEvent;
import com.galbedex.tower.basekit.model.NotificationParaConfig;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.text.DecimalFormat;
import java.util.ArrayList;

import command.CmdCallback;

import org.britevel.android.fragments.vehicle.VSExtParaItemFragment;
import org.britevel.android.view.WDEditParaView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewuiVSExtParaLaserFragment extends VSExtParaItemFragment {

    public WDEditParaView laserDistanceView;
    public WDEditParaView lidarTypeView;
    /**
     * Gets the "0.##" pattern in initViews, so at most two decimals are shown. For example 1234 cm
     * becomes 12.34 and 1250 cm becomes 12.5.
     */
    public final DecimalFormat distanceFormat = (DecimalFormat) DecimalFormat.getInstance();
    public static final int DEFAULT_INDEX = 0;
    /**
     * Counts taps on the lidar-type name; resetClickCount puts it back to 0 after 500 ms without a
     * tap.
     */
    public int clickCount = 0;

    /**
     * Kept as one instance so each tap can cancel the reset scheduled by the previous tap.
     */
    public final Runnable resetClickCount = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
        }
    };

    @Override
    public void initViews(View v) {
        super.initViews(v);
        laserDistanceView = (WDEditParaView) v.findViewById(R.id.laser_set_laser_distance);
        // The lidar-type editor is the ext_para_item_ep_1 row; its name label becomes the target
        // of the tap-count gesture.
        lidarTypeView = (WDEditParaView) v.findViewById(R.id.ext_para_item_ep_1);
        //获取视图
        TextView tv = lidarTypeView.getNameTv();
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                //点击时候，开始计时,如果 500ms内 没有继续点击，则将计数置为0
                Handler handler = LibKit.INSTANCE.getHandler();
                // Each tap cancels the pending reset and schedules a new one, so the count only
                // grows while taps come less than 500 ms apart. With no handler the count is never
                // reset.
                if (handler != null) {
                    handler.removeCallbacks(resetClickCount);
                    handler.postDelayed(resetClickCount, 500);
                }
                // Countdown toast: tap 5 shows "5", tap 9 shows "1" and tap 10 shows "0".
                if (clickCount >= 5 && clickCount <= 10) {
                    ToastShow.INSTANCE.showEmotionMsg("" + (10 - clickCount));
                }
                // From the tenth tap on, every further tap reloads the options until a 500 ms
                // pause resets the count.
                if (clickCount >= 10) {
                    long cacheBoardId = CacheHelper.INSTANCE.getBoardId();
                    String[] arr = null;
                    int[] arrIds = null;
                    // Board ids 2003 and 1050223 get their own name and code arrays; every other
                    // board gets the user arrays.
                    if ((cacheBoardId == 2003) || (cacheBoardId == 1050223)) {
                        arr = getResources().getStringArray(R.array.laser_lidar_list_names_2003_1050223);
                        arrIds = getResources().getIntArray(R.array.laser_lidar_list_codes_2003_1050223);
                    } else {
                        arr = getResources().getStringArray(R.array.laser_lidar_list_names_user);
                        arrIds = getResources().getIntArray(R.array.laser_lidar_list_codes_user);
                    }
                    lidarTypeView.setOptions(arr, arrIds);
                }
            }
        });
        // Registered here and unregistered in onDestroy, so events arrive only while the fragment
        // exists. A view made again keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        distanceFormat.applyPattern("0.##");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the bus holds no reference after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 展示距离信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationDistanceEvent event) {
        if (viewCreated) {
            // Example: a reading of 350 shows as "3.5" after dividing by 100.
            if (laserDistanceView != null) {
                //配置文件中的单位是cm,需转换成m显示
                laserDistanceView.setDisplayText(distanceFormat.format(event.getCurrentDistance0() / 100f));
            }
        }
    }

    /**
     * 收到设置参数结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationParaConfig notificationParaConfig) {
        if (viewCreated) {
            if (laserDistanceView != null) {
                if (notificationParaConfig == null)
                    return;
                // Only a notification of type 3 with value 0 clears the distance text; any other
                // type or value leaves it unchanged.
                if (notificationParaConfig.getType() == 3 && notificationParaConfig.getValue() == 0) {
                    laserDistanceView.setDisplayText("");
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_laser;
    }

    /**
     * 参数变更回调
     */
    @Override
    public void onParaValueChanged(int callbackIndex, WDEditParaView view, String key, double value, int callbackFrom) {
        // Drops the edit when the view is null or checkDroneConnected returns true, and shows the
        // refresh tip when the editor holds no parameter.
        if (view == null || checkDroneConnected())
            return;
        if (view.hasNoParameter()) {
            showRefreshParamsTip();
            return;
        }
        ArrayList<DAParameter> list = new ArrayList<>();
        // Index 4 must end up above the value in itemParaViews[2]. For example, with 3 stored
        // there, a new value of 3 is rejected with a toast and 4 is written. Any exception, such
        // as one from that slot, is shown as a toast and nothing is written.
        if (callbackIndex == 4) {
            try {
                final double laserStopHeightValue = itemParaViews[2].getParameter().getValue();
                if (laserStopHeightValue >= value) {
                    ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_laser_set_obstacle_avoidance_margin_sky_err_tip);
                    return;
                }
                view.parameter.setValue(value);
                list.add(view.parameter);
            } catch (Exception e) {
                ToastShow.INSTANCE.showLongMsg(e.getMessage());
                return;
            }
        } else if (callbackIndex == 1) {
            //激光雷达选择类型
            DAParameter daParameter;
            // The selected option sets the batch. 0 writes PRX_TYPE, OA_TYPE and CAN_P1_DRIVER as
            // 0. 1 and 2 configure SERIAL3 with PRX_TYPE 14 or 15. 3 sets PRX_TYPE 16 plus the
            // CAN1 entries. itemParaViews[3] is hidden for 0 and 1 and shown for 2 and 3. Any
            // other option leaves the list empty, but it is still sent.
            if (callbackFrom == 0) {
                //无激光
                if (itemParaViews[3] != null)
                    itemParaViews[3].setVisibility(View.GONE);
                //PRX_TYPE=0
                list.add(new DAParameter("PRX_TYPE", 0, 2));
                //OA_TYPE=0
                list.add(new DAParameter("OA_TYPE", 0, 2));
                //CAN_P1_DRIVER=0
                daParameter = new DAParameter("CAN_P1_DRIVER", 0, 2);
                list.add(daParameter);
            } else if (callbackFrom == 1) {
                if (itemParaViews[3] != null)
                    itemParaViews[3].setVisibility(View.GONE);
                list.add(new DAParameter("SERIAL3_BAUD", 115, 6));
                list.add(new DAParameter("SERIAL3_PROTOCOL", 11, 2));
                list.add(new DAParameter("RNGFND1_TYPE", 0, 2));
                list.add(new DAParameter("PRX_TYPE", 14, 2));
                daParameter = new DAParameter("OA_TYPE", 4, 2);
                list.add(daParameter);
            } else if (callbackFrom == 2) {
                if (itemParaViews[3] != null)
                    itemParaViews[3].setVisibility(View.VISIBLE);
                list.add(new DAParameter("SERIAL3_BAUD", 115, 6));
                list.add(new DAParameter("SERIAL3_PROTOCOL", 11, 2));
                list.add(new DAParameter("RNGFND1_TYPE", 0, 2));
                list.add(new DAParameter("PRX_TYPE", 15, 2));
                daParameter = new DAParameter("OA_TYPE", 4, 2);
                list.add(daParameter);
            } else if (callbackFrom == 3) {
                if (itemParaViews[3] != null)
                    itemParaViews[3].setVisibility(View.VISIBLE);
                list.add(new DAParameter("SERIAL3_BAUD", 115, 6));// 波特率115200
                list.add(new DAParameter("SERIAL3_PROTOCOL", -1, 2));// 协议disable
                list.add(new DAParameter("RNGFND1_TYPE", 0, 2));// 激光disable
                list.add(new DAParameter("PRX_TYPE", 16, 2));
                list.add(new DAParameter("OA_TYPE", 4, 2));
                list.add(new DAParameter("CAN_D1_PROTOCOL", 13, 2));
                daParameter = new DAParameter("CAN_P1_DRIVER", 1, 2);// 设置输出CAN1,使能则设定为1
                list.add(daParameter);
            }
            // The whole group is written as one DAParameters batch. Both success and failure
            // refresh parameters so the editors show what the drone actually holds; not-connected
            // only shows a toast. The return keeps the writeParameters call below from running for
            // this index.
            DroneApi.getInstance().writeParametersWithCallback(new DAParameters(list), new CmdCallback() {
                @Override
                public void onNotConnected(String s) {
                    ToastShow.INSTANCE.showLongMsg(R.string.app_public_file_not_connect);
                }

                @Override
                public void onSuccess(String s) {
                    ToastShow.INSTANCE.showLongMsg(R.string.msg_parameters_written_to_drone);
                    //刷新参数
                    refreshParameters(true);
                }

                @Override
                public void onFailure(int i, String s) {
                    ToastShow.INSTANCE.showLongMsg(R.string.app_public_save_para_err);
                    refreshParameters(true);
                }
            });
            return;
        } else {

            // Any other index stores the new value in the editor's parameter and writes that one
            // parameter.
            view.parameter.setValue(value);
            list.add(view.parameter);
        }
        writeParameters(list, null);
    }
}

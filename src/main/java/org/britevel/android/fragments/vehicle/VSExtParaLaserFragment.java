/*
 * Laser obstacle-sensor settings page built on the shared parameter page, with its own layout. Its
 * edit handler skips the parent's jump and staging logic. Choosing a sensor type in group 1 writes
 * a fixed parameter set through DroneApi and then refreshes parameters, group 4 checks its value
 * against the third row before writing, and other rows write their single value. Ten quick taps on
 * the first row's name load a fuller sensor list for the board. While registered on EventBus,
 * distance and config events update the distance row on the main thread.
 */
package org.britevel.android.fragments.vehicle;

import app.core.DroneApi;

import command.CmdCallback;

import android.os.Handler;
import android.view.View;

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

import org.britevel.android.view.WDEditParaView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//激光雷达参数
public class VSExtParaLaserFragment extends VSExtParaItemFragment {

    /**
     * Same view as itemParaViews[0]; its option list is replaced after the tap sequence.
     */
    public WDEditParaView laserModelView;
    public WDEditParaView laserDistanceView;
    /**
     * Gets the "0.##" pattern in initViews; until then it uses the default locale format.
     */
    public final DecimalFormat distanceFormat = (DecimalFormat) DecimalFormat.getInstance();
    //统计连续点击的次数
    public int tapCount = 0;

    //定义重置计数的 Runnable
    public final Runnable resetTapRunnable = new Runnable() {
        @Override
        public void run() {
            tapCount = 0; // 如果 0.5 秒内没有其他点击，重置计数
        }
    };

    @Override
    public void onParaValueChanged(int groupType, WDEditParaView view, String showText, double paraValue, int jumpIndex) {
        if (view == null) {
            return;
        }
        // Unlike the parent, there is no jump navigation or save-button staging: every accepted
        // edit is written at once.
        if (checkDroneConnected()) {
            return;
        }
        if (view.hasNoParameter()) {
            showRefreshParamsTip();
            return;
        }
        ArrayList<DAParameter> para = new ArrayList<>();
        // Group 1 is the sensor-type row and jumpIndex is the chosen option; each case writes its
        // own fixed set of names and values. Options 0 and 1 hide the fourth row, 2 and 3 show it.
        if (groupType == 1) {
            //激光类型
            if (jumpIndex == 0) {
                if (itemParaViews[3] != null) {
                    itemParaViews[3].setVisibility(View.GONE);
                }
                //无激光
                para.add(new DAParameter("PRX_TYPE", 0.0, 2));
                para.add(new DAParameter("OA_TYPE", 0.0, 2));
                para.add(new DAParameter("CAN_P1_DRIVER", 0.0, 2));
            } else if (jumpIndex == 1) {
                if (itemParaViews[3] != null) {
                    itemParaViews[3].setVisibility(View.GONE);
                }
                para.add(new DAParameter("SERIAL3_BAUD", 115.0, 6));
                para.add(new DAParameter("SERIAL3_PROTOCOL", 11.0, 2));
                para.add(new DAParameter("RNGFND1_TYPE", 0.0, 2));
                para.add(new DAParameter("PRX_TYPE", 14.0, 2));
                para.add(new DAParameter("OA_TYPE", 4.0, 2));
            } else if (jumpIndex == 2) {
                if (itemParaViews[3] != null) {
                    itemParaViews[3].setVisibility(View.VISIBLE);
                }
                para.add(new DAParameter("SERIAL3_BAUD", 115.0, 6));
                para.add(new DAParameter("SERIAL3_PROTOCOL", 11.0, 2));
                para.add(new DAParameter("RNGFND1_TYPE", 0.0, 2));
                para.add(new DAParameter("PRX_TYPE", 15.0, 2));
                para.add(new DAParameter("OA_TYPE", 4.0, 2));
            } else if (jumpIndex == 3) {
                if (itemParaViews[3] != null) {
                    itemParaViews[3].setVisibility(View.VISIBLE);
                }
                para.add(new DAParameter("SERIAL3_BAUD", 115.0, 6));
                para.add(new DAParameter("SERIAL3_PROTOCOL", -1.0, 2));
                para.add(new DAParameter("RNGFND1_TYPE", 0.0, 2));
                para.add(new DAParameter("PRX_TYPE", 16.0, 2));
                para.add(new DAParameter("OA_TYPE", 4.0, 2));

                para.add(new DAParameter("CAN_D1_PROTOCOL", 13.0, 2));
                para.add(new DAParameter("CAN_P1_DRIVER", 1.0, 2));
            }
            // Both success and failure call refreshParameters, so the rows are reloaded after the
            // write attempt.
            DroneApi.getInstance().writeParametersWithCallback(new DAParameters(para), new CmdCallback() {

                @Override
                public void onDisconnected(String cmd) {
                    ToastShow.INSTANCE.showLongMsg(R.string.app_public_file_not_connect);
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastShow.INSTANCE.showLongMsg(R.string.app_public_save_para_err);
                    DroneApi.getInstance().refreshParameters();
                }

                @Override
                public void onSuccess(String cmd) {
                    ToastShow.INSTANCE.showLongMsg(R.string.msg_parameters_written_to_drone);
                    DroneApi.getInstance().refreshParameters();
                }
            });
            // Returns so the shared write at the end is not used for this group.
            return;
        } else if (groupType == 4) {
            try {
                // The new value must exceed the third row's value, e.g. with 2.0 there, 1.5 or 2.0
                // is rejected with a message and 2.5 is written. If that row or its parameter is
                // missing, the exception's message is shown and nothing is written.
                double scale = itemParaViews[2].getParameter().getValue();
                if (scale >= paraValue) {
                    ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_laser_set_obstacle_avoidance_margin_sky_err_tip);
                    return;
                }
                view.parameter.setValue(paraValue);
                para.add(view.parameter);
            } catch (Exception e2) {
                ToastShow.INSTANCE.showLongMsg(e2.getMessage());
                return;
            }
        } else {
            view.parameter.setValue(paraValue);
            para.add(view.parameter);
        }
        writeParameters(para, null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_drawerlayout_vehicle_set_ext_para_laser;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        laserDistanceView = view.findViewById(R.id.laser_set_laser_distance);
        // Also the parent's first row, so it keeps the parent's edit listener.
        laserModelView = view.findViewById(R.id.ext_para_item_ep_1);
        //连续点击名称 10 次，开放隐藏的激光型号
        laserModelView.getNameTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count as consecutive only if each comes within 500 ms of the previous one,
                // since every tap pushes back the pending reset. With no handler the count never
                // resets.
                tapCount++;

                Handler handler = LibKit.INSTANCE.getHandler();
                if (handler != null) {
                    // 移除旧的重置任务，并在 0.5 秒后延迟重置计数
                    handler.removeCallbacks(resetTapRunnable);
                    handler.postDelayed(resetTapRunnable, 500);
                }
                // 连续点击5-10次显示剩余次数
                if (tapCount >= 5 && tapCount <= 10) {
                    ToastShow.INSTANCE.showEmotionMsg((10 - tapCount) + "");
                }

                // 连续点击10次
                if (tapCount >= 10) {
                    long boardId = CacheHelper.INSTANCE.getBoardId();
                    String[] deviceOptions = boardId == 2003 || boardId == 1050223 ?
                            getResources().getStringArray(R.array.laser_lidar_list_names_2003_1050223) :
                            getResources().getStringArray(R.array.laser_lidar_list_names_user);

                    // 从 Resources 中获取设备代码列表
                    int[] deviceCodes = boardId == 2003 || boardId == 1050223 ?
                            getResources().getIntArray(R.array.laser_lidar_list_codes_2003_1050223) :
                            getResources().getIntArray(R.array.laser_lidar_list_codes_user);

                    // 设置激光型号选项
                    laserModelView.setOptions(deviceOptions, deviceCodes);
                }
            }
        });
        // Registered here and unregistered in onDestroy. A later creation of the views keeps the
        // existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        distanceFormat.applyPattern("0.##");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationDistanceEvent event) {
        // Events arriving before the views exist are dropped.
        if (!viewCreated) {
            return;
        }
        if (laserDistanceView != null) {
            // The reading is divided by 100 and shown with up to two decimals, e.g. 1234 gives
            // 12.34 and 1200 gives 12.
            laserDistanceView.setDisplayText(distanceFormat.format(event.getCurrentDistance0() / 100.0f));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationParaConfig config) {
        if (!viewCreated) {
            return;
        }
        // Only a type 3 config with value 0 clears the distance text; other configs leave it.
        if (laserDistanceView != null && config != null && config.getType() == 3) {
            if (config.getValue() == 0) {
                laserDistanceView.setDisplayText("");
            }
        }
    }
}

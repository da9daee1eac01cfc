/*
 * Carries one remote-controller signal value and, when run, sends it to the owning fragment's
 * signal panel. The panel type is chosen from the configured device. For the H12Pro_S1Pro_4G
 * device, the passed value is ignored. Instead, the fragment's stored high and low bytes are
 * combined, and the link label reflects whether the UDP/MQTT connection is in automatic mode.
 */
package org.britevel.android.fragments.actionbar;

import com.galbedex.tower.basekit.model.TestEvent;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.greenrobot.eventbus.EventBus;

import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.enums.SignalEnum;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.view.WDActionBarView;
import org.britevel.services.android.impl.communication.connection.MavLinkConnection;
import org.britevel.services.android.impl.communication.connection.UDPAndMqttConnection;

import evnorix.NetworkMonitor;

public class SignalStatusRunnable implements Runnable {

    /**
     * Gives access to the fragment whose signal panel is updated.
     */
    public final ActionBarTelemFragment.RcSignalListener listener;

    public SignalStatusRunnable(ActionBarTelemFragment.RcSignalListener listener, Integer num) {
        this.listener = listener;
        this.signalValue = num;
    }

    public final Integer signalValue;

    @Override // java.lang.Runnable
    public void run() {
        // When developer test bit 5 is set, the raw value is also posted to EventBus as a test
        // event.
        if (CacheHelper.INSTANCE.getDeveloperTestBit().get(5)) {
            EventBus.getDefault().post(new TestEvent("rcsdk-信号:", new StringBuilder("当前信号Drpr:").append(this.signalValue).toString()));
        }
        AppConnectCfg appConnectCfg = AppConnectCfg.INSTANCE;
        // H16 is checked separately from the chain below, which matches none of its branches for
        // H16.
        if (appConnectCfg.getDeviceEnum() == SelectDeviceEnum.H16) {
            this.listener.fragment.updateSignalPanel(false, SignalEnum.H16_RCSDK_SIG, null, this.signalValue);
        }
        if (appConnectCfg.getDeviceEnum() == SelectDeviceEnum.H20) {
            this.listener.fragment.updateSignalPanel(false, SignalEnum.H20_H30_SIG, null, this.signalValue);
        } else if (appConnectCfg.getDeviceEnum() == SelectDeviceEnum.H12Pro) {
            this.listener.fragment.updateSignalPanel(false, SignalEnum.H12PRO_SIG, null, this.signalValue);
        } else if (appConnectCfg.getDeviceEnum() == SelectDeviceEnum.H12Pro_S1Pro_4G) {
            MavLinkConnection currentConnection = NetworkMonitor.getInstance().connection;

            // When both the UDP link and MQTT are up, this runnable leaves the panel untouched.
            if (NetworkMonitor.getInstance().isUdpLinkReady() && NetworkMonitor.getInstance().isMqttActive()) {
                return;
            }

            int linkSelection = 0;

            // Connection type 7 is the UDP and MQTT connection, whose link mode may be automatic
            if (currentConnection != null && currentConnection.getConnectionType() == 7) {
                switch (((UDPAndMqttConnection) currentConnection).getMode()) {
                    case AUTO:
                        linkSelection = 1;
                        break;
                    default:
                        break;
                }
            }

            WDActionBarView actionBarView = this.listener.fragment.signalBar;
            // Automatic mode is shown as "A-2.4G", any other mode as "2.4G".
            if (linkSelection != 0) {
                actionBarView.signalTypeText.setText("A-2.4G");
            } else {
                actionBarView.signalTypeText.setText("2.4G");
            }
            // The value is rebuilt from two bytes, e.g. high 0x01 and low 0x2C give 256 + 44 =
            // 300.
            this.listener.fragment.updateSignalPanel(true, SignalEnum.S1_4G_SIG, null, ((this.listener.fragment.s1SignalHighByte << 8) & 65280) | (this.listener.fragment.s1SignalLowByte & 255));
        }
    }

}

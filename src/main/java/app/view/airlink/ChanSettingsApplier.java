/*
 * Carries out the rest of the channel-setting write chain after the power auto key has been
 * written. Each step starts only inside the success callback of the one before: power, band auto
 * mode, band, channel auto mode and channel. Every write uses the sky or controller key, depending
 * on isSky. Any failure shows a failure toast tagged with that step's label and stops the chain,
 * leaving the earlier writes applied. The success toast appears only after the last write
 * succeeds.
 */
package app.view.airlink;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.common.airlink.BandValue;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.key.AirLinkKey;
import com.galbedex.rcsdk.key.info.KeyInfo;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.view.G12G20SetChanView;

public class ChanSettingsApplier implements CompletionCallback {

    /**
     * Form values captured by ChanApplyClickListener at click time, so later edits to the form do
     * not affect a chain already running.
     */
    public final G12G20SetChanView view;
    public final boolean isSky;
    public final int power;
    public final boolean autoBand;
    /**
     * Band spinner index: 1 for 2G, 2 for 5G.
     */
    public final int band;
    public final boolean autoChan;
    public final int chan;

    public ChanSettingsApplier(G12G20SetChanView chanView, boolean isSky, int power, boolean autoBand, int band, boolean autoChan, int chan) {
        this.view = chanView;
        this.isSky = isSky;
        this.power = power;
        this.autoBand = autoBand;
        this.band = band;
        this.autoChan = autoChan;
        this.chan = chan;
    }

    @Override
    public void onResult(SkyException skyException) {
        // A non-null exception means the power auto write failed, so none of the later keys are
        // written.
        if (skyException != null) {
            ToastShow toastShow = ToastShow.INSTANCE;
            StringBuilder sb = new StringBuilder();
            sb.append(view.getResources().getString(R.string.message_tip_operation_failed));
            sb.append("(功率自适应)");
            toastShow.showMsg(sb.toString());
            return;
        }
        // Writes the validated power, which is within 15 to 29.
        KeyInfo keyInfo = isSky ? AirLinkKey.INSTANCE.getKeyG12SkyPower() : AirLinkKey.INSTANCE.getKeyG12RCPower();
        KeyManager.INSTANCE.set(keyInfo, power, new CompletionCallback() {
            @Override
            public void onResult(SkyException skyException) {
                if (skyException != null) {
                    ToastShow toastShow = ToastShow.INSTANCE;
                    StringBuilder sb = new StringBuilder();
                    sb.append(view.getResources().getString(R.string.message_tip_operation_failed));
                    sb.append("(功率)");
                    toastShow.showMsg(sb.toString());
                    return;
                }
                // Sets band auto mode from the band mode spinner choice.
                KeyInfo keyInfo2 = isSky ? AirLinkKey.INSTANCE.getKeySkySetBandAutoMode() : AirLinkKey.INSTANCE.getKeyRCSetBandAutoMode();
                KeyManager.INSTANCE.set(keyInfo2, autoBand, new CompletionCallback() {
                    @Override
                    public void onResult(SkyException skyException) {
                        if (skyException != null) {
                            ToastShow toastShow = ToastShow.INSTANCE;
                            StringBuilder sb = new StringBuilder();
                            sb.append(view.getResources().getString(R.string.message_tip_operation_failed));
                            sb.append("(频段自适应)");
                            toastShow.showMsg(sb.toString());
                            return;
                        }
                        KeyInfo keyInfo3 = isSky ? AirLinkKey.INSTANCE.getKeySkySetBand() : AirLinkKey.INSTANCE.getKeyRCSetBand();
                        // UNKNOWN is only a starting value; every path below either replaces it or
                        // returns.
                        BandValue value = BandValue.UNKNOWN;
                        // Maps the spinner index to a BandValue, the reverse of
                        // BandSpinnerUpdater's mapping.
                        if (band == 1) {
                            value = BandValue.Band_2G;
                        } else if (band == 2) {
                            value = BandValue.Band_5G;
                        } else {
                            // Any other index ends the chain without a toast and without the
                            // channel steps. ChanApplyClickListener only passes 1 or 2, so this
                            // branch is never reached from there.
                            return;
                        }
                        KeyManager.INSTANCE.set(keyInfo3, value, new CompletionCallback() {
                            @Override
                            public void onResult(SkyException skyException) {
                                if (skyException != null) {
                                    ToastShow toastShow = ToastShow.INSTANCE;
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(view.getResources().getString(R.string.message_tip_operation_failed));
                                    sb.append("(频段)");
                                    toastShow.showMsg(sb.toString());
                                    return;
                                }
                                // Sets channel auto mode from the channel mode spinner choice.
                                KeyInfo keyInfo4 = isSky ? AirLinkKey.INSTANCE.getKeyG12SkySetChanAutoMode() : AirLinkKey.INSTANCE.getKeyG12RCSetChanAutoMode();
                                KeyManager.INSTANCE.set(keyInfo4, autoChan, new CompletionCallback() {
                                    @Override
                                    public void onResult(SkyException skyException) {
                                        if (skyException != null) {
                                            ToastShow toastShow = ToastShow.INSTANCE;
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(view.getResources().getString(R.string.message_tip_operation_failed));
                                            sb.append("(频点自适应)");
                                            toastShow.showMsg(sb.toString());
                                            return;
                                        }
                                        // The channel is the spinner index, which ChanListUpdater
                                        // made to match the position in the frequency list.
                                        KeyInfo keyInfo5 = isSky ? AirLinkKey.INSTANCE.getKeyG12SkySetChan() : AirLinkKey.INSTANCE.getKeyG12RCSetChan();
                                        KeyManager.INSTANCE.set(keyInfo5, chan, new CompletionCallback() {
                                            @Override
                                            public void onResult(SkyException skyException) {
                                                if (skyException != null) {
                                                    ToastShow toastShow = ToastShow.INSTANCE;
                                                    StringBuilder sb = new StringBuilder();
                                                    sb.append(view.getResources().getString(R.string.message_tip_operation_failed));
                                                    sb.append("(频点)");
                                                    toastShow.showMsg(sb.toString());
                                                    return;
                                                }
                                                // Reached only when all five writes in this class
                                                // have succeeded.
                                                ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_succeed);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }
}

package app.model;

import com.jalravo.sdk.d2dcontrol.D2dControlListener;

/**
 * The listener the RTK side hands to the D2D controller (app.rtk.D2dState keeps both): the controller's
 * link and signal callbacks.
 */
public interface D2dRtkListener extends D2dControlListener {
}

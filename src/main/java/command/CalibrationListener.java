package command;

/**
 * The command result hooks under the name the calibration and take-off callers use; each hook does
 * nothing until overridden.
 */
public abstract class CalibrationListener extends CmdCallback {
}

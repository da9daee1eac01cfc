/*
 * Turns remote-controller button values into gimbal commands: one-key positions for switch-like
 * inputs and signed pitch or yaw speeds for stick-like channels. onHandleButton picks the
 * behaviour by action. Speed actions go through controlPTZ, which measures how far the value is
 * from a reference (1500, or the previous value) and turns that distance into a speed using the
 * current mode and limits. Subclasses supply the actual one-key and speed outputs. The speed
 * settings are mutable fields read on every event, so changing them affects the next button event.
 */
package com.galbedex.rcsdk.common.button

import com.galbedex.rcsdk.common.GimbalMoveMode
import com.galbedex.rcsdk.common.callback.CompletionCallback
import kotlin.math.abs

abstract class GimbalButtonHandler : ButtonHandler {

    private val DEF_MIN_SPEED = 0.5F
    private val DEF_MAX_SPEED = 63.5F
    private val DEF_SPEED = 10.0F

    /**
     * Channel values are treated as centred on 1500 within 1050 to 1950; the 450 divisor in
     * controlPTZ equals 1950 minus 1500.
     */
    private val CENTER_VALUE = 1500
    private val MAX_VALUE = 1950
    private val MIN_VALUE = 1050

    /**
     * 最低速度
     */
    var minSpeed: Float = DEF_MIN_SPEED

    /**
     * 最高速度
     */
    var maxSpeed: Float = DEF_MAX_SPEED

    /**
     * 匀速速度,恒定速度模式
     */
    var uniformSpeed: Float = DEF_SPEED

    /**
     * 云台控制速度模式
     */
    private var speedMode: GimbalMoveMode = GimbalMoveMode.UNIFORM_SPEED


    /**
     * 云台控制速度放大倍数
     */
    var speedScale: Float = 1.0F

    /**
     * speedMode is private, so this setter is the only way to switch between uniform and
     * proportional speed.
     */
    fun setSpeedMode(mode: GimbalMoveMode) {
        speedMode = mode
    }

    abstract fun onAkeyTop()
    abstract fun onAkeyMid()
    abstract fun onAkeyDown()

    abstract fun onControlPitch(speed: Float)
    abstract fun onControlYaw(speed: Float)

    override fun onHandleButton(
        action: ButtonAction,
        oldV: Int,
        v: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    ) {
        when (action) {
            ButtonAction.GIMBAL_TOP -> onAkeyTop()
            ButtonAction.GIMBAL_MID -> onAkeyMid()
            ButtonAction.GIMBAL_DOWN -> onAkeyDown()
            // Plain pitch and yaw measure deflection from the centre. LOCK variants measure it
            // from the previous value, so only a change between events causes motion. REVERSE
            // variants negate the final speed.
            ButtonAction.GIMBAL_PITCH -> return controlPTZ(1, v, CENTER_VALUE, callback)
            ButtonAction.GIMBAL_YAW -> return controlPTZ(0, v, CENTER_VALUE, callback)
            ButtonAction.GIMBAL_PITCH_LOCK -> return controlPTZ(1, v, oldV, callback)
            ButtonAction.GIMBAL_YAW_LOCK -> return controlPTZ(0, v, oldV, callback)
            ButtonAction.GIMBAL_PITCH_REVERSE -> return controlPTZ(1, v, CENTER_VALUE, callback, true)
            ButtonAction.GIMBAL_YAW_REVERSE -> return controlPTZ(0, v, CENTER_VALUE, callback, true)

            ButtonAction.GIMBAL_DOWN_MID_TOP -> {
                // itemV is 900 / 3 = 300, giving minV 1200 and maxV 1800. Each band fires only on
                // entry: with oldV 1500 and v 1100, onAkeyDown runs; the next event with oldV 1100
                // and v 1050 returns without calling the callback.
                val itemV = (MAX_VALUE - MIN_VALUE) / 3
                val minV = CENTER_VALUE - itemV
                val maxV = CENTER_VALUE + itemV

                if (v < minV) {
                    if (oldV < minV) return

                    onAkeyDown()

                } else if (v > maxV) {
                    if (oldV > maxV) return

                    onAkeyTop()
                } else {
                    if (oldV <= maxV && oldV >= minV) return
                    onAkeyMid()
                }
            }

            ButtonAction.GIMBAL_DOWN_MID -> {
                // Splits the range at 1500, with at most 1500 meaning down and above it meaning
                // mid, and fires only when the value crosses that line.
                if (v <= CENTER_VALUE) {

                    if (oldV <= CENTER_VALUE) return
                    onAkeyDown()

                } else {
                    if (oldV > CENTER_VALUE) return
                    onAkeyMid()
                }
            }

            else -> {
                // Actions this handler does not know return without touching the callback.
                return
            }
        }

        // Reached only after one of the one-key methods has run.
        callback.onResult(null)
    }

    // ptzType: 0 = yaw, otherwise pitch
    private fun controlPTZ(
        ptzType: Int,
        v: Int,
        centerV: Int,
        callback: CompletionCallback,
        reverse: Boolean = false
    ) {
        // Deflections of 0 or 1 count as a dead zone and return without calling the callback.
        val disV = v - centerV
        if (abs(disV) < 2) return
        var speed: Float
        if (speedMode.isUniformSpeedMode()) {
            // Uniform mode ignores how far the stick is pushed. Only the direction sets the sign.
            speed = if (v > centerV) uniformSpeed else -uniformSpeed
            speed *= speedScale
        } else {
            // With the default limits 0.5 and 63.5, v 1725 gives a distance of 225 and a speed of
            // 63 × 0.5 = 31.5. v 1503 gives 0.42, which is raised to 0.5. A LOCK jump from 1050 to
            // 1950 gives 126, which is clamped to 63.5. Clamping happens before speedScale, so a
            // scale above 1 can push the result past maxSpeed.
            speed = (abs(maxSpeed - minSpeed) * (disV / 450f))
            if (abs(speed) < minSpeed) {
                speed = if (v > centerV) minSpeed else -minSpeed
            } else if (abs(speed) > maxSpeed) {
                speed = if (v > centerV) maxSpeed else -maxSpeed
            }

            speed *= speedScale
        }

        if (ptzType == 0) {
            onControlYaw(if (reverse) -speed else speed)
        } else {
            onControlPitch(if (reverse) -speed else speed)
        }

        callback.onResult(null)
    }
}

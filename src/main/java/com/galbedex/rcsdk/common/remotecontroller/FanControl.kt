/*
 * Carries a fan control setting or reading: a required mode plus board, charger and screen
 * temperatures, duty and speed, each defaulting to zero.
 */
package com.galbedex.rcsdk.common.remotecontroller

data class FanControl(
    /**
     * 设置模式
     */
    val mode: FanControlMode,
    /**
     * 遥控器电路板温度
     */
    val t_RF: Int = 0,
    /**
     * 手机充电设备温度
     */
    val t_CHG: Int = 0,
    /**
     * 遥控器屏幕温度
     */
    val t_LCD: Int = 0,
    /**
     * 风扇占空比
     */
    val t_duty: Int = 0,
    /**
     * 风扇转速
     */
    val t_RPM: Int = 0,
)

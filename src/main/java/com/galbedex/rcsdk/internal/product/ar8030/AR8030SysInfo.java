/*
 * Holds five system-information strings, each starting empty, with plain getters and setters and a
 * toString that lists them all. The setters accept any value, null included, and nothing here
 * checks the format of the strings.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

public class AR8030SysInfo {
    // 开机时间
    public String uptime = "";
    // 编译时间
    public String compile_time = "";
    // 软件版本号
    public String soft_ver = "";
    // 硬件版本号
    public String hardware_ver = "";
    // 固件版本号
    public String firmware_ver = "";

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getCompile_time() {
        return compile_time;
    }

    public void setCompile_time(String compile_time) {
        this.compile_time = compile_time;
    }

    public String getSoft_ver() {
        return soft_ver;
    }

    public void setSoft_ver(String soft_ver) {
        this.soft_ver = soft_ver;
    }

    public String getHardware_ver() {
        return hardware_ver;
    }

    public void setHardware_ver(String hardware_ver) {
        this.hardware_ver = hardware_ver;
    }

    public String getFirmware_ver() {
        return firmware_ver;
    }

    public void setFirmware_ver(String firmware_ver) {
        this.firmware_ver = firmware_ver;
    }

    @Override
    public String toString() {
        // Values are wrapped in single quotes without escaping, so a quote inside a value is
        // printed as it is, and a null set through a setter prints as null.
        return "AR8030SysInfo{" +
                "uptime='" + uptime + '\'' +
                ", compile_time='" + compile_time + '\'' +
                ", soft_ver='" + soft_ver + '\'' +
                ", hardware_ver='" + hardware_ver + '\'' +
                ", firmware_ver='" + firmware_ver + '\'' +
                '}';
    }
}

/*
 * Holds one battery reading as a mutable bean with only the default constructor. Every field
 * starts at zero from Java defaults and is filled through setters that do no validation or range
 * checks. The float fields hold volt, current, tempterature, the three capacities, cycle_number
 * and the series v1 to v28. The int fields hold status, numbers, type, index, manufacturer_id,
 * mode_id and healthy. Fields are plain, non-volatile and unsynchronised. toString dumps every
 * field for logging.
 */
package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/**
 * 电池信息
 */
public class GalbedexBatteryInfo {
    /**
     * Until setVolt is called, volt reads 0.0f, the same as a real zero reading. A reader
     * therefore cannot tell an unset field from a set one by value alone, and this holds for every
     * field here.
     */
    private float volt;
    private float current;
    private float tempterature;
    private float design_capacity;
    private float actual_capacity;
    private float remain_capacity;
    /**
     * cycle_number is held as a float. Whole counts such as 120 are stored exactly as 120.0f, and
     * float holds every whole number up to 16777216 without rounding.
     */
    private float cycle_number;
    /**
     * v1 to v28 are 28 separate fields rather than an array, so code that walks them must name
     * each getter or setter. Adding another one takes a field, a getter, a setter and a toString
     * entry.
     */
    private float v1;
    private float v2;
    private float v3;
    private float v4;
    private float v5;
    private float v6;
    private float v7;
    private float v8;
    private float v9;
    private float v10;
    private float v11;
    private float v12;
    private float v13;
    private float v14;
    private float v15;
    private float v16;
    private float v17;
    private float v18;
    private float v19;
    private float v20;
    private float v21;
    private float v22;
    private float v23;
    private float v24;
    private float v25;
    private float v26;
    private float v27;
    private float v28;
    /**
     * The int fields default to 0, so getStatus, getHealthy and the other int getters return 0
     * before their setters run.
     */
    private int status;
    private int numbers;
    private int type;
    private int index;
    private int manufacturer_id;
    private int mode_id;
    private int healthy;

    /**
     * Getters return the stored value exactly as set; no conversion or scaling happens in this
     * class.
     */
    public float getActual_capacity() {
        return actual_capacity;
    }

    public float getCurrent() {
        return current;
    }

    public float getCycle_number() {
        return cycle_number;
    }

    public float getDesign_capacity() {
        return design_capacity;
    }

    public int getHealthy() {
        return healthy;
    }

    public int getIndex() {
        return index;
    }

    public int getManufacturer_id() {
        return manufacturer_id;
    }

    public int getMode_id() {
        return mode_id;
    }

    public int getNumbers() {
        return numbers;
    }

    public float getRemain_capacity() {
        return remain_capacity;
    }

    public int getStatus() {
        return status;
    }

    public float getTempterature() {
        return tempterature;
    }

    public int getType() {
        return type;
    }

    /**
     * The v getters are ordered as strings, so getV10 through getV19 sit between getV1 and getV2.
     * Each getter still maps to the field with the same number.
     */
    public float getV1() {
        return v1;
    }

    public float getV10() {
        return v10;
    }

    public float getV11() {
        return v11;
    }

    public float getV12() {
        return v12;
    }

    public float getV13() {
        return v13;
    }

    public float getV14() {
        return v14;
    }

    public float getV15() {
        return v15;
    }

    public float getV16() {
        return v16;
    }

    public float getV17() {
        return v17;
    }

    public float getV18() {
        return v18;
    }

    public float getV19() {
        return v19;
    }

    public float getV2() {
        return v2;
    }

    public float getV20() {
        return v20;
    }

    public float getV21() {
        return v21;
    }

    public float getV22() {
        return v22;
    }

    public float getV23() {
        return v23;
    }

    public float getV24() {
        return v24;
    }

    public float getV25() {
        return v25;
    }

    public float getV26() {
        return v26;
    }

    public float getV27() {
        return v27;
    }

    public float getV28() {
        return v28;
    }

    public float getV3() {
        return v3;
    }

    public float getV4() {
        return v4;
    }

    public float getV5() {
        return v5;
    }

    public float getV6() {
        return v6;
    }

    public float getV7() {
        return v7;
    }

    public float getV8() {
        return v8;
    }

    public float getV9() {
        return v9;
    }

    public float getVolt() {
        return volt;
    }

    /**
     * Each setter overwrites its field without checks. Negative, NaN or infinite values are kept
     * as given; for example, setCurrent(Float.NaN) makes getCurrent return NaN.
     */
    public void setActual_capacity(float actual_capacity) {
        this.actual_capacity = actual_capacity;
    }

    public void setCurrent(float current) {
        this.current = current;
    }

    public void setCycle_number(float cycle_number) {
        this.cycle_number = cycle_number;
    }

    public void setDesign_capacity(float design_capacity) {
        this.design_capacity = design_capacity;
    }

    /**
     * Any int is accepted here, including negative values; no set of allowed codes is enforced.
     */
    public void setHealthy(int healthy) {
        this.healthy = healthy;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setManufacturer_id(int manufacturer_id) {
        this.manufacturer_id = manufacturer_id;
    }

    public void setMode_id(int mode_id) {
        this.mode_id = mode_id;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public void setRemain_capacity(float remain_capacity) {
        this.remain_capacity = remain_capacity;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTempterature(float tempterature) {
        this.tempterature = tempterature;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The v setters follow the same string order as the getters; setV1 writes only v1.
     */
    public void setV1(float v1) {
        this.v1 = v1;
    }

    public void setV10(float v10) {
        this.v10 = v10;
    }

    public void setV11(float v11) {
        this.v11 = v11;
    }

    public void setV12(float v12) {
        this.v12 = v12;
    }

    public void setV13(float v13) {
        this.v13 = v13;
    }

    public void setV14(float v14) {
        this.v14 = v14;
    }

    public void setV15(float v15) {
        this.v15 = v15;
    }

    public void setV16(float v16) {
        this.v16 = v16;
    }

    public void setV17(float v17) {
        this.v17 = v17;
    }

    public void setV18(float v18) {
        this.v18 = v18;
    }

    public void setV19(float v19) {
        this.v19 = v19;
    }

    public void setV2(float v2) {
        this.v2 = v2;
    }

    public void setV20(float v20) {
        this.v20 = v20;
    }

    public void setV21(float v21) {
        this.v21 = v21;
    }

    public void setV22(float v22) {
        this.v22 = v22;
    }

    public void setV23(float v23) {
        this.v23 = v23;
    }

    public void setV24(float v24) {
        this.v24 = v24;
    }

    public void setV25(float v25) {
        this.v25 = v25;
    }

    public void setV26(float v26) {
        this.v26 = v26;
    }

    public void setV27(float v27) {
        this.v27 = v27;
    }

    public void setV28(float v28) {
        this.v28 = v28;
    }

    public void setV3(float v3) {
        this.v3 = v3;
    }

    public void setV4(float v4) {
        this.v4 = v4;
    }

    public void setV5(float v5) {
        this.v5 = v5;
    }

    public void setV6(float v6) {
        this.v6 = v6;
    }

    public void setV7(float v7) {
        this.v7 = v7;
    }

    public void setV8(float v8) {
        this.v8 = v8;
    }

    public void setV9(float v9) {
        this.v9 = v9;
    }

    /**
     * The last setter written; like the others, it keeps the most recent value and no history.
     */
    public void setVolt(float volt) {
        this.volt = volt;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order: electrical and capacity values first, then v1 to v28
        // in numeric order, then the int fields. Floats print through Float.toString, so 12.0f
        // shows as volt=12.0 and NaN shows as NaN.
        return "GalbedexBatteryInfo{" + "volt=" + volt +
                ", current=" + current +
                ", tempterature=" + tempterature +
                ", design_capacity=" + design_capacity +
                ", actual_capacity=" + actual_capacity +
                ", remain_capacity=" + remain_capacity +
                ", cycle_number=" + cycle_number
                + ", v1=" + v1 + ", v2=" + v2 + ", v3=" + v3 + ", v4=" + v4 + ", v5=" + v5 + ", v6=" + v6 + ", v7=" + v7 + ", v8=" + v8 + ", v9=" + v9
                + ", v10=" + v10 + ", v11=" + v11 + ", v12=" + v12 + ", v13=" + v13 + ", v14=" + v14 + ", v15=" + v15 + ", v16=" + v16 + ", v17=" + v17
                + ", v18=" + v18 + ", v19=" + v19 + ", v20=" + v20 + ", v21=" + v21 + ", v22=" + v22 + ", v23=" + v23 + ", v24=" + v24 + ", v25=" + v25 + ", v26=" + v26 + ", v27=" + v27 + ", v28=" + v28 +

                ", status=" + status + ", numbers=" + numbers + ", type=" + type +
                ", index=" + index + ", manufacturer_id=" + manufacturer_id + ", mode_id=" + mode_id + ", healthy=" + healthy + '}';
    }
}

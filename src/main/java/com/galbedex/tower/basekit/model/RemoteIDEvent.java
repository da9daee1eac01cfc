/*
 * Mutable carrier for an int type code and five string parameters. Kotlin's
 * Intrinsics.checkNotNullParameter guards the constructor and every string setter, so a null
 * argument throws at once. As a result, the getters never return null.
 */
package com.galbedex.tower.basekit.model;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteIDEvent {
    private String params1;
    private String params2;
    private String params3;
    private String params4;
    private String params5;
    private int type;

    /**
     * Arguments run type first, then params1 to params5. A null in any of the five strings aborts
     * construction before any field is stored.
     */
    public RemoteIDEvent(int type, String params1, String params2, String params3, String params4, String params5) {
        Intrinsics.checkNotNullParameter(params1, "params1");
        Intrinsics.checkNotNullParameter(params2, "params2");
        Intrinsics.checkNotNullParameter(params3, "params3");
        Intrinsics.checkNotNullParameter(params4, "params4");
        Intrinsics.checkNotNullParameter(params5, "params5");
        this.type = type;
        this.params1 = params1;
        this.params2 = params2;
        this.params3 = params3;
        this.params4 = params4;
        this.params5 = params5;
    }

    public final String getParams1() {
        return this.params1;
    }

    public final String getParams2() {
        return this.params2;
    }

    public final String getParams3() {
        return this.params3;
    }

    public final String getParams4() {
        return this.params4;
    }

    public final String getParams5() {
        return this.params5;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * "<set-?>" is the parameter name the check reports when a setter receives null. The same
     * label is used by all five string setters.
     */
    public final void setParams1(String params1) {
        Intrinsics.checkNotNullParameter(params1, "<set-?>");
        this.params1 = params1;
    }

    public final void setParams2(String params2) {
        Intrinsics.checkNotNullParameter(params2, "<set-?>");
        this.params2 = params2;
    }

    public final void setParams3(String params3) {
        Intrinsics.checkNotNullParameter(params3, "<set-?>");
        this.params3 = params3;
    }

    public final void setParams4(String params4) {
        Intrinsics.checkNotNullParameter(params4, "<set-?>");
        this.params4 = params4;
    }

    public final void setParams5(String params5) {
        Intrinsics.checkNotNullParameter(params5, "<set-?>");
        this.params5 = params5;
    }

    public final void setType(int type) {
        this.type = type;
    }
}

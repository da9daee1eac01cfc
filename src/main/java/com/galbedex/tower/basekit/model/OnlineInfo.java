/*
 * Base model holding a brief description and its English counterpart, briefEn; FileInfo extends
 * it.
 */
package com.galbedex.tower.basekit.model;

public class OnlineInfo extends BaseModel {
    private String brief;
    private String briefEn;

    public OnlineInfo() {
        // Delegates with nulls, so both briefs stay null until they are set.
        this(null, null);
    }

    public OnlineInfo(String brief, String briefEn) {
        this.brief = brief;
        this.briefEn = briefEn;
    }

    public final String getBrief() {
        return this.brief;
    }

    public final String getBriefEn() {
        return this.briefEn;
    }

    public final void setBrief(String brief) {
        this.brief = brief;
    }

    public final void setBriefEn(String briefEn) {
        this.briefEn = briefEn;
    }
}

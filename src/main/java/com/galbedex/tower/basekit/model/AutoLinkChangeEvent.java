/*
 * Event carrying a single int link value for an automatic link switch; senders decide what the
 * value means.
 */
package com.galbedex.tower.basekit.model;

/**
 * 自动连接切换
 *
 */

public final class AutoLinkChangeEvent {
    private int link;

    public AutoLinkChangeEvent(int link) {
        this.link = link;
    }

    public final int getLink() {
        return this.link;
    }

    public final void setLink(int link) {
        this.link = link;
    }
}

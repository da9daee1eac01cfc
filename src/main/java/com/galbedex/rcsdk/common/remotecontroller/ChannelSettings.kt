package com.galbedex.rcsdk.common.remotecontroller

/** The 16 channel mappings of the remote controller (key ChannelSettings). */
class ChannelSettings {
    /**
     * Starts with 16 default items; assigning a new array can change the count.
     */
    var channels: Array<ChannelItem> = Array(16) { ChannelItem() }
}

/** The 12 channel mappings of the H12, each with its out-of-control value. */
class H12ChannelSettings {
    var channels: Array<H12ChannelItem> = Array(12) { H12ChannelItem() }
}

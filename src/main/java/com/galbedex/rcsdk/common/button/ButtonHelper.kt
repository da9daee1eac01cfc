package com.galbedex.rcsdk.common.button

/**
 * Binds remote-controller buttons to a handler: fed the controller's channel values, it hands each
 * configured button to the handler with its action, its previous and its new value, when that value
 * changed (CHANGE) or on every report (ALWAYS). Nothing is handed on before start or after stop.
 */
class ButtonHelper {
    private var configs: List<ButtonConfig> = emptyList()
    private var handler: ButtonHandler? = null
    private var lastValues: IntArray? = null

    /**
     * Volatile, so a stop from another thread is seen by the next report.
     */
    @Volatile
    var isRunning = false
        private set

    /** The bindings to follow (entries that are not ButtonConfig are skipped) and their handler. */
    fun setConfig(configs: List<*>, handler: ButtonHandler) {
        this.configs = configs.filterIsInstance<ButtonConfig>()
        this.handler = handler
    }

    fun start() {
        // Cleared so a restart never compares against values from before the stop.
        lastValues = null
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }

    fun onChannelValues(values: IntArray) {
        val handler = handler
        if (!isRunning || handler == null) return
        val previous = lastValues
        // A copy, so later writes to the caller's array cannot change the next comparison.
        lastValues = values.copyOf()
        for (config in configs) {
            // A button beyond this report's length is skipped for this report only.
            if (config.button !in values.indices) continue
            val value = values[config.button]
            // The first report has nothing to compare with, so a CHANGE button waits for the next.
            val old = previous?.getOrNull(config.button) ?: value
            if (config.handleButtonMode == HandleButtonMode.ALWAYS || old != value) {
                handler.onHandleButton(config.action, old, value, values) { }
            }
        }
    }

    companion object {
        /** No button is bound until the user sets the bindings up. */
        @JvmStatic
        fun createDefaultConfig(): List<ButtonConfig> = emptyList()
    }
}

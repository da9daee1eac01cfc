package org.britevel.android.activities.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the device picker (SelectDevicesActivity); its close control finishes the screen through
 * app.ui.select.FinishClickListener.
 */
abstract class BaseSelectDevicesActivity : AppCompatActivity()

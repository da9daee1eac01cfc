/*
 * Builds a camera-control panel that talks to the camera over a USB serial link. Seek bars and a
 * checkbox send color, exposure and frame-rate commands through the inherited serialControl, and
 * dialog results and pan-tilt events are sent the same way. onCreateView inflates the layout, and
 * onViewCreated then finds the views, makes this fragment their listener and restores saved values
 * from the default shared preferences. While a bar is dragged, highlightView dims the other table
 * rows, and when the drag ends savePreferences writes the values back.
 */
package org.britevel.android.fragments.widget.video

import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TableLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galbedex.fpvlibrary.enums.PTZAction
import com.galbedex.fpvlibrary.enums.Sizes
import com.galbedex.fpvlibrary.usbserial.UsbSerialControl
import com.galbedex.fly.R

import listeners.AdjustClickListener
import app.media.listeners.DispatchClickListener
import app.click.ActionClickListener
import ui.clicks.NameClickListener
import app.click2.ClickHandler
import app.model.VideoControlListener
import adapter.DeveloperClickListener
import adapter.VideoActionClickListener

import java.util.LinkedHashMap
import java.util.Locale

import kotlin.math.pow

import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.enums.VideoControlEnum
import org.britevel.android.utils.AppUtil

/**
 * One instance acts as the seek-bar, click and dialog callback for every control, so each handler
 * picks its case from the view id or the dialog tag.
 */
class FullWidgetUartLinkVideo : BaseUartVideoWidget(), SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, BaseDialogFragment.DialogCallback {
    /**************************UI组件 */
    private var  brightnessBar: SeekBar? = null
    private var  contrastBar: SeekBar? = null
    private var  hueBar: SeekBar? = null
    private var  saturationBar: SeekBar? = null
    private var  fpsBar: SeekBar? = null
    private var  exposureBar: SeekBar? = null
    private var  exposureTimeCheckBox: CheckBox? = null

    private var adjustButton : FloatingActionButton? = null
    private var cameraButton : ImageButton? = null
    private var lightButton : ImageButton? = null
    private var switchCameraButton : ImageButton? = null
    private var cameraControlTable : TableLayout? = null

    /**************************局部变量 */
    @JvmField var busy: Boolean = false

    /** The camera's serial control while the USB link is open (the light button's target). */
    val serialPortControl: UsbSerialControl?
        get() = serialControl

    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val TAG = "FullWidgetUartLinkVideo"

    /**
     * Each of these is looked up once, on first access in onViewCreated, and is then kept. NONE
     * means the lookup runs without locking.
     */
    private val widgetButtonBar by lazy(LazyThreadSafetyMode.NONE) { view?.findViewById<View>(R.id.widget_button_bar) }
    private val takePhotoButton by lazy(LazyThreadSafetyMode.NONE) { view?.findViewById<View>(R.id.uvc_take_picture_button) }
    private val recordVideo by lazy(LazyThreadSafetyMode.NONE) { view?.findViewById<View>(R.id.uvc_record_video_button) }

    /**
     * Saving happens once per drag, here, rather than on every progress step.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        highlightView(seekBar?.parent as? View?, true)
        savePreferences()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.checkBoxExposureTime -> {
                // A checked box means automatic exposure, so the manual exposure bar is locked
                // while it is checked.
                exposureBar?.isEnabled = !(v as CheckBox).isChecked
                // Exposure time is 2 raised to progress/10, cut to an int. Progress 70 gives 128,
                // progress 15 gives 2.83, which becomes 2, and the maximum of 140 gives 16384.
                serialControl?.setExposureTime(2.0.pow((exposureBar!!.progress).toDouble() / 10).toInt(), exposureTimeCheckBox!!.isChecked)
                savePreferences()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDialogNo(dialogTag: String?, rememberChoice: Boolean) {

    }

    /**
     * Only two tags are acted on, and any other tag is ignored.
     */
    override fun onDialogYes(dialogFragment: BaseDialogFragment?, dialogTag: String?, rawData: Any?, requestCode: Int) {
        when (dialogTag) {
            "list_size_dialog_tag" -> {
                // The resolution is sent only when the dialog returned a Sizes value. Any other
                // payload does nothing.
                if (rawData is Sizes) {  //分辨率
                    serialControl?.setResolution(rawData)
                }
            }
            "item_calibrate_uart_dialog_tag" -> {
                serialControl?.calibrateTripod()  //云台校准
            }
        }

    }

    /**
     * This also fires when onViewCreated sets progress from code, because fromUser is not checked.
     * Restoring saved values therefore sends them to the camera as well, if the link is open.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (seekBar?.id) {
            R.id.seekBarExposureTime -> {
                serialControl?.setExposureTime(2.0.pow((exposureBar!!.progress).toDouble() / 10).toInt(), exposureTimeCheckBox!!.isChecked)
            }
            R.id.seekBarBrightness, R.id.seekBarContrast, R.id.seekBarHue,
            R.id.seekBarSaturation -> {
                // All four color bars are sent together, so moving one bar resends the current
                // values of the other three. Each bar runs from 0 to 100.
                serialControl?.setCSC(brightnessBar!!.progress, contrastBar!!.progress, hueBar!!.progress, saturationBar!!.progress)
            }
            // The frame rate goes out as a raw text command. Progress 15 sends "AT+VIDEO
            // -f15\r\n", and Locale.US keeps the digits ASCII.
            R.id.seekBarFps -> {
                (serialControl as UsbSerialControl?)?.sendVideo("AT+VIDEO -f%d\r\n".format(Locale.US, progress).toByteArray())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_widget_uart_video_old, container, false)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        highlightView(seekBar?.parent as? View?, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These listeners are set even though both buttons are hidden further down.
        takePhotoButton?.setOnClickListener(VideoActionClickListener.notImplemented)  //拍摄照片
        recordVideo?.setOnClickListener(DeveloperClickListener.NOT_IMPLEMENTED)  //录制视频

        adjustButton = view.findViewById(R.id.fab_action_adjust)
        cameraButton = view.findViewById(R.id.fab_camera_alt_black)
        lightButton = view.findViewById(R.id.fab_action_light)
        switchCameraButton = view.findViewById(R.id.fab_action_switch_camera)

        // The pan-tilt events carry a PTZAction in s. The three one-key positions go to
        // AkeyControl, YT_MOVE goes to controlDirection, and every other event is ignored.
        AppUtil.setVideoControlListener(view, object : VideoControlListener {
            override fun onVideoControl(id: VideoControlEnum, s: Any?, pram: Any?) {
                when (id) {
                    VideoControlEnum.YT_TOP, VideoControlEnum.YT_MID, VideoControlEnum.YT_DOWN -> {  //一键云台控制
                        serialControl?.AkeyControl(s as PTZAction?)
                    }
                    VideoControlEnum.YT_MOVE -> {  //云台控制
                        serialControl?.controlDirection(s as PTZAction?)
                    }
                    else -> {}
                }
            }
        }, null)

        adjustButton?.setOnClickListener(AdjustClickListener(this, view, 1))
        cameraButton?.setOnClickListener(ActionClickListener(this, 16))
        lightButton?.setOnClickListener(NameClickListener(this, 13))
        switchCameraButton?.setOnClickListener(ClickHandler(this, 17))

        cameraControlTable = view.findViewById(R.id.cameraControlTable)

        takePhotoButton?.visibility = View.GONE
        recordVideo?.visibility = View.GONE
        widgetButtonBar?.visibility = View.INVISIBLE

        val buttonClose = view.findViewById<Button>(R.id.buttonClose)
        buttonClose.setOnClickListener(DispatchClickListener(view, 18))

        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(activity)
        exposureBar = view.findViewById<SeekBar>(R.id.seekBarExposureTime)
        exposureTimeCheckBox = view.findViewById<CheckBox>(R.id.checkBoxExposureTime)
        // The listener is attached before progress is restored below, which is what makes the
        // restore go through onProgressChanged.
        exposureBar?.setOnSeekBarChangeListener(this)
        // Starts disabled; the saved auto-exposure flag below sets it, and onClick follows the box.
        exposureBar?.isEnabled = false
        // With a range of 0 to 140, the exposure time passed to the camera runs from 1 to 16384.
        exposureBar?.max = 140

        exposureTimeCheckBox?.setOnClickListener(this)

        brightnessBar = view.findViewById<SeekBar>(R.id.seekBarBrightness)
        contrastBar = view.findViewById<SeekBar>(R.id.seekBarContrast)
        hueBar = view.findViewById<SeekBar>(R.id.seekBarHue)
        saturationBar = view.findViewById<SeekBar>(R.id.seekBarSaturation)
        fpsBar = view.findViewById<SeekBar>(R.id.seekBarFps)

        brightnessBar?.setOnSeekBarChangeListener(this)
        contrastBar?.setOnSeekBarChangeListener(this)
        hueBar?.setOnSeekBarChangeListener(this)
        saturationBar?.setOnSeekBarChangeListener(this)
        fpsBar?.setOnSeekBarChangeListener(this)


        brightnessBar?.max = 100
        contrastBar?.max = 100
        hueBar?.max = 100
        saturationBar?.max = 100

        // Progress is set while the bar still has its default max of 100, so 15 stays as it is.
        // The fps value is never saved, so each new view starts at 15.
        fpsBar?.progress = 15
        fpsBar?.max = 30

        // The default of 70 is half of the 140 range, which gives an exposure time of 128. The
        // color defaults of 50 are the midpoints of their bars.
        exposureBar?.progress = sharedPreference.getInt("_key_exposure", 70)
        brightnessBar?.progress = sharedPreference.getInt("_key_brightness", 50)
        contrastBar?.progress = sharedPreference.getInt("_key_contrast", 50)
        hueBar?.progress = sharedPreference.getInt("_key_hue", 50)
        saturationBar?.progress = sharedPreference.getInt("_key_saturation", 50)
        // Setting isChecked from code does not call the click listener, so the exposure bar's
        // enabled state is set from this value here.
        exposureTimeCheckBox?.isChecked = sharedPreference.getBoolean("_key_auto_exposure", true)
        // The bar is enabled only when auto exposure is off. A missing checkbox counts as off.
        exposureBar?.isEnabled = exposureTimeCheckBox?.isChecked == false


    }

    /**
     * With show false, every table row except the dragged bar's direct parent is hidden, and that
     * row gets the dark overlay. With show true, the rows come back and the overlay moves to the
     * whole table.
     */
    private fun highlightView(parent: View?, show: Boolean) {
        // Only the table's direct children are compared with parent. If a bar sits deeper in the
        // layout, all rows are hidden.
        for (i in 0..<cameraControlTable!!.childCount) {
            val view = cameraControlTable!!.getChildAt(i)
            if (view != parent) {
                view.visibility = if (show) View.VISIBLE else View.INVISIBLE
            }
        }
        parent?.setBackgroundColor(if (show) Color.TRANSPARENT else resources.getColor(R.color.black_deep_overlay))
        cameraControlTable?.setBackgroundColor(if (show) resources.getColor(R.color.black_deep_overlay) else Color.TRANSPARENT)
    }


    private fun savePreferences() {
        // The fps bar is not stored, and only onViewCreated reads these keys back.
        val settings = PreferenceManager.getDefaultSharedPreferences(context).edit()
        settings.putInt("_key_brightness", brightnessBar!!.progress)
        settings.putInt("_key_contrast", contrastBar!!.progress)
        settings.putInt("_key_hue", hueBar!!.progress)
        settings.putInt("_key_saturation", saturationBar!!.progress)
        settings.putInt("_key_exposure", exposureBar!!.progress)
        settings.putBoolean("_key_auto_exposure", exposureTimeCheckBox!!.isChecked)
        // commit writes synchronously, and its success result is not checked.
        settings.commit()
    }

    /**
     * This is called from onDestroyView after the base class has torn down its own view state.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}

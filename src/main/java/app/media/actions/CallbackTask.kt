/*
 * Carries a type code and two untyped arguments as a Runnable meant to be posted to a handler, and
 * run() switches on the code. Each branch casts the arguments to the types it needs. Several
 * branches just hand the pair to a static library method or a callback. Type 12 assembles serial
 * chunks into BCC-checked frames, type 13 moves a home point on an AR overlay and type 14 shows a
 * range reading. Codes with no branch throw when run, and a wrongly typed argument fails with
 * ClassCastException only at run time.
 */
package app.media.actions

import android.hardware.camera2.params.MeteringRectangle
import android.os.Looper
import app.callback.CallbackRunnable
import com.netease.lava.nertc.impl.stats.NERtcStatsObserverWrapper
import com.netease.lava.webrtc.EglRenderer
import com.netease.lava.webrtc.VideoFrame
import com.netease.yunxin.lite.model.LiteSDKMediaStatsCommon
import com.netease.yunxin.lite.video.LiteNativeCapturerObserver
import com.netease.yunxin.lite.video.device.cameracapture.core.Camera2Session
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.tower.basekit.constant.Constants
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate2D
import com.galbedex.yunlala.uavsdk.internal.log.SDKLogger
import kotlin.jvm.internal.Ref
import org.britevel.android.activities.base.BaseSocketSerialActivity
import org.britevel.android.fragments.video.BaseVideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment
import org.britevel.android.newuibase.NewUITestFragment
import org.britevel.android.utils.common.AppBusinessUtils
import org.britevel.android.view.arhome.AROverlayView

class CallbackTask : Runnable {
    /**
     * Selects the branch in run(); the constructor takes it last, after p1 and p2.
     */
    @JvmField val type: Int
    @JvmField val p1: Any?
    @JvmField val p2: Any?

    constructor(p1: Any?, p2: Any?, type: Int) {
        this.type = type
        this.p1 = p1
        this.p2 = p2
    }

    // Types 0, 1, 2, 7, 9, 10 and 11 were R8-merged lambda bodies of libraries (camerax's
    // CameraRepository release step, androidx.window's split listener, PictureSelector's audio
    // player) and of the RC SDK's upgrade/command senders; no file posts them (the served libraries
    // run their own), and their bodies are not in the tree. Any other type (15) was the AI tracker
    // box update of a tracker view that no file holds; nothing posts it either.
    private fun runLibraryStep() {
        throw UnsupportedOperationException("CallbackTask type $type: library step not in the tree")
    }

    private fun run3() {
        val p1 = p1 as NERtcStatsObserverWrapper
        val p2 = p2 as LiteSDKMediaStatsCommon?
        NERtcStatsObserverWrapper.a(p1, p2)
    }

    /**
     * This only forwards the arguments. Unlike type 3, both casts are non-null, so a null in
     * either argument throws before the call.
     */
    private fun run4() {
        val ins = p1 as EglRenderer
        val looper = p2 as Looper
        EglRenderer.f(ins, looper)
    }

    private fun run5() {
        val p1 = p1 as LiteNativeCapturerObserver
        val p2 = p2 as VideoFrame
        LiteNativeCapturerObserver.d(p1, p2)
    }

    private fun run6() {
        val ins = p1 as Camera2Session
        val q2 = p2 as MeteringRectangle
        Camera2Session.d(ins, q2)
    }

    private fun run8() {
        val p1 = p1 as CompletionCallbackWith<*>
        val e = p2 as SkyException
        // The SDK's posted failure step: the error goes to the callback.
        p1.onFailure(e)
    }

    /**
     * With enabled false, each chunk goes straight to onDataReceived. Otherwise chunks collect in
     * readBuffer, with reserved counting the bytes held, until a full frame is present.
     */
    private fun run12() {
        val serialPort = p1 as BaseSocketSerialActivity
        val newBuffer = p2 as ByteArray
        if (serialPort.enabled){
            // On overflow it starts over with an empty 1024-byte buffer: reserved 1000 plus a
            // 40-byte chunk is 1040, so the 1000 held bytes are dropped.
            if (serialPort.reserved < 0 || serialPort.reserved + newBuffer.size > serialPort.readBuffer.size) {
                serialPort.readBuffer = ByteArray(1024)
                serialPort.reserved = 0
                // A chunk over 1024 bytes can never fit, so it skips framing and is forwarded raw.
                if (newBuffer.size > serialPort.readBuffer.size) {
                    serialPort.onDataReceived(newBuffer)
                    return
                }
            }
            System.arraycopy(newBuffer, 0, serialPort.readBuffer, serialPort.reserved, newBuffer.size)
            serialPort.reserved+=newBuffer.size
            val tmpbufHex = String2ByteArrayUtils.bytes2Hex(serialPort.readBuffer)!!
            if (tmpbufHex.startsWith(Constants.PACKAGE_HEADER)){
                // Frame layout: header, one byte, length byte, payload, BCC byte
                val head1 = tmpbufHex.indexOf(Constants.PACKAGE_HEADER)/2
                val head2 = Constants.PACKAGE_HEADER.length/2
                val start1 = tmpbufHex.indexOf(Constants.PACKAGE_HEADER)+(Constants.PACKAGE_HEADER.length)
                val start2 = start1/2+(0+1)
                // If the length byte has not arrived yet, it returns with the buffer intact and
                // waits for the next chunk.
                if (start2 >= serialPort.reserved || start2 >= serialPort.readBuffer.size) {
                    return
                }
                // The length is a signed byte, so values 0x80 and above come out negative and are
                // rejected below.
                val count = serialPort.readBuffer[start2].toInt()
                // With a 2-byte header and count 3, bccIndex is 0+2+1+1+3 = 7. The pac copy below
                // is then 8 bytes: bytes 0 to 6 are copied and the last is filled with the
                // computed BCC.
                val bccIndex = (head1+(head2))+1+(0+1)+count
                if (count < 0 || bccIndex >= serialPort.reserved || bccIndex >= serialPort.readBuffer.size) {
                    return
                }
                val bcc = serialPort.readBuffer[bccIndex]
                val pac = Ref.ObjectRef<ByteArray?>()
                pac.element = ByteArray((head2)+1+(0+1)+count+1)
                for (i in 0 until (pac.element!!.size-1)){
                    pac.element!![i] = serialPort.readBuffer[head1+((0))+i]
                }
                val out = AppBusinessUtils.computeBcc(pac.element!!)
                pac.element!![pac.element!!.size-1] = out
                // A frame whose BCC does not match is dropped and the buffer is cleared, so later
                // chunks start a new frame.
                if (bcc==out){
                    LogUtils.test("数据包完整")
                    LogUtils.test("bcc校验后："+String2ByteArrayUtils.bytes2Hex(pac.element!!))
                    // pac.element is its own array, so resetting readBuffer next does not touch
                    // the posted frame. Any bytes held past the frame are dropped by the reset.
                    serialPort.getMainHanlder().post(CallbackRunnable(serialPort, pac, 4))
                    serialPort.readBuffer = ByteArray(1024)
                    serialPort.reserved = 0
                    return
                }else{
                    serialPort.readBuffer = ByteArray(1024)
                    serialPort.reserved = 0
                    return
                }
            }else{
                // When the held bytes do not start with the header, only this newest chunk is
                // forwarded raw. It stays in readBuffer and reserved is not reset.
                serialPort.onDataReceived(newBuffer)
            }
        }else{
            serialPort.onDataReceived(newBuffer)
        }
    }

    private fun run13() {
        val latLng = p2 as LocationCoordinate2D
        val fragment = p1 as BaseVideoFragment
        SDKLogger.kLog().log("更新Home点 add to ar overlay(lat="+latLng.latitude+",lon="+latLng.longitude+")")
        if (fragment.arOverlayListener!=null&&fragment.arOverlayView!=null){
            fragment.arOverlayView?.overlays?.remove(fragment.arOverlayListener)
            fragment.arOverlayView?.invalidate()
        }
        // The point is kept in arOverlayListener even when there is no overlay view, so the next
        // update can remove it.
        fragment.arOverlayListener = AROverlayView.OverlayPoint("S",latLng.latitude,latLng.longitude,0.0)
        if (fragment.arOverlayView !=null && !fragment.arOverlayView!!.overlays.contains(fragment.arOverlayListener)){
            fragment.arOverlayView?.overlays?.add(fragment.arOverlayListener!!)
            fragment.arOverlayView?.invalidate()
        }
    }

    private fun run14() {
        val value = p1 as Int?
        val fragment = p2 as GalbedexC12VideoFragment
        // Integer division by 10 truncates, e.g. 1237 shows RNG 123m. A null value throws only
        // while this flag is set.
        if (CacheHelper.mIsGetRang){
            ("RNG " + (value!! / 10) + "m").also { fragment.rangingTextView?.text = it }
        }
    }

    private fun run16() {
        val arr: Ref.ObjectRef<ByteArray> = p2 as Ref.ObjectRef<ByteArray>
        val fragment = p1 as NewUITestFragment
        fragment.onDataReceived(arr.element!!)
    }

    override fun run() {
        when (type) {
            // These codes, and any unlisted code, throw UnsupportedOperationException on the
            // thread running the task.
            0, 1, 2, 7, 9, 10, 11 -> runLibraryStep()
            3 -> run3()
            4 -> run4()
            5 -> run5()
            6 -> run6()
            8 -> run8()
            12 -> run12()
            13 -> run13()
            14 -> run14()
            16 -> run16()
            else -> runLibraryStep()
        }
    }
}

/*
 * Drives an AI camera over a byte link that a subclass supplies. Every command method builds an
 * AiCameraCmd stamped from the shared seq counter and hands it to sendCmdData. sendCmdData queues
 * it in AsyncRequestHandler2, which writes it through writeData and waits for a matching reply.
 * Incoming bytes arrive through receiveData, where AiCameraCmdParser assembles them into packets.
 * Each packet goes first to the pending requests and is then decoded into target, landing,
 * attitude and state-machine reports for the listeners. Results and reports reach callers through
 * CallbackDispatcher.post, and the ispPending block links a setISPParameter call to a
 * getISPParameter reply that arrives while it is in flight.
 */
package com.galbedex.rcsdk.aicamera

import text.TextBuilder
import com.galbedex.rcsdk.async.AsyncRequestHandler2
import com.galbedex.rcsdk.async.CallbackDispatcher
import com.galbedex.rcsdk.async.CoordinateUtils
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.DisconnectException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.error.TimeoutException
import com.galbedex.rcsdk.common.payload.AITarget
import com.galbedex.rcsdk.common.payload.AIVersion
import com.galbedex.rcsdk.common.payload.AiClassType
import com.galbedex.rcsdk.common.payload.SkyAiCamFCAttitudeListener
import com.galbedex.rcsdk.common.payload.SkyAiCamMsgListener
import com.galbedex.rcsdk.common.payload.SkyAiCamStateMachineListener
import com.galbedex.rcsdk.common.payload.TrackStatus
import com.galbedex.rcsdk.common.payload.VideoStreamType
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import com.galbedex.rcsdk.internal.payload.SKYAIISPParameter
import com.galbedex.rcsdk.internal.payload.SKYAIMeteringParameter
import com.galbedex.rcsdk.util.Logger2

/**
 * The subclass provides the transport through writeData and isConnected and must pass every
 * received byte to receiveData; the rest of the protocol handling lives here.
 */
internal abstract class AiCameraCore {
    /**
     * Grows by one per command. The value put on the wire is seq % MAX_SEQ, so it runs 0..65534
     * and then starts again at 0: seq 65535 is sent as 0.
     */
    private var seq=0
    /**
     * Keeps partial-packet state between receiveData calls, so a packet split across two buffers
     * is still assembled; feed returns a packet only once its last byte has arrived.
     */
    private val parser = AiCameraCmdParser()
    var isDebug = true
    /**
     * Holds every outstanding command from sendCmdData and matches incoming packets against each
     * request's predicate.
     */
    private val asyncRequestHandler= AsyncRequestHandler2<AiCameraCmd>()
    private val MAX_SEQ=65535
    /**
     * The three listeners are read inside the posted blocks, so the listener in place when the
     * block runs receives the report, not the one in place when the packet arrived.
     */
    var onSkyAiCamMsgListener: SkyAiCamMsgListener?=null
    var onSkyAiCamStateMachineListener: SkyAiCamStateMachineListener?=null
    var onSkyAiCamFCAttitudeListener: SkyAiCamFCAttitudeListener?=null

    /**
     * Every raw buffer, sent command and reply is logged through here at debug level.
     */
    private fun printLog(data:String){
        Logger2.getInstance().logDebug(data)
    }
    /**
     * Called from the send step of a queued request, not directly by the command methods.
     */
    abstract fun writeData(data: ByteArray)
    /**
     * Checked once per command before it is queued; when it returns false, the command fails at
     * once without being written.
     */
    abstract fun isConnected():Boolean
    /**
     * The reply's third payload byte decides the result: exactly 1 means enabled, and any other
     * value means disabled. A reply with a null payload throws inside onSuccess.
     */
    fun getHDREnable(callback:CompletionCallbackWith<Boolean>){
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,4,9, byteArrayOf()),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                val data=b?.payload!!
                val isEnable=data[2].toInt()==1
                callback.onSuccess(isEnable)
            }

            override fun onFailure(error: SkyException) {
                callback.onFailure(error)
            }

        })
    }
    /**
     * A success reply becomes onResult(null) and a failure passes its SkyException through; with a
     * null callback the command is still sent.
     */
    fun setHDREnable(isEnable:Boolean,callback:CompletionCallback?){
        val byte= byteArrayOf()
        sendCmdData(
            AiCameraCmd(
                seq++ % MAX_SEQ,4,9,byte),object : CompletionCallbackWith<AiCameraCmd> {
                override fun onSuccess(b: AiCameraCmd?) {
                    callback?.onResult(null)
                }

                override fun onFailure(error: SkyException) {
                    callback?.onResult(error)
                }

            })
    }
    /**
     * Sends the same command numbers and decodes the same way as getHDREnable: payload byte 2
     * equal to 1 gives true.
     */
    fun getAIEnable(callback:CompletionCallbackWith<Boolean>){
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,4,9, byteArrayOf()),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                val data=b?.payload!!
                val isEnable=data[2].toInt()==1
                callback.onSuccess(isEnable)
            }

            override fun onFailure(error: SkyException) {
                callback.onFailure(error)
            }

        })
    }
    /**
     * Uses the same command numbers and the same empty payload as setHDREnable, so the two produce
     * identical bytes apart from the sequence number.
     */
    fun setAIEnable(isEnable:Boolean,callback:CompletionCallback?){
        val byte= byteArrayOf()
        sendCmdData(
            AiCameraCmd(
                seq++ % MAX_SEQ,4,9,byte),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                callback?.onResult(null)
            }
            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }
    /**
     * CoordinateUtils.convert turns the position into an int array. The payload is 0x06 followed
     * by ten bytes: elements 0, 1 and 2 as one byte each, element 3 as two bytes low first,
     * elements 4, 5 and 6 as one byte each, and element 7 as two bytes low first. Only the low
     * bits of each element survive; an element 3 of 0x1234 goes out as 0x34, 0x12.
     */
    fun takePhoto(latitude: Double, longitude: Double,callback:CompletionCallback?){
        val wslx=CoordinateUtils.convert(latitude,longitude)
        val byte= byteArrayOf(0x06,
            (wslx[0] and 0xff).toByte(),
            (wslx[1] and 0xff).toByte(),
            (wslx[2] and 0xff).toByte(),
            (wslx[3] and 0xff).toByte(),
            (wslx[3] shr 8 and 0xff).toByte(),
            (wslx[4] and 0xff).toByte(),
            (wslx[5] and 0xff).toByte(),
            (wslx[6] and 0xff).toByte(),
            (wslx[7] and 0xff).toByte(),
            (wslx[7] shr 8 and 0xff).toByte()
        )
        sendCmdData(
            AiCameraCmd(
                seq++ % MAX_SEQ,11,9,byte),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                callback?.onResult(null)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }
    /**
     * Goes through the same queue and reply matching as every other command; only success or
     * failure is reported back.
     */
    fun setTargetIndex(type: Int, id: Int, color: Int, callback: CompletionCallback?){
        val byte= byteArrayOf()
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,5,2,byte),object : CompletionCallbackWith<AiCameraCmd> {
            override fun onSuccess(b: AiCameraCmd?) {
                callback?.onResult(null)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }
    /**
     * The reply only has to match on controlId (or one of the special reply ids in sendCmdData);
     * its payload is not read.
     */
    fun setTarget(start_x: Int, start_y: Int, end_x: Int, end_y: Int, target_idx: Int, callback: CompletionCallback?){
        val byte= byteArrayOf()
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,9,1,byte),object : CompletionCallbackWith<AiCameraCmd> {
            override fun onSuccess(b: AiCameraCmd?) {
                callback?.onResult(null)
            }
            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }
    /**
     * All ten bytes are zero, since ByteArray starts zeroed; the two assignments only restate that
     * for the first two bytes.
     */
    fun stopTracking(callback:CompletionCallback?){
        val byte= ByteArray(10)
        byte[0]=0x00
        byte[1]=0x00
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,10,2,byte),object : CompletionCallbackWith<AiCameraCmd> {
            override fun onSuccess(b: AiCameraCmd?) {
                callback?.onResult(null)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }
    /**
     * Bytes are fed to the parser one by one, and a single buffer can complete several packets.
     * Any exception, such as an index past the end of a short payload, is caught by the outer
     * handler. It logs the exception and drops the rest of this buffer; the parser keeps whatever
     * state it had.
     */
    fun receiveData(data: ByteArray){
        try {
            printLog(String2ByteArrayUtils.bytes2Hex(data)+" len:"+data.size)
            for (i in data.indices) {
                val byte = data[i]
                val packet=parser.feed(byte.toInt())
                if(packet!=null){
                    // Pending requests see the packet before the report decoding below, so a
                    // packet can both answer a command and be decoded as a report.
                    asyncRequestHandler.dispatchToHandlers(packet)
                    // A first payload byte of 1 or 3 marks a single-target report; 4 is decoded
                    // further down as a multi-target list.
                    if(packet.controlId==2&&packet.payload!=null&&packet.payload.isNotEmpty()){
                        if(packet.payload[0].toInt()==1||packet.payload[0].toInt()==3){
                            // Nineteen bytes cover fields up to index 18. The continue moves on to
                            // the next input byte and skips the other checks for this packet, none
                            // of which match a first byte of 1 or 3.
                            if(packet.payload.size < 19){
                                continue
                            }
                            val video=packet.payload[1].toInt() and  0xFF
                            val type=packet.payload[2].toInt() and 0xFF
                            // Multi-byte fields are little-endian and unsigned: bytes 0x34, 0x12
                            // give 0x1234 = 4660, and 0xFF, 0xFF gives 65535, not -1.
                            val x=(packet.payload[3].toInt() and  0xFF ) or (packet.payload[4].toInt()  shl 8 and 0xFF00)
                            val y=(packet.payload[5].toInt() and  0xFF ) or (packet.payload[6].toInt() shl 8 and 0xFF00)
                            val w=(packet.payload[7].toInt() and  0xFF ) or (packet.payload[8].toInt() shl 8 and 0xFF00)
                            val h=(packet.payload[9].toInt() and  0xFF ) or (packet.payload[10].toInt() shl 8 and 0xFF00)
                            val ai_type=(packet.payload[11].toInt() and  0xFF ) or (packet.payload[12].toInt() shl 8 and 0xFF00)
                            val ai_color=(packet.payload[13].toInt() and  0xFF ) or (packet.payload[14].toInt() shl 8 and 0xFF00)
                            val ai_id=(packet.payload[15].toInt() and  0xFF ) or (packet.payload[16].toInt() shl 8 and 0xFF00)
                            var rawX0:Int
                            var rawY0:Int
                            var rawX1:Int
                            var rawY1:Int
                            // The raw box in bytes 17..24 is optional. When the payload is too
                            // short, the index exception is caught and all four values fall back
                            // to 0.
                            try {
                                rawX0=(packet.payload[17].toInt() and  0xFF ) or (packet.payload[18].toInt() shl 8 and 0xFF00)
                                rawY0=(packet.payload[19].toInt() and  0xFF ) or (packet.payload[20].toInt() shl 8 and 0xFF00)
                                rawX1=(packet.payload[21].toInt() and  0xFF ) or (packet.payload[22].toInt() shl 8 and 0xFF00)
                                rawY1=(packet.payload[23].toInt() and  0xFF ) or (packet.payload[24].toInt() shl 8 and 0xFF00)
                            }catch (e:Exception){
                                rawX0=0
                                rawY0=0
                                rawX1=0
                                rawY1=0
                            }
                            // Stays -1 unless bytes 25 and 26 are present.
                            var target_idx=-1
                            try {
                                target_idx=(packet.payload[25].toInt() and  0xFF ) or (packet.payload[26].toInt() shl 8 and 0xFF00)
                            }catch (e:Exception){ }
                            // 1 maps to Tracking; the only other value that can reach here is 3,
                            // which maps to Stop.
                            val track= when(packet.payload[0].toInt()){
                                1-> TrackStatus.Tracking
                                else-> TrackStatus.Stop
                            }
                            CallbackDispatcher.post{
                                onSkyAiCamMsgListener?.onSkyAiCamTarget(track, VideoStreamType.valueOf(video),type,x,y,w,h,ai_type,ai_color,ai_id,rawX0,rawY0,rawX1,rawY1, target_idx)
                            }
                        }
                    }
                    if(packet.controlId==6){
                        // The fourteen fields span indices 0..25: two single bytes, aimode and
                        // enable, then twelve unsigned little-endian 16-bit values. Shorter
                        // payloads are ignored.
                        if(packet.payload!=null&&packet.payload.size >=26){
                            val aimode=packet.payload[0].toInt() and 0xFF
                            val enable =packet.payload[1].toInt() and 0xFF

                            val areaErrX=(packet.payload[2].toInt() and  0xFF ) or (packet.payload[3].toInt() shl 8 and 0xFF00)
                            val areaErrY=(packet.payload[4].toInt() and  0xFF ) or (packet.payload[5].toInt() shl 8 and 0xFF00)
                            val areaErrW=(packet.payload[6].toInt() and  0xFF ) or (packet.payload[7].toInt() shl 8 and 0xFF00)
                            val areaErrH=(packet.payload[8].toInt() and  0xFF ) or (packet.payload[9].toInt() shl 8 and 0xFF00)

                            val leadErrX=(packet.payload[10].toInt() and  0xFF ) or (packet.payload[11].toInt() shl 8 and 0xFF00)
                            val leadErrY=(packet.payload[12].toInt() and  0xFF ) or (packet.payload[13].toInt() shl 8 and 0xFF00)
                            val leadErrW=(packet.payload[14].toInt() and  0xFF ) or (packet.payload[15].toInt() shl 8 and 0xFF00)
                            val leadErrH=(packet.payload[16].toInt() and  0xFF ) or (packet.payload[17].toInt() shl 8 and 0xFF00)

                            val areaW=(packet.payload[18].toInt() and  0xFF ) or (packet.payload[19].toInt() shl 8 and 0xFF00)
                            val areaH=(packet.payload[20].toInt() and  0xFF ) or (packet.payload[21].toInt() shl 8 and 0xFF00)

                            val remainSpeed=(packet.payload[22].toInt() and  0xFF ) or (packet.payload[23].toInt() shl 8 and 0xFF00)
                            val yaw=(packet.payload[24].toInt() and  0xFF ) or (packet.payload[25].toInt() shl 8 and 0xFF00)
                            CallbackDispatcher.post{
                                onSkyAiCamMsgListener?.onSkyAiCamPreciseLanding(aimode, enable, areaErrX, areaErrY, areaErrW,
                                    areaErrH, leadErrX, leadErrY, leadErrW, leadErrH,areaW,areaH, remainSpeed, yaw)
                            }
                        }
                    }
                    // Unlike the other reports, these values are sign-extended through toShort.
                    // Bytes 0xFF, 0xFF give 65535, which becomes -1, and 0x10, 0x00 stay 16.
                    if (packet.controlId==0x22){
                        if(packet.payload!=null&&packet.payload.size >=8){
                            val alt=(packet.payload[0].toInt() and  0xFF ) or (packet.payload[1].toInt() shl 8 and 0xFF00)
                            val speedD=(packet.payload[2].toInt() and  0xFF ) or (packet.payload[3].toInt() shl 8 and 0xFF00)
                            val airSpeedD=(packet.payload[4].toInt() and  0xFF ) or (packet.payload[5].toInt() shl 8 and 0xFF00)
                            val airSpeedEnable=packet.payload[6].toInt() and  0xFF
                            // Byte 6 does double duty: it is reported as airSpeedEnable and is
                            // also the low byte of airSpeed, with byte 7 as the high byte.
                            val airSpeed=(packet.payload[7].toInt() shl 8 and 0xFF00) or airSpeedEnable
                            CallbackDispatcher.post{ onSkyAiCamFCAttitudeListener?.onSkyAiCamFCAttitude(alt.toShort().toInt(),speedD.toShort().toInt(), airSpeedD.toShort().toInt(), airSpeed.toShort().toInt()) }
                        }
                    }
                    // Only type 5 is decoded; other types of this control id are dropped, even
                    // when the payload is long enough.
                    if(packet.controlId==7){
                        if(packet.payload!=null&&packet.payload.size >=8){
                            val type=packet.payload[0].toInt() and  0xFF
                            if(type==5){
                                // A 32-bit little-endian value from bytes 1..4. Bit 0 gives
                                // isEnable, so bytes 0x03, 0, 0, 0 give 3 and true, and the full
                                // value is still passed on.
                                val gotoPauseFactor=(packet.payload[1].toInt()and 0xFF) or ((packet.payload[2].toInt() and 0xFF) shl 8) or ((packet.payload[3].toInt() and 0xFF) shl 16)or ((packet.payload[4].toInt() and 0xFF) shl 24)
                                val isEnable=(gotoPauseFactor and 0x01)!=0
                                // Only three bytes (5..7) are used here, so the value is at most
                                // 0xFFFFFF.
                                val autoReturnFactor=(packet.payload[5].toInt() and 0xFF) or ((packet.payload[6].toInt() and 0xFF) shl 8) or ((packet.payload[7].toInt() and 0xFF) shl 16)
                                CallbackDispatcher.post{ onSkyAiCamStateMachineListener?.onSkyAiCamStateMachine(gotoPauseFactor,isEnable,autoReturnFactor) }
                            }
                        }
                    }
                    if(packet.controlId==2&&packet.payload!=null&&packet.payload.isNotEmpty()){
                        if(packet.payload[0].toInt()==4){
                            val video=packet.payload[1].toInt() and  0xFF
                            val type=packet.payload[2].toInt() and 0xFF
                            // Target count, 0..255, taken from the fourth payload byte.
                            val arr=packet.payload[3].toInt() and 0xFF
                            val listAi= ArrayList<AITarget>()
                            // The record size is chosen from the payload length. With a count of
                            // 2, a 32-byte payload leaves 28 bytes, which is at least 2*14, so
                            // 14-byte records are read. A 28-byte payload leaves 24, which falls
                            // below 28, so 12-byte records are read at offsets 4 and 16. Anything
                            // shorter throws in the loop and ends in the outer catch.
                            if((packet.payload.size-4) >=arr*14){
                                for (index in 0 until arr){
                                    // A 14-byte record holds act, x, y, w, h and id as 16-bit
                                    // values, then the status byte; its fourteenth byte is not
                                    // read.
                                    val start=4+index*14
                                    val ai_act=(packet.payload[start].toInt() and  0xFF ) or (packet.payload[start+1].toInt() shl 8 and 0xFF00)
                                    val ai_x=(packet.payload[start+2].toInt() and  0xFF ) or (packet.payload[start+3].toInt() shl 8 and 0xFF00)
                                    val ai_y=(packet.payload[start+4].toInt() and  0xFF ) or (packet.payload[start+5].toInt() shl 8 and 0xFF00)
                                    val ai_w=(packet.payload[start+6].toInt() and  0xFF ) or (packet.payload[start+7].toInt() shl 8 and 0xFF00)
                                    val ai_h=(packet.payload[start+8].toInt() and  0xFF ) or (packet.payload[start+9].toInt() shl 8 and 0xFF00)
                                    val ai_id=(packet.payload[start+10].toInt() and  0xFF ) or (packet.payload[start+11].toInt() shl 8 and 0xFF00)
                                    val ai_track_status=packet.payload[start+12].toInt() and  0xFF
                                    listAi.add(AITarget(ai_act,ai_id,ai_x,ai_y,ai_w,ai_h,ai_track_status))
                                }
                            }else{
                                for (index in 0 until arr){
                                    // A 12-byte record has no leading act field, so each target is
                                    // built with act -1. The byte at start+11 is read but not
                                    // passed on.
                                    val start=4+index*12
                                    val ai_x=(packet.payload[start].toInt() and  0xFF ) or (packet.payload[start+1].toInt() shl 8 and 0xFF00)
                                    val ai_y=(packet.payload[start+2].toInt() and  0xFF ) or (packet.payload[start+3].toInt() shl 8 and 0xFF00)
                                    val ai_w=(packet.payload[start+4].toInt() and  0xFF ) or (packet.payload[start+5].toInt() shl 8 and 0xFF00)
                                    val ai_h=(packet.payload[start+6].toInt() and  0xFF ) or (packet.payload[start+7].toInt() shl 8 and 0xFF00)
                                    val ai_id=(packet.payload[start+8].toInt() and  0xFF ) or (packet.payload[start+9].toInt() shl 8 and 0xFF00)
                                    val ai_track_status=packet.payload[start+10].toInt() and  0xFF
                                    val ai_act=packet.payload[start+11]
                                    listAi.add(AITarget(-1,ai_id,ai_x,ai_y,ai_w,ai_h,ai_track_status))
                                }
                            }
                            // An empty list is still delivered when the count is 0.
                            CallbackDispatcher.post{
                                onSkyAiCamMsgListener?.onSkyAiCamMultiTarget(type,VideoStreamType.valueOf(video), arr,listAi.toTypedArray())
                            }
                        }
                    }
                }
            }
        }catch (e:Exception){
            Logger2.getInstance().logDebug("AiCameraCore:$e")
        }

    }
    /**
     * If the link is down, the failure is reported at once on the caller's thread and not posted.
     * In every other case the outcome arrives later through CallbackDispatcher.post. The request
     * is keyed by the command's controlId as text.
     */
    private fun sendCmdData(sendData: AiCameraCmd, callback:CompletionCallbackWith<AiCameraCmd>?){
        if(!isConnected()){
            callback?.onFailure(DisconnectException())
            return
        }
        asyncRequestHandler.enqueue(AsyncRequestHandler2.Request(sendData.controlId.toString(),
            {
                val bytes=sendData.toBytes()
                printLog(String2ByteArrayUtils.bytes2Hex(bytes).toString())
                writeData(bytes)
            },
            object : AsyncRequestHandler2.Predicate2<AiCameraCmd> {
                // A reply with controlId 0x17 matches when its first payload byte equals the
                // request's controlId. A reply with controlId 9 matches when its first payload
                // byte equals the request's first payload byte. Any other reply must carry the
                // same controlId as the request. A null payload never matches in the first two
                // cases.
                override fun onHandle(data: AiCameraCmd): Boolean {
                    if (data.controlId==0x17){
                        if(data.payload==null){
                            return false
                        }
                        if (data.payload[0].toInt()!=sendData.controlId) {
                            return false
                        }
                    } else if(data.controlId==9){
                        if(data.payload==null){
                            return false
                        }
                        if(data.payload[0]!=sendData.payload[0]){
                            return false
                        }
                    }else{
                        if (data.controlId!=sendData.controlId) {
                            return false
                        }
                    }
                    return true
                }
            }
            ,3000
            ,2
            ,object : AsyncRequestHandler2.ResponseListener<AiCameraCmd>{
                override fun onResponse(request: AsyncRequestHandler2.Request<AiCameraCmd>,data: AiCameraCmd) {
                    printLog("${sendData.controlId}"+data+" "+String2ByteArrayUtils.bytes2Hex(data.payload))
                    CallbackDispatcher.post{ callback?.onSuccess(data) }
                }

                // The failure is delivered as a TimeoutException through the same dispatcher as
                // successes.
                override fun onResponseTimeout(request: AsyncRequestHandler2.Request<AiCameraCmd>) {
                    printLog(sendData.controlId.toString()+" 指令回复超时")
                    CallbackDispatcher.post{ callback?.onFailure(TimeoutException()) }
                }
            }, null))
    }

    // The ISP block last handed to setISPParameter and not yet answered. A read answered meanwhile
    // gives it, so a setter that follows another starts from that one's values.
    private var ispPending: SKYAIISPParameter? = null
    /**
     * The block is ten bytes. Byte 0 is 1 for a set, bytes 1..7 carry the three enable flags (as 1
     * or 0) and their area and strength values, each cut to one byte, and bytes 8 and 9 stay zero.
     */
    fun setISPParameter(ispParam: SKYAIISPParameter,callback:CompletionCallback?){
        val sent = ispParam.copy()
        ispPending = sent
        val d= ByteArray(10)
        d[0] = 1
        d[1] = (if (ispParam.enableBLC) 1 else 0).toByte()
        d[2] = (ispParam.areaBLC and 0xFF).toByte()
        d[3] = (ispParam.strengthBLC and 0xFF).toByte()
        d[4] = (if (ispParam.enableBMB) 1 else 0).toByte()
        d[5] = (ispParam.strengthBMB and 0xFF).toByte()
        d[6] = (if (ispParam.enableDC) 1 else 0).toByte()
        d[7] = (ispParam.strengthDC and 0xFF).toByte()

        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ, 10, 4, d), object : CompletionCallbackWith<AiCameraCmd> {
            override fun onSuccess(b: AiCameraCmd?) {
                // The identity check clears ispPending only if no later setISPParameter call has
                // replaced it. An early reply to a first call therefore leaves the second call's
                // pending block in place.
                if (ispPending === sent) ispPending = null
                callback?.onResult(null)
            }

            override fun onFailure(error: SkyException) {
                if (ispPending === sent) ispPending = null
                callback?.onResult(error)
            }
        })
    }
    /**
     * The request is the same ten-byte block as the setter with byte 0 left at 0, so both use the
     * same command numbers.
     */
    fun getISPParameter(callBack: CompletionCallbackWith<SKYAIISPParameter>) {
        val d=ByteArray(10)
        d[0]=0 //get
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ, 10,4,d), object : CompletionCallbackWith<AiCameraCmd> {
            override fun onSuccess(b: AiCameraCmd?) {
                try {
                    val parameter = SKYAIISPParameter()
                    // Flags count as enabled only when the byte is exactly 1; any other value,
                    // including 2, reads as false.
                    parameter.enableBLC = (b!!.payload[1].toInt() and 0xFF) == 1    // boolean
                    parameter.areaBLC = b.payload[2].toInt() and 0xFF
                    parameter.strengthBLC = b.payload[3].toInt() and 0xFF
                    parameter.enableBMB = (b.payload[4].toInt() and 0xFF) == 1
                    parameter.strengthBMB = b.payload[5].toInt() and 0xFF
                    parameter.enableDC = (b.payload[6].toInt() and 0xFF) == 1
                    parameter.strengthDC = b.payload[7].toInt() and 0xFF
                    // The decoded reply is used only when no set is pending.
                    callBack.onSuccess(ispPending?.copy() ?: parameter)
                } catch (e: Exception) {
                    // Catches a missing reply payload or one shorter than eight bytes and hands
                    // the callback to TextBuilder.reportException instead of decoding.
                    TextBuilder.reportException(callBack)
                }
            }

            override fun onFailure(error: SkyException) {
                callBack.onFailure(error)
            }
        })
    }
    /**
     * Byte 0 is 0x02 for a set, against 0x01 for the getter's read. start_y and end_y keep only
     * their low byte, so 300 goes out as 44, while the x values and weights go out as two bytes,
     * low first.
     */
    fun setMeteringParameter(metering: SKYAIMeteringParameter,callback:CompletionCallback?){
        val d = byteArrayOf(
            0x02,                       // set
            (metering.mode and 0xFF).toByte(),     // INT8U mode
            (metering.start_x.toInt() and 0xFF).toByte(),       // 起始 x，低字节
            (metering.start_x.toInt() shr 8 and 0xFF).toByte(),   // 起始 x，高字节
            (metering.start_y and 0xFF).toByte(),               // 起始 y
            (metering.end_x.toInt() and 0xFF).toByte(),         // 结束 x，低字节
            (metering.end_x.toInt() shr 8 and 0xFF).toByte(),     // 结束 x，高字节
            (metering.end_y and 0xFF).toByte(),                 // 结束 y
            (metering.roi_center_w.toInt() and 0xFF).toByte(),          // ROI中心权重，低字节
            (metering.roi_center_w.toInt() shr 8 and 0xFF).toByte(),    // ROI中心权重，高字节
            (metering.roi_neighbor_w0.toInt() and 0xFF).toByte(),       // ROI邻域权重，低字节
            (metering.roi_neighbor_w0.toInt() shr 8 and 0xFF).toByte(),  // ROI邻域权重，高字节
            (metering.roi_neighbor_w1.toInt() and 0xFF).toByte(),
            (metering.roi_neighbor_w1.toInt() shr 8 and 0xFF).toByte()
        )
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ, 14,7,d),object : CompletionCallbackWith<AiCameraCmd> {
            override fun onSuccess(b: AiCameraCmd?) {
                callback?.onResult(null)
            }
            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }
    fun getMeteringParameter(callBack: CompletionCallbackWith<SKYAIMeteringParameter>) {
        // A fourteen-byte request with only byte 0 set; it matches the setter's length.
        val d=ByteArray(14)
        d[0]=0x01   // get
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ, 14,7,d), object : CompletionCallbackWith<AiCameraCmd> {
            override fun onSuccess(b: AiCameraCmd?) {
                try {
                    val data = b!!.payload
                    val parameter = SKYAIMeteringParameter()
                    parameter.mode = data[1].toInt() and 0xFF
                    // Kotlin evaluates "and" and "shl" left to right, so this is (byte and 0xFF)
                    // shl 8. toShort makes values above 32767 negative: 0x00, 0x80 gives 32768,
                    // which becomes -32768.
                    parameter.start_x = ((data[2].toInt() and 0xFF) or (data[3].toInt() and 0xFF shl 8)).toShort()
                    parameter.start_y = data[4].toInt() and 0xFF
                    parameter.end_x =
                        ((data[5].toInt() and 0xFF) or (data[6].toInt() and 0xFF shl 8)).toShort()
                    parameter.end_y = data[7].toInt() and 0xFF
                    parameter.roi_center_w =
                        ((data[8].toInt() and 0xFF) or (data[9].toInt() and 0xFF shl 8)).toShort()
                    parameter.roi_neighbor_w0 =
                        ((data[10].toInt() and 0xFF) or (data[11].toInt() and 0xFF shl 8)).toShort()
                    parameter.roi_neighbor_w1 =
                        ((data[12].toInt() and 0xFF) or (data[13].toInt() shl 8 and 0xFF00)).toShort()
                    callBack.onSuccess(parameter)
                } catch (e: Exception) {
                    TextBuilder.reportException(callBack)
                }
            }

            override fun onFailure(error: SkyException) {
                callBack.onFailure(error)
            }
        })
    }
    /**
     * Byte 0 of the eight-byte request is 0x03 and the rest are zero.
     */
    fun getVersion(callback:CompletionCallbackWith<AIVersion>){
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,8,9, byteArrayOf(0x03,0,0,0,0,0,0,0)),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                try{
                    val data=b!!.payload
                    // Bytes 1..3 give the software version and bytes 4..6 the hardware version,
                    // joined with dots: 1, 2, 3 gives "1.2.3". Bytes are printed as signed, so
                    // 0xC8 would show as -56.
                    val soft="${data[1].toInt()}.${data[2].toInt()}.${data[3].toInt()}"
                    val hard="${data[4].toInt()}.${data[5].toInt()}.${data[6].toInt()}"
                    callback.onSuccess(AIVersion(soft,hard))
                }catch (e:Exception){
                    // A missing or short payload is reported as SkyException code 201 wrapping the
                    // exception.
                    callback.onFailure(SkyException(201, e))
                }
            }

            override fun onFailure(error: SkyException) {
                callback.onFailure(error)
            }

        })
    }
    /**
     * Uses the same command numbers as stopTracking. Byte 0 is 0x01 to enable and 0x03 to disable,
     * and the remaining bytes stay zero.
     */
    fun setAITrackEnable(isEnable: Boolean,callback: CompletionCallback?){
        val byteArray=ByteArray(10)
        if(isEnable){
            byteArray[0]=0x01
        }else{
            byteArray[0]=0x03
        }
        byteArray[1]=0
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,10,2,byteArray),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                callback?.onResult(null)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }
    fun setFCAttitudeEnable(isEnable: Boolean,callback: CompletionCallback?){
        // The payload is two bytes, 0x03 followed by 1 or 0.
        val d= byteArrayOf(0x03, (if (isEnable){0x01}else{ 0x00}).toByte())
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,2,7,d),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                callback?.onResult(null)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }
    /**
     * The class masks are ORed together, so duplicates have no effect and an empty list sends 0.
     * Masks 0x01 and 0x04 give 0x05, sent as 0x05, 0x00. Only the low 16 bits are written, and
     * byte 1 is 0x01 here where the getter sends 0x00.
     */
    fun setAiRecognitionClasses(classes: List<AiClassType>,callback:CompletionCallback?){
        var mask: Int=0
        for(a in classes){
            mask=mask or a.mask
        }
        val d= byteArrayOf(0x07,0x01,
            (mask and 0xFF).toByte(),
            (mask shr 8 and 0xFF).toByte(),0,0
        )
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,6,9,d),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                callback?.onResult(null)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }
    fun getAiRecognitionClasses(callback:CompletionCallbackWith<List<AiClassType>>){
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,6,9,byteArrayOf(0x07,0,0,0,0,0)),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                try{
                    val data=b!!.payload
                    // Bytes 2 and 3 are read as an unsigned 16-bit mask, low byte first, and
                    // AiClassType.fromMask turns it back into a list.
                    val mask=(data[2].toInt() and 0xFF) or (data[3].toInt() shl 8 and 0xFF00)
                    val list=AiClassType.fromMask(mask)
                    callback.onSuccess(list)
                }catch (e:Exception){
                    TextBuilder.reportException(callback)
                }
            }

            override fun onFailure(error: SkyException) {
                callback.onFailure(error)
            }

        })
    }
    /**
     * Only the low byte of frame is sent, so 300 arrives as 44. Byte 0 is 0x01 for a set, against
     * 0x00 in the getter.
     */
    fun setResetTargetFrame(frame: Int,callback:CompletionCallback?){
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,4,5,byteArrayOf(0x01,(frame and 0xFF).toByte(),0x00,0x00)),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                callback?.onResult(null)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }
    fun getResetTargetFrame(callBack:CompletionCallbackWith<Int>){
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,4,5,byteArrayOf(0x00,0x00,0x00,0x00)),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                // Byte 1 is read as a signed byte, so 0xC8 comes back as -56. If the reply has a
                // null payload, neither callback method is called.
                b?.payload?.let {
                    val frame=it[1].toInt()
                    callBack.onSuccess(frame)
                }
            }

            override fun onFailure(error: SkyException) {
                callBack.onFailure(error)
            }

        })
    }
    /**
     * The angle comes from reply byte 2, read as a signed byte in the range -128..127.
     */
    fun getInstallationAngle(callback:CompletionCallbackWith<Int>){
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,3,9,byteArrayOf(0x02,0x00,0x00)),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                val data=b?.payload!!
                callback.onSuccess(data[2].toInt())
            }

            override fun onFailure(error: SkyException) {
                callback.onFailure(error)
            }

        })
    }
    fun setInstallationAngle(angle: Int, callback:CompletionCallback?){
        // angle.toByte keeps only the low 8 bits. 200 is written as 0xC8, and getInstallationAngle
        // then reads it back as -56.
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,3,9,byteArrayOf(0x02,0x01,angle.toByte())),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                callback?.onResult(null)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }
    /**
     * The callback defaults to null, so callers can send this without waiting for a result; the
     * reply is still matched and consumed by the queue.
     */
    fun sendAppStateMachine(state: Int,callback:CompletionCallback?=null){
        val bytes=byteArrayOf()
        sendCmdData(AiCameraCmd(seq++ % MAX_SEQ,8,7,bytes),object :CompletionCallbackWith<AiCameraCmd>{
            override fun onSuccess(b: AiCameraCmd?) {
                callback?.onResult(null)
            }

            override fun onFailure(error: SkyException) {
                callback?.onResult(error)
            }

        })
    }

    /**
     * Stops the handler that queues every command from sendCmdData; what happens to requests still
     * waiting is decided by AsyncRequestHandler2.
     */
    fun release(){
        asyncRequestHandler.stop()
    }
}

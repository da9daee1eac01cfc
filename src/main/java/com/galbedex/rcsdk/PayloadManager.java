/*
 * Builds payload objects bound to a serial, TCP or UDP pipeline, and attaches or detaches those
 * pipelines as listeners on the matching transport manager. The get methods look up a string
 * connect id in the shared static map. Only on a miss do they call the matching create method,
 * caching its non-null result. The create methods build a new instance on every call and cache
 * nothing. connectPayload registers a payload's pipeline, and disconnectPayload or
 * disconnectAllPayload unregisters it. The public methods are synchronized on the single INSTANCE,
 * so the lookup and insert inside a get method cannot interleave with another call.
 */
package com.galbedex.rcsdk;

import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.payload.C10;
import com.galbedex.rcsdk.common.payload.C10Pro;
import com.galbedex.rcsdk.common.payload.C10ProCamera;
import com.galbedex.rcsdk.common.payload.C10ProGimbal;
import com.galbedex.rcsdk.common.payload.C12;
import com.galbedex.rcsdk.common.payload.C12AI;
import com.galbedex.rcsdk.common.payload.C13;
import com.galbedex.rcsdk.common.payload.C20Camera;
import com.galbedex.rcsdk.common.payload.C20Gimbal;
import com.galbedex.rcsdk.common.payload.CommonAICamera;
import com.galbedex.rcsdk.common.payload.CommonPayload;
import com.galbedex.rcsdk.common.payload.DualAxisGimbalCamera;
import com.galbedex.rcsdk.common.payload.IPayload;
import com.galbedex.rcsdk.common.payload.PayloadType;
import com.galbedex.rcsdk.common.payload.ThreeBodyCamera;
import com.galbedex.rcsdk.common.payload.ThreeBodyCamera2;
import com.galbedex.rcsdk.common.payload.YunZhiHangar;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.rcsdk.common.pipeline.SerialPortPipeline;
import com.galbedex.rcsdk.common.pipeline.TCPPipeline;
import com.galbedex.rcsdk.common.pipeline.UDPPipeline;
import com.galbedex.rcsdk.transport.AirLinkManager;
import com.galbedex.rcsdk.transport.CommHub;
import com.galbedex.rcsdk.transport.SerialPortManager;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.text.StringsKt;

public final class PayloadManager {
    public static final PayloadManager INSTANCE = new PayloadManager();
    /**
     * Filled only by the get methods and emptied by nothing shown; disconnecting a payload leaves
     * its entry here, so a later get with the same arguments returns the same instance.
     */
    private static ConcurrentHashMap<String, IPayload> getPayloadMap = new ConcurrentHashMap<>();
    /**
     * Holds connected payloads that are not cached values in getPayloadMap, such as ones made by
     * calling a create method directly; internalDisconnect removes from it.
     */
    private static CopyOnWriteArrayList<IPayload> createPayloadList = new CopyOnWriteArrayList<>();

    private PayloadManager() {}

    /**
     * Joins the type name, index type name and endpoint with underscores: THREE_BODY_CAMERA,
     * SerialPort and /dev/ttyS1:115200 give THREE_BODY_CAMERA_SerialPort_/dev/ttyS1:115200.
     * Because the payload type is part of the id, two types on the same endpoint get separate
     * cache entries.
     */
    private final String getConnectId(PayloadType payloadType, PayloadIndexType payloadIndexType, String connectId) {
        StringBuilder id = new StringBuilder().append(payloadType.name()).append("_").append(payloadIndexType.name()).append("_");
        return id.append(connectId).toString();
    }

    public final synchronized IPayload getSerialPortPayload(PayloadType payloadType, String devPath, int baudRate) {
        // The path is trimmed only for the id, so paths differing only in surrounding spaces share
        // one entry, while the pipeline built in createSerialPortPayload gets the untrimmed path.
        String connectId = getConnectId(payloadType, PayloadIndexType.SerialPort, StringsKt.trim(devPath).toString() + ":" + baudRate);
        IPayload iPayload = getPayloadMap.get(connectId);
        if (iPayload != null) {
            return iPayload;
        }
        IPayload newPayload = createSerialPortPayload(payloadType, devPath, baudRate);
        // Unsupported types give null and nothing is cached, so each later call for that type runs
        // the create method again.
        if (newPayload == null) {
            return null;
        }
        getPayloadMap.put(connectId, newPayload);
        return newPayload;
    }


    public final synchronized IPayload createSerialPortPayload(PayloadType payloadType, String devPath, int baudRate) {
        PayloadIndexType payloadIndexType = PayloadIndexType.SerialPort;
        // Recomputed here so the payload is constructed with the same id that its cache key uses.
        String connectId = getConnectId(payloadType, payloadIndexType, StringsKt.trim(devPath).toString() + ":" + baudRate);
        SerialPortPipeline pipeline = new SerialPortPipeline(devPath, baudRate);
        // Only three payload types are built over a serial port; every other PayloadType returns
        // null.
        switch (payloadType) {
            case THREE_BODY_CAMERA:
                return new ThreeBodyCamera(payloadIndexType, pipeline, connectId);
            case DUAL_AXIS_GIMBAL_CAMERA:
                return new DualAxisGimbalCamera(payloadIndexType, pipeline, connectId);
            case YUNZHI:
                return new YunZhiHangar(payloadIndexType, pipeline, connectId);
            default:
                return null;
        }
    }

    public final synchronized IPayload getTCPPayload(PayloadType payloadType, String serverIp, int serverPort) {
        // Same scheme as the serial id, with the trimmed server address and port as the endpoint.
        String connectId = getConnectId(payloadType, PayloadIndexType.TCP, StringsKt.trim(serverIp).toString() + ":" + serverPort);
        IPayload iPayload = getPayloadMap.get(connectId);
        if (iPayload != null) {
            return iPayload;
        }
        IPayload newPayload = createTCPPayload(payloadType, serverIp, serverPort);
        if (newPayload == null) {
            return null;
        }
        getPayloadMap.put(connectId, newPayload);
        return newPayload;
    }

    public final synchronized IPayload createTCPPayload(PayloadType payloadType, String serverIp, int serverPort) {
        PayloadIndexType payloadIndexType = PayloadIndexType.TCP;
        String connectId = getConnectId(payloadType, payloadIndexType, StringsKt.trim(serverIp).toString() + ":" + serverPort);
        // Each supported type gets its own new TCPPipeline with the same flag pair; types outside
        // these six return null.
        switch (payloadType) {
            case THREE_BODY_CAMERA2:
                return new ThreeBodyCamera2(payloadIndexType, new TCPPipeline(serverIp, serverPort, true, false), connectId);
            case COMMON:
                return new CommonPayload(payloadIndexType, new TCPPipeline(serverIp, serverPort, true, false), connectId);
            case C10:
                return new C10(payloadIndexType, new TCPPipeline(serverIp, serverPort, true, false), connectId);
            case C20_GIMBAL:
                return new C20Gimbal(payloadIndexType, new TCPPipeline(serverIp, serverPort, true, false), connectId);
            case C20_CAMERA:
                return new C20Camera(payloadIndexType, new TCPPipeline(serverIp, serverPort, true, false), connectId);
            case COMMONAI:
                return new CommonAICamera(payloadIndexType, new TCPPipeline(serverIp, serverPort, true, false), connectId);
            default:
                return null;
        }
    }

    public final synchronized IPayload getUDPPayload(PayloadType payloadType, int localPort, String remoteIp, int remotePort) {
        StringBuilder endpoint = new StringBuilder().append(localPort).append(":");
        // The endpoint is localPort:remoteIp:remotePort with remoteIp untrimmed; C12 with local
        // port 5000, remote host R and remote port 5001 gives C12_UDP_5000:R:5001.
        String connectId = getConnectId(payloadType, PayloadIndexType.UDP, endpoint.append(remoteIp).append(":").append(remotePort).toString());

        IPayload iPayload = getPayloadMap.get(connectId);
        if (iPayload != null) {
            return iPayload;
        }
        IPayload newPayload = createUDPPayload(payloadType, localPort, remoteIp, remotePort);
        if (newPayload == null) {
            return null;
        }
        getPayloadMap.put(connectId, newPayload);
        return newPayload;
    }


    public final synchronized IPayload createUDPPayload(PayloadType payloadType, int localPort, String remoteIp, int remotePort) {
        PayloadIndexType payloadIndexType = PayloadIndexType.UDP;
        StringBuilder endpoint = new StringBuilder().append(localPort).append(":");
        String connectId = getConnectId(payloadType, payloadIndexType, endpoint.append(remoteIp).append(":").append(remotePort).toString());

        // Ten types are supported over UDP, each with a fresh UDPPipeline built from the same
        // arguments; any other type returns null.
        switch (payloadType) {
            case COMMON:
                return new CommonPayload(payloadIndexType, new UDPPipeline(localPort, remoteIp, remotePort, false, false, 16, null), connectId);
            case C10:
                return new C10(payloadIndexType, new UDPPipeline(localPort, remoteIp, remotePort, false, false, 16, null), connectId);
            case C10PRO_GIMBAL:
                return new C10ProGimbal(payloadIndexType, new UDPPipeline(localPort, remoteIp, remotePort, false, false, 16, null), connectId);
            case C10PRO_CAMERA:
                return new C10ProCamera(payloadIndexType, new UDPPipeline(localPort, remoteIp, remotePort, false, false, 16, null), connectId);
            case C10PRO:
                return new C10Pro(payloadIndexType, new UDPPipeline(localPort, remoteIp, remotePort, false, false, 16, null), connectId);
            case C20_GIMBAL:
                return new C20Gimbal(payloadIndexType, new UDPPipeline(localPort, remoteIp, remotePort, false, false, 16, null), connectId);
            case COMMONAI:
                return new CommonAICamera(payloadIndexType, new UDPPipeline(localPort, remoteIp, remotePort, false, false, 16, null), connectId);
            case C12:
                return new C12(payloadIndexType, new UDPPipeline(localPort, remoteIp, remotePort, false, false, 16, null), connectId);
            case C12AI:
                return new C12AI(payloadIndexType, new UDPPipeline(localPort, remoteIp, remotePort, false, false, 16, null), connectId);
            case C13:
                return new C13(payloadIndexType, new UDPPipeline(localPort, remoteIp, remotePort, false, false, 16, null), connectId);
            default:
                return null;
        }
    }

    /**
     * Registers the payload's pipeline with the transport manager for its pipeline type, keyed by
     * the pipeline's own key; calling it again on a connected payload calls addListener again.
     */
    public final synchronized void connectPayload(IPayload payload) {
        // ConcurrentHashMap.contains checks values, not keys, so the list gets only payloads that
        // are not cached, each once; a null payload throws NullPointerException here.
        if (!getPayloadMap.contains(payload) && !createPayloadList.contains(payload)) {
            createPayloadList.add(payload);
        }
        Pipeline pipeline = payload.getInternalPipeline();
        // Each cast relies on getPipelineType matching the pipeline's concrete class, otherwise
        // ClassCastException. Other pipeline types register nothing, though the payload is already
        // in the list.
        switch (pipeline.getPipelineType()) {
            case SerialPort:
                SerialPortPipeline spPipeline = (SerialPortPipeline) pipeline;
                SerialPortManager.INSTANCE.addListener(spPipeline.getSerialPortKey(), spPipeline);
                return;
            case TCP:
                TCPPipeline tcpPipeline = (TCPPipeline) pipeline;
                CommHub.INSTANCE.addListener(tcpPipeline.getTCPKey(), tcpPipeline);
                return;
            case UDP:
                UDPPipeline udpPipeline = (UDPPipeline) pipeline;
                AirLinkManager.INSTANCE.addListener(udpPipeline.getUDPKey(), udpPipeline);
                return;
            default:
                return;
        }
    }

    /**
     * Reverses connectPayload by removing the pipeline listener and then dropping the payload from
     * the list; a null payload or pipeline is ignored. It is not synchronized itself and is
     * reached only through the two synchronized public methods.
     */
    private final void internalDisconnect(IPayload payload) {
        Pipeline pipeline = payload != null ? payload.getInternalPipeline() : null;
        if (pipeline != null) {
            switch (pipeline.getPipelineType()) {
                case SerialPort:
                    SerialPortPipeline spPipeline = (SerialPortPipeline) pipeline;
                    SerialPortManager.INSTANCE.removeListener(spPipeline.getSerialPortKey(), spPipeline);
                    break;
                case TCP:
                    TCPPipeline tcpPipeline = (TCPPipeline) pipeline;
                    CommHub.INSTANCE.removeListener(tcpPipeline.getTCPKey(), tcpPipeline);
                    break;
                case UDP:
                    UDPPipeline udpPipeline = (UDPPipeline) pipeline;
                    AirLinkManager.INSTANCE.removeListener(udpPipeline.getUDPKey(), udpPipeline);
                    break;
            }
        }
        // The list removal happens even when the pipeline was null or of an unhandled type.
        if (payload != null) {
            createPayloadList.remove(payload);
        }
    }

    public final synchronized void disconnectAllPayload() {
        // Walks only the cached entries, leaving the map itself intact; payloads tracked only in
        // createPayloadList are not visited.
        Iterator<String> it = getPayloadMap.keySet().iterator();
        while (it.hasNext()) {
            IPayload payload = getPayloadMap.get(it.next());
            if (payload != null) {
                INSTANCE.internalDisconnect(payload);
            }
        }
    }

    /**
     * Accepts payloads from either a get or a create method; a null argument does nothing.
     */
    public final synchronized void disconnectPayload(IPayload payload) {
        internalDisconnect(payload);
    }

}

/*
 * Handles two private MAVLink message ids, 16 for a landing-point workflow and 57 for precise
 * landing, and turns the flight controller's replies into status values for app listeners. Each
 * incoming message goes to onMessage, which first hands it to the shared AsyncRequestHandler so a
 * pending request can match its reply, then maps the ack/time or ack/result fields to a
 * LandingPointStatus or PreciseLandMsg. Status values reach the registered KeyListener through
 * CallBackManager's executeEvent. continueMissionForLandingPoint sends a request and waits for an
 * ack-10 reply, using a lock-guarded State so that a call made while one is pending gets
 * CMD_SENDING; after an enabled reply it sends a confirm message. The precise-landing land and
 * return commands are sent once, with no reply awaited.
 */
package com.galbedex.yunlala.uavsdk.internal.mavlink.microservices;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_app_to_fc_set_virtual_button;
import com.galbedex.MAVLink.common.msg_prec_land_data;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith;
import com.galbedex.yunlala.uavsdk.callback.KeyListener;
import com.galbedex.yunlala.uavsdk.common.LandingPointStatus;
import com.galbedex.yunlala.uavsdk.common.PreciseLandMsg;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.internal.AsyncRequestHandler;
import com.galbedex.yunlala.uavsdk.internal.CallBackManager;
import com.galbedex.yunlala.uavsdk.internal.log.SDKLogger;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageManager;

/**
 * GalbedexProtocolService: 私有协议：
 * 1.临降点相关指令;
 * 2.精准降落相关指令;
 * 3.其它。。。
 */
public class GalbedexProtocolService extends BaseService {

    /**
     * Shared by every request made through sendMessageAtCompareMsgId; onMessage feeds it each
     * claimed message so it can test the pending response conditions.
     */
    private final AsyncRequestHandler<MAVLinkMessage> requestHandler = new AsyncRequestHandler<>();

    /**
     * Tracks whether the landing-point continue request is still waiting for its ack-10 reply; it
     * is read and written only inside synchronized (lock).
     */
    public enum State {
        IDLE,
        WAIT_MSGID_16_ACK_10,  // 等待临降点响应.
    }

    /**
     * Extra test that runs after the message id has matched, so a request can accept only replies
     * with certain field values.
     */
    public interface SubCondition {
        boolean onHandle(MAVLinkMessage message);
    }

    /**
     * Guards state, which the calling thread and the request's result callbacks both touch.
     */
    private final Object lock = new Object();
    private State state = State.IDLE;

    public GalbedexProtocolService(MAVLinkMessageManager manager) {
        super(manager);
    }

    /**
     * Claims ids 16 and 57 only; any other id returns false.
     */
    @Override
    public boolean dispatchMessage(MAVLinkMessage message) {
        return (message.msgid == 16)
                || (message.msgid == 57);
    }

    /**
     * Every claimed message is offered to requestHandler before the status mapping, so an ack-10
     * reply that completes a request also passes through the switch below.
     */
    @Override
    public void onMessage(MAVLinkMessage message) {
        SDKLogger.kLog().log("私有协议-收到 " + message);

        // requestHander
        requestHandler.receiveData(message);

        // 临降点
        if (message.msgid == 16) {
            msg_app_to_fc_set_virtual_button msg = (msg_app_to_fc_set_virtual_button) message;

            SDKLogger.kLog().log("临降点 - ack:" + msg.ack + ",status:" + msg.status + ",time:" + msg.time);

            // The ack value picks the step, and time 65535 marks a step that is not enabled or has
            // failed; ack values not listed leave the status unchanged.
            switch (msg.ack) {
                // Ack 10 is only logged here; its status is set in the reply handler of
                // continueMissionForLandingPoint.
                case 10: // 虚拟按钮
                    if (msg.status == 0 && msg.time == 0) {
                        SDKLogger.kLog().log("临降点-虚拟按钮");
                    } else if (msg.time == 65535) {
                        SDKLogger.kLog().log("临降点-虚拟按钮-没有使能");
                    }
                    break;
                case 11: // 物理按钮
                    // Status and time both zero means the physical button is awaited; time 65535
                    // means it is not enabled; other values leave the status as it was.
                    if (msg.status == 0 && msg.time == 0) {
                        setLandingPointStatus(LandingPointStatus.MSG_STATUS_WAIT_BUTTON2_TOUCHDOWN);
                        SDKLogger.kLog().log("临降点-物理按钮");
                    } else if (msg.time == 65535) {
                        setLandingPointStatus(LandingPointStatus.MSG_STATUS_WAIT_BUTTON2_FAIL);
                        SDKLogger.kLog().log("临降点-物理按钮-没有使能");
                    }
                    break;
                case 12: // 回复遥控
                    // Only the all-zero reply starts the mission status; any other ack-12 reply is
                    // ignored.
                    if (msg.status == 0 && msg.time == 0) {
                        SDKLogger.kLog().log("临降点-回复飞控");
                        setLandingPointStatus(LandingPointStatus.MSG_STATUS_LANDINGPOINT_MISSION_START);
                    }
                    break;

                case 13: // 切换引导模式
                    // For steps 13, 14, 16 and 17, any time other than 65535 counts as success,
                    // whatever the status field holds.
                    if (msg.time == 65535) {
                        SDKLogger.kLog().log("临降点-切换引导模式-失败");
                        setLandingPointStatus(LandingPointStatus.MSG_STATUS_CHANGE_MODE_GUIDED_FAIL);
                    } else {
                        SDKLogger.kLog().log("临降点-切换引导模式-成功");
                        setLandingPointStatus(LandingPointStatus.MSG_STATUS_CHANGE_MODE_GUIDED_SUCCESS);
                    }
                    break;
                case 14: // 解锁
                    if (msg.time == 65535) {
                        SDKLogger.kLog().log("临降点-解锁-失败");
                        setLandingPointStatus(LandingPointStatus.MSG_STATUS_UNLOCK_FAIL);
                    } else {
                        SDKLogger.kLog().log("临降点-解锁-成功");
                        setLandingPointStatus(LandingPointStatus.MSG_STATUS_UNLOCK_SUCCESS);
                    }
                    break;
                case 16: // 起飞
                    if (msg.time == 65535) {
                        SDKLogger.kLog().log("临降点-起飞-失败");
                        setLandingPointStatus(LandingPointStatus.MSG_STATUS_TAKE_OFF_FAIL);
                    } else {
                        SDKLogger.kLog().log("临降点-起飞-成功");
                        setLandingPointStatus(LandingPointStatus.MSG_STATUS_TAKE_OFF_SUCCESS);
                    }
                    break;
                case 17: // 切自动模式
                    if (msg.time == 65535) {
                        SDKLogger.kLog().log("临降点-切自动模式-失败");
                        setLandingPointStatus(LandingPointStatus.MSG_STATUS_CHANGE_MODE_AUTO_FAIL);
                    } else {
                        SDKLogger.kLog().log("临降点-切自动模式-成功");
                        setLandingPointStatus(LandingPointStatus.MSG_STATUS_CHANGE_MODE_AUTO_SUCCESS);
                    }
                    break;
            }
        } // 精准降落.
        if (message.msgid == 57) {
            msg_prec_land_data msg = (msg_prec_land_data) message;

            // This local hides the State field of the same name; it holds the precise-landing
            // value to publish.
            PreciseLandMsg state = null;
            if (msg.ack == 0 && msg.result == 0) { // 没有二维码
                // 剩余秒数 = 30 - 已用秒数（限制在 0~30）
                final int remaining = 30 - Math.min(30, Math.max(0, (int) msg.time));
                state = PreciseLandMsg.createNoQRCode(remaining);
            } else if (msg.ack == 1 && msg.result == 1) {
                state = PreciseLandMsg.LAND;
            } else if (msg.ack == 2 && msg.result == 2) {
                state = PreciseLandMsg.MODULE_ERROR;
            } else {
                // Any other ack/result pair returns without changing prevPreciseLandMsg or
                // notifying anyone.
                return;
            }
            // No change check is made, so repeated identical values, such as an unchanged
            // countdown, each reach the listener.
            updatePreciseLandMsg(state);
        }
    }

    // 临降点
    public void continueMissionForLandingPoint(final CompletionCallback callback) {
        SDKLogger.kLog().log("临降点-继续任务");
        boolean b;
        synchronized (lock) {
            b = (state != State.IDLE);
        }
        // While a request is pending, the call ends with CMD_SENDING through the callback and
        // nothing is sent.
        if (b) {
            callCompletionCallback(callback, SkyError.CMD_SENDING);
            return;
        }
        synchronized (lock) {
            state = State.WAIT_MSGID_16_ACK_10;
        }

        // 启动飞行器发送(消息16 - ACK 10)
        msg_app_to_fc_set_virtual_button button = new msg_app_to_fc_set_virtual_button();
        {
            // The request carries status 1, ack 1, time 0; only a reply with ack 10 completes it.
            button.status = 1;
            button.ack = 1;
            button.time = 0;
        }

        // The reply must have id 16 and ack 10; other id-16 messages, such as ack 11 or 12, do not
        // end the wait.
        sendMessageAtCompareMsgId(button, new SubCondition() {
            @Override
            public boolean onHandle(MAVLinkMessage message) {
                msg_app_to_fc_set_virtual_button m = (msg_app_to_fc_set_virtual_button) message;
                return (m.ack == 10);
            }
        }, new CompletionCallbackWith<MAVLinkMessage>() {
            @Override
            public void onSuccess(MAVLinkMessage value) {

                // State goes back to IDLE before anything else in both outcomes, so a new continue
                // call is accepted afterwards.
                synchronized (lock) {
                    state = State.IDLE;
                }

                SDKLogger.kLog().log("临降点-Success " + value);
                final msg_app_to_fc_set_virtual_button msg = (msg_app_to_fc_set_virtual_button) value;
                SkyError error = null;
                // Time 65535 in the reply means the virtual button is not enabled: the caller gets
                // NO_ENABLED and no confirm is sent.
                if (msg.time == 65535) {
                    setLandingPointStatus(LandingPointStatus.MSG_STATUS_WAIT_BUTTON1_FAIL);
                    SDKLogger.kLog().log("临降点-虚拟按钮-没有使能");
                    error = SkyError.NO_ENABLED;
                } else {
                    setLandingPointStatus(LandingPointStatus.MSG_STATUS_WAIT_BUTTON1_TOUCHDOWN);
                    // 2.再发送确认指令.
                    msg_app_to_fc_set_virtual_button msgConfirm = new msg_app_to_fc_set_virtual_button();
                    {
                        msgConfirm.status = 2;
                        msgConfirm.ack = 2;
                        msgConfirm.time = 0;
                    }
                    // The confirm goes out through plain sendMessage, so the callback receives a
                    // null error without waiting for any reply to it.
                    sendMessage(msgConfirm);
                }
                callCompletionCallback(callback, error);
            }

            @Override
            public void onFailure(SkyError error) {

                synchronized (lock) {
                    state = State.IDLE;
                }

                // Reached on RESPONSE_TIMEOUT when no ack-10 reply arrives in time; the error is
                // passed to the caller unchanged.
                SDKLogger.kLog().log("临降点-Fail " + error.getDescription());
                callCompletionCallback(callback, error);
            }
        });
    }

    /**
     * Last published landing-point status, starting at UNKNOWN; setLandingPointStatus compares
     * against it by id.
     */
    private LandingPointStatus prevLandingPointStatus = LandingPointStatus.UNKNOWN;
    private final KeyListener<LandingPointStatus> dispatchLandingPointStatus = new KeyListener<LandingPointStatus>() {
        @Override
        public void onValueChange(final LandingPointStatus oldValue, final LandingPointStatus newValue) {
            // The listener is read once, so the posted runnable uses the listener set at dispatch
            // time even if it is replaced later.
            final KeyListener<LandingPointStatus> listener = landingPointStatusListener;
            if (listener != null) {
                CallBackManager.getInstance().executeEvent(new Runnable() {
                    @Override
                    public void run() {
                        listener.onValueChange(oldValue, newValue);
                    }
                });
            }
        }
    };

    /**
     * Set through setLandingPointStatusListener; while it is null, status changes are still
     * tracked but not delivered.
     */
    private KeyListener<LandingPointStatus> landingPointStatusListener = null;

    private void setLandingPointStatus(LandingPointStatus newLandingPointStatus) {
        LandingPointStatus oldLandingPointStatus = prevLandingPointStatus;
        SDKLogger.kLog().log("准备更新临降点任务状态: new " + newLandingPointStatus.getMsg() + "(" + newLandingPointStatus.getId() + ")");
        // Only a change of id is published; two ack-13 successes in a row notify once.
        if (oldLandingPointStatus.getId() != newLandingPointStatus.getId()) {
            SDKLogger.kLog().log("更新临降点任务状态: prev " + oldLandingPointStatus.getMsg() + "(" + oldLandingPointStatus.getId() + ")" + "  new " + newLandingPointStatus.getMsg() + "(" + newLandingPointStatus.getId() + ")");
            prevLandingPointStatus = newLandingPointStatus;
            dispatchLandingPointStatus.onValueChange(oldLandingPointStatus, newLandingPointStatus);
        }
    }

    /**
     * Last precise-landing value; unlike the landing-point status, it is replaced on every update.
     */
    private PreciseLandMsg prevPreciseLandMsg = PreciseLandMsg.UNKNOWN;

    private final KeyListener<PreciseLandMsg> dispatchPreciseLandMsg = new KeyListener<PreciseLandMsg>() {
        @Override
        public void onValueChange(final PreciseLandMsg oldValue, final PreciseLandMsg newValue) {
            final KeyListener<PreciseLandMsg> listener = preciseLandMsgListener;
            if (listener != null) {
                CallBackManager.getInstance().executeEvent(new Runnable() {
                    @Override
                    public void run() {
                        listener.onValueChange(oldValue, newValue);
                    }
                });
            }
        }
    };

    // 内部事件回调
    private KeyListener<PreciseLandMsg> preciseLandMsgListener = null;

    private void updatePreciseLandMsg(PreciseLandMsg newPreciseLandMsg) {
        PreciseLandMsg oldPreciseLandMsg = prevPreciseLandMsg;
        SDKLogger.kLog().log("准备更新精准降落任务状态: new " + newPreciseLandMsg.getMsg() + "(" + newPreciseLandMsg.getId() + ")");
        prevPreciseLandMsg = newPreciseLandMsg;
        dispatchPreciseLandMsg.onValueChange(oldPreciseLandMsg, newPreciseLandMsg);
    }

    // 精准降落
    public void landForPreciseLand() {
        SDKLogger.kLog().log("精准降落-降落");

        // Ack 1 with result 1 is the pair that onMessage maps to LAND when it arrives; nothing
        // waits for a reply here.
        msg_prec_land_data msg = new msg_prec_land_data();
        {
            msg.time = 0;
            msg.result = 1;
            msg.ack = 1;
        }
        sendMessage(msg);
    }

    public void rtlForPreciseLand() {
        SDKLogger.kLog().log("精准降落-返航");

        // Ack 2 with result 2 is the pair that onMessage maps to MODULE_ERROR when it arrives; the
        // send is not tracked.
        msg_prec_land_data msg = new msg_prec_land_data();
        {
            msg.time = 0;
            msg.result = 2;
            msg.ack = 2;
        }
        sendMessage(msg);
    }

    public void setLandingPointStatusListener(KeyListener<LandingPointStatus> listener) {
        // Replacing or clearing the listener affects only later dispatches; events already posted
        // keep the listener they captured.
        this.landingPointStatusListener = listener;
    }

    public void setPreciseLandMsgListener(KeyListener<PreciseLandMsg> listener) {
        this.preciseLandMsgListener = listener;
    }

    /** ====================================================== 私有方法 ====================================================== */
    private void callCompletionCallback(final CompletionCallback callback, final SkyError error) {
        // A null callback drops the result; otherwise onResult runs through CallBackManager with
        // the given error, which is null when the reply was accepted.
        if (callback == null) return;
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                callback.onResult(error);
            }
        });
    }

    private void sendMessageAtCompareMsgId(final MAVLinkMessage msg,
                                           final SubCondition subCondition,
                                           final CompletionCallbackWith<MAVLinkMessage> callback) {
        SDKLogger.kLog().log("私有协议-发送 1 " + msg);
        // The request key is the message id as a string, so id 16 gives "16"; the actual send runs
        // in the request's runnable.
        AsyncRequestHandler.Request<MAVLinkMessage> request = new AsyncRequestHandler.Request<>(msg.msgid + "",
                new Runnable() {
                    @Override
                    public void run() {
                        // The send result is only logged; a send error does not end the request,
                        // which then finishes by a matching reply or by timeout.
                        SkyError ret = sendMessage(msg);
                        SDKLogger.kLog().log("私有协议-发送 2 ret " + ret + "," + msg);
                    }
                },
                new AsyncRequestHandler.ResponseConditions<MAVLinkMessage>() {
                    @Override
                    public boolean onHandle(MAVLinkMessage message) {
                        // Replies are matched on message id first; a null subCondition accepts any
                        // message with that id.
                        if (message.msgid == msg.msgid) {
                            SDKLogger.kLog().d("私有协议-发送 3 Handle " + message);
                            return subCondition != null ? subCondition.onHandle(message) : true;

                        }
                        return false;
                    }
                },
                5000,
                new AsyncRequestHandler.CallBack<MAVLinkMessage>() {
                    @Override
                    public void onResponse(AsyncRequestHandler.Request<MAVLinkMessage> request,
                                           MAVLinkMessage response) {
                        if (callback != null) callback.onSuccess(response);
                    }

                    @Override
                    public void onResponseTimeout(AsyncRequestHandler.Request<MAVLinkMessage> request) {
                        SDKLogger.kLog().log("私有协议-发送 超时 " + msg);
                        if (callback != null) callback.onFailure(SkyError.RESPONSE_TIMEOUT);
                    }
                },
                null);
        requestHandler.sendRequest(request);
    }
    /** ====================================================== 私有方法 ====================================================== */
}

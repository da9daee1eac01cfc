package com.galbedex.rcsdk.internal.product.ar8030;

import text.TextBuilder;

import com.galbedex.rcsdk.async.AsyncRequestHandler2;
import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.JsonStreamDecoder;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.error.TimeoutException;
import com.galbedex.rcsdk.transport.CommHub;
import com.galbedex.rcsdk.transport.CommPort;
import com.galbedex.rcsdk.util.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AR8030HelperSocketClient {
    /**
     * Command names sent as the cmd field of each ParsedCommand; sendCmdData uses the same name to
     * pick the reply, so a reply counts only if the helper echoes the name exactly.
     */
    private static final String CMD_SOCKET_GET_1V1INFO = "CMD_SOCKET_GET_1V1INFO";
    private static final String CMD_SOCKET_GET_PAIR_STATUS = "CMD_SOCKET_GET_PAIR_STATUS";
    private static final String CMD_SOCKET_GET_STATUS = "CMD_SOCKET_GET_STATUS";
    private static final String CMD_SOCKET_GET_THROUGHPUT = "CMD_SOCKET_GET_THROUGHPUT";
    private static final String CMD_SOCKET_RC_AUTO_MCS = "CMD_SOCKET_RC_AUTO_MCS";
    private static final String CMD_SOCKET_RC_FRAME_CHANGE = "CMD_SOCKET_RC_FRAME_CHANGE";
    private static final String CMD_SOCKET_RC_GET_CHANINFO = "CMD_SOCKET_RC_GET_CHANINFO";
    private static final String CMD_SOCKET_RC_GET_FREQ_LIST = "CMD_SOCKET_RC_GET_FREQ_LIST";
    private static final String CMD_SOCKET_RC_SET_FREQ_LIST = "CMD_SOCKET_RC_SET_FREQ_LIST";
    private static final String CMD_SOCKET_SET_BANDWIDTH = "CMD_SOCKET_SET_BANDWIDTH";
    private static final String CMD_SOCKET_SET_MAC = "CMD_SOCKET_SET_MAC";
    private static final String CMD_SOCKET_SKY_AUTO_MCS = "CMD_SOCKET_SKY_AUTO_MCS";
    private static final String CMD_SOCKET_SKY_FRAME_CHANGE = "CMD_SOCKET_SKY_FRAME_CHANGE";
    private static final String CMD_SOCKET_START_PAIR = "CMD_SOCKET_START_PAIR";
    private static final String CMD_SOCKET_STOP_PAIR = "CMD_SOCKET_STOP_PAIR";
    /**
     * Used by start(int) when it gets a port of zero or below, including the -1 passed by start().
     */
    public static final int DEF_BIND_PORT = 50002;
    /**
     * Background thread that polls the pair status after a successful startPair; a later startPair
     * interrupts the previous one before replacing it.
     */
    private Thread getPairStatusThread;
    /**
     * True from the moment startPair is accepted until a send failure, a "not paired" poll reply
     * or the 35 s limit clears it. While it is true, startPair returns without sending or calling
     * back, and stopPair sends only while it is true.
     */
    private boolean isPairing = false;
    /**
     * Connection key created by start(); every send, disconnect and listener call uses it, so it
     * stays null until start() runs.
     */
    private CommPort tcpKey = null;
    /**
     * Collects the raw socket bytes from onReadData; the listener set in start() forwards each
     * chunk the decoder emits to asyncRequestHandler.
     */
    private final JsonStreamDecoder jsonDecoder = new JsonStreamDecoder(4096);
    /**
     * Holds the queued command requests and receives each decoded chunk through
     * dispatchToHandlers.
     */
    private final AsyncRequestHandler2<byte[]> asyncRequestHandler = new AsyncRequestHandler2<>();
    /**
     * Connection events are only logged; onReadData is the sole path by which reply bytes enter
     * this client.
     */
    private final CommListener ar8030HelperSocketClientListener = new CommListener() {
        @Override
        public void onConnectFail(SkyException skyException) {
            Logger2.getInstance().logDebug(TextBuilder.newBuilder("ar8030HelperSocket connect fail ").append(skyException.getMessage()).toString());
        }

        @Override
        public void onConnectSuccess() {
            Logger2.getInstance().logDebug("ar8030HelperSocket connected");
        }

        @Override
        public void onDisconnect() {
            Logger2.getInstance().logDebug("ar8030HelperSocket disconnect");
        }

        @Override
        public void onReadData(byte[] data) {
            // Null reads are dropped before they reach the decoder.
            if (data == null) {
                return;
            }
            AR8030HelperSocketClient.this.jsonDecoder.feed(data);
        }
    };
    /**
     * Counts request timeouts in a row: onResponse resets it to 0 and onResponseTimeout adds one,
     * so the connection is dropped on the sixth timeout with no reply in between.
     */
    private int timeoutCount = 0;
    private final int MAX_TIMEOUT_COUNT = 5;

    /**
     * Asks the helper whether pairing is active and is called only by the poll thread in
     * startPair. The reply maps to true only when args[0] parses to 1, so "0" gives false, while a
     * missing or non-numeric args[0] gives ErrorException.
     */
    private synchronized void getPairStatus(final CompletionCallbackWith<Boolean> completionCallbackWith) {
        if (completionCallbackWith == null) {
            return;
        }
        sendCmdData(new ParsedCommand(CMD_SOCKET_GET_PAIR_STATUS, new String[0]), new CompletionCallbackWith<ParsedCommand>() {
            @Override
            public void onFailure(SkyException skyException) {
                completionCallbackWith.onFailure(skyException);
            }

            @Override
            public void onSuccess(ParsedCommand reply) {
                String[] args = reply.getArgs();
                try {
                    completionCallbackWith.onSuccess(Integer.parseInt(args[0]) == 1);
                } catch (Exception unused) {
                    completionCallbackWith.onFailure(new ErrorException());
                }
            }
        });
    }

    /**
     * Queues one request on asyncRequestHandler: the Runnable sends, the predicate picks the
     * reply, and the listener reports success or timeout. A null callBack means nothing is queued
     * or sent. The last argument is the command's toString text.
     */
    private void sendCmdData(final ParsedCommand sendData, final CompletionCallbackWith<ParsedCommand> callBack) {
        if (callBack == null) {
            return;
        }
        this.asyncRequestHandler.enqueue(new AsyncRequestHandler2.Request<>(sendData.getCmd(), new Runnable() {
            @Override
            public void run() {
                // Encoding happens when the handler runs the request, not when it is queued.
                byte[] payload = CommandCodec.INSTANCE.encode(sendData);
                // Terminate the command with CR LF
                byte[] frame = new byte[payload.length + 2];
                // Example: a 20-byte encoded command becomes a 22-byte frame whose bytes 20 and 21
                // are 13 and 10.
                System.arraycopy(payload, 0, frame, 0, payload.length);
                frame[payload.length] = 13;
                frame[payload.length + 1] = 10;
                // tcpKey is read when the request runs, not when it was queued.
                CommHub.INSTANCE.sendPayload(AR8030HelperSocketClient.this.tcpKey, frame);
            }
        }, new AsyncRequestHandler2.Predicate2<byte[]>() {
            @Override
            public boolean onHandle(byte[] data) {
                Logger2.getInstance().logDebug(TextBuilder.newBuilder("处理收到数据:").append(new String(data)).toString());
                // Each incoming chunk is decoded and matched by command name only; a reply for a
                // different command returns false here.
                ParsedCommand response = CommandCodec.INSTANCE.decode(data);
                return sendData.getCmd().equals(response.getCmd());
            }
        }, 1500, 0, new AsyncRequestHandler2.ResponseListener<byte[]>() {
            @Override
            public void onResponse(AsyncRequestHandler2.Request<byte[]> request, byte[] data) {
                // Any matched reply ends the timeout streak, whatever its content.
                AR8030HelperSocketClient.this.timeoutCount = 0;
                // The data is decoded a second time here, after onHandle already decoded it to
                // compare names.
                callBack.onSuccess(CommandCodec.INSTANCE.decode(data));
            }

            @Override
            public void onResponseTimeout(AsyncRequestHandler2.Request<byte[]> request) {
                AR8030HelperSocketClient.this.timeoutCount++;
                // After the sixth timeout in a row, disconnect2 drops the connection; the callback
                // gets a TimeoutException for this request either way.
                if (AR8030HelperSocketClient.this.timeoutCount > 5) {
                    CommHub.INSTANCE.disconnect2(AR8030HelperSocketClient.this.tcpKey);
                }
                callBack.onFailure(new TimeoutException());
            }
        }, sendData.toString()));
    }

    /**
     * Returns the JSON object held in reply args[1]; args[0] is not read. A missing args[1], or
     * text that is not a JSON object, ends in ErrorException with the cause only logged.
     */
    public synchronized void get1V1Info(final CompletionCallbackWith<JSONObject> completionCallbackWith) {
        if (completionCallbackWith == null) {
            return;
        }
        sendCmdData(new ParsedCommand(CMD_SOCKET_GET_1V1INFO, new String[0]), new CompletionCallbackWith<ParsedCommand>() {
            @Override
            public void onFailure(SkyException skyException) {
                Logger2.getInstance().logDebug("1v1info fail:" + skyException);
                completionCallbackWith.onFailure(skyException);
            }

            @Override
            public void onSuccess(ParsedCommand reply) {
                String[] args = reply.getArgs();
                try {
                    Logger2.getInstance().logDebug("1v1info ok:" + reply);
                    completionCallbackWith.onSuccess(new JSONObject(args[1]));
                } catch (Exception e) {
                    Logger2.getInstance().logDebug("1v1info err:" + e);
                    completionCallbackWith.onFailure(new ErrorException());
                }
            }
        });
    }

    /**
     * Fills an AR8030ChanInfo from args[1] to args[4]; args[0] is not read. Example: args
     * {"1","2","0","100,200","5,6"} gives chan_num 2, auto_mode 0, freq {100,200} and power {5,6}.
     */
    public synchronized void getChanInfo(boolean isSky, final CompletionCallbackWith<AR8030ChanInfo> completionCallbackWith) {
        if (completionCallbackWith == null) {
            return;
        }
        sendCmdData(new ParsedCommand(CMD_SOCKET_RC_GET_CHANINFO, new String[0]), new CompletionCallbackWith<ParsedCommand>() {
            @Override
            public void onFailure(SkyException skyException) {
                completionCallbackWith.onFailure(skyException);
            }

            @Override
            public void onSuccess(ParsedCommand reply) {
                String[] args = reply.getArgs();
                try {
                    AR8030ChanInfo chanInfo = new AR8030ChanInfo();
                    chanInfo.setChan_num(Integer.parseInt(args[1]));
                    chanInfo.setAuto_mode(Integer.parseInt(args[2]));
                    // Empty text splits into one empty field, which Long.parseLong rejects, so an
                    // empty frequency list ends in ErrorException without a cause.
                    String[] freqParts = args[3].split(",");
                    long[] freqs = new long[freqParts.length];
                    for (int i = 0; i < freqParts.length; i++) {
                        freqs[i] = Long.parseLong(freqParts[i]);
                    }
                    String[] powerParts = args[4].split(",");
                    int[] powers = new int[powerParts.length];
                    for (int j = 0; j < powerParts.length; j++) {
                        powers[j] = Integer.parseInt(powerParts[j]);
                    }
                    chanInfo.setFreq(freqs);
                    chanInfo.setPower(powers);
                    completionCallbackWith.onSuccess(chanInfo);
                } catch (Exception unused) {
                    completionCallbackWith.onFailure(new ErrorException());
                }
            }
        });
    }

    /**
     * Succeeds only when args[0] is "1"; the comma list in args[2] becomes the result and args[1]
     * is not read. Example: {"1","2","10,20"} gives {10,20}. Any other status gives ErrorException
     * without a cause, and a parse or index error gives one that carries the cause.
     */
    public synchronized void getRCFreqList(final CompletionCallbackWith<long[]> completionCallbackWith) {
        if (completionCallbackWith == null) {
            return;
        }
        sendCmdData(new ParsedCommand(CMD_SOCKET_RC_GET_FREQ_LIST, new String[0]), new CompletionCallbackWith<ParsedCommand>() {
            @Override
            public void onFailure(SkyException skyException) {
                completionCallbackWith.onFailure(skyException);
            }

            @Override
            public void onSuccess(ParsedCommand reply) {
                String[] args = reply.getArgs();
                try {
                    if (args[0].equals("1")) {
                        String[] freqParts = args[2].split(",");
                        long[] freqs = new long[freqParts.length];
                        for (int i = 0; i < freqParts.length; i++) {
                            freqs[i] = Long.parseLong(freqParts[i]);
                        }
                        completionCallbackWith.onSuccess(freqs);
                    } else {
                        completionCallbackWith.onFailure(new ErrorException());
                    }
                } catch (Exception e) {
                    completionCallbackWith.onFailure(new ErrorException(e));
                }
            }
        });
    }

    /**
     * Every comma field of args[1] must parse as an int, or the reply ends in ErrorException;
     * args[0] is not read. The mac is the third of those same fields as text, so "1,0,7" gives
     * link states {1,0,7} and mac "7", while fewer than three fields fail with ErrorException.
     */
    public synchronized void getStatus(final CompletionCallbackWith<AR8030Status> completionCallbackWith) {
        if (completionCallbackWith == null) {
            return;
        }
        sendCmdData(new ParsedCommand(CMD_SOCKET_GET_STATUS, new String[0]), new CompletionCallbackWith<ParsedCommand>() {
            @Override
            public void onFailure(SkyException skyException) {
                completionCallbackWith.onFailure(skyException);
            }

            @Override
            public void onSuccess(ParsedCommand reply) {
                String[] args = reply.getArgs();
                try {
                    AR8030Status status = new AR8030Status();
                    String[] stateParts = args[1].split(",");
                    int[] states = new int[stateParts.length];
                    for (int i = 0; i < stateParts.length; i++) {
                        states[i] = Integer.parseInt(stateParts[i]);
                    }
                    status.setLink_status_state(states);
                    status.setMac(stateParts[2]);
                    completionCallbackWith.onSuccess(status);
                } catch (Exception unused) {
                    completionCallbackWith.onFailure(new ErrorException());
                }
            }
        });
    }

    /**
     * Returns args[1] unchanged as text when args[0] is "1"; any other status gives
     * ErrorException.
     */
    public synchronized void getThroughput(final CompletionCallbackWith<String> completionCallbackWith) {
        if (completionCallbackWith == null) {
            return;
        }
        sendCmdData(new ParsedCommand(CMD_SOCKET_GET_THROUGHPUT, new String[0]), new CompletionCallbackWith<ParsedCommand>() {
            @Override
            public void onFailure(SkyException skyException) {
                completionCallbackWith.onFailure(skyException);
            }

            @Override
            public void onSuccess(ParsedCommand reply) {
                String[] args = reply.getArgs();
                try {
                    if (args[0].equals("1")) {
                        completionCallbackWith.onSuccess(args[1]);
                    } else {
                        completionCallbackWith.onFailure(new ErrorException());
                    }
                } catch (Exception e) {
                    completionCallbackWith.onFailure(new ErrorException(e));
                }
            }
        });
    }

    /**
     * Plain read of the flag that startPair and its poll thread manage, taken without the object
     * lock.
     */
    public boolean isPairing() {
        return this.isPairing;
    }

    /**
     * isSky only chooses between the SKY and RC command names; the arguments are the same for
     * both. Example: enable true and i 3 send {"1","3"}. The callback gets null when args[0] is
     * "1", and ErrorException otherwise, also for a reply with no arguments.
     */
    public synchronized void setAutoMCS(boolean enable, int i, boolean isSky, final CompletionCallback completionCallback) {
        if (completionCallback == null) {
            return;
        }
        sendCmdData(isSky ? new ParsedCommand(CMD_SOCKET_SKY_AUTO_MCS, new String[]{enable ? "1" : "0", String.valueOf(i)}) : new ParsedCommand(CMD_SOCKET_RC_AUTO_MCS, new String[]{enable ? "1" : "0", String.valueOf(i)}), new CompletionCallbackWith<ParsedCommand>() {
            @Override
            public void onFailure(SkyException skyException) {
                completionCallback.onResult(skyException);
            }

            @Override
            public void onSuccess(ParsedCommand reply) {
                String[] args = reply.getArgs();
                try {
                    if (args[0].equals("1")) {
                        completionCallback.onResult(null);
                    } else {
                        completionCallback.onResult(new ErrorException());
                    }
                } catch (Exception unused) {
                    completionCallback.onResult(new ErrorException());
                }
            }
        });
    }

    /**
     * Sends the three ints as decimal text in the given order, so (1, 2, 3) becomes {"1","2","3"}.
     * Success is reported as onResult(null) only when args[0] is "1".
     */
    public synchronized void setBandwidth(int i, int i2, int i3, final CompletionCallback completionCallback) {
        if (completionCallback == null) {
            return;
        }
        sendCmdData(new ParsedCommand(CMD_SOCKET_SET_BANDWIDTH, new String[]{"" + i, "" + i2, "" + i3}), new CompletionCallbackWith<ParsedCommand>() {
            @Override
            public void onFailure(SkyException skyException) {
                completionCallback.onResult(skyException);
            }

            @Override
            public void onSuccess(ParsedCommand reply) {
                String[] args = reply.getArgs();
                try {
                    if (args[0].equals("1")) {
                        completionCallback.onResult(null);
                    } else {
                        completionCallback.onResult(new ErrorException());
                    }
                } catch (Exception unused) {
                    completionCallback.onResult(new ErrorException());
                }
            }
        });
    }

    /**
     * Same shape as setAutoMCS but with the frame-change command names: isSky picks SKY or RC, and
     * enable is sent as "1" or "0" before i.
     */
    public synchronized void setFrameChange(boolean enable, int i, boolean isSky, final CompletionCallback completionCallback) {
        if (completionCallback == null) {
            return;
        }
        sendCmdData(isSky ? new ParsedCommand(CMD_SOCKET_SKY_FRAME_CHANGE, new String[]{enable ? "1" : "0", String.valueOf(i)}) : new ParsedCommand(CMD_SOCKET_RC_FRAME_CHANGE, new String[]{enable ? "1" : "0", String.valueOf(i)}), new CompletionCallbackWith<ParsedCommand>() {
            @Override
            public void onFailure(SkyException skyException) {
                completionCallback.onResult(skyException);
            }

            @Override
            public void onSuccess(ParsedCommand reply) {
                String[] args = reply.getArgs();
                try {
                    if (args[0].equals("1")) {
                        completionCallback.onResult(null);
                    } else {
                        completionCallback.onResult(new ErrorException());
                    }
                } catch (Exception unused) {
                    completionCallback.onResult(new ErrorException());
                }
            }
        });
    }

    /**
     * mac is sent unchanged as the only argument; errors while reading the reply keep their cause
     * in the ErrorException.
     */
    public synchronized void setMac(final String mac, final CompletionCallback completionCallback) {
        if (completionCallback == null) {
            return;
        }
        sendCmdData(new ParsedCommand(CMD_SOCKET_SET_MAC, new String[]{mac}), new CompletionCallbackWith<ParsedCommand>() {
            @Override
            public void onFailure(SkyException skyException) {
                completionCallback.onResult(skyException);
            }

            @Override
            public void onSuccess(ParsedCommand reply) {
                String[] args = reply.getArgs();
                try {
                    if (args[0].equals("1")) {
                        completionCallback.onResult(null);
                    } else {
                        completionCallback.onResult(new ErrorException());
                    }
                } catch (Exception e) {
                    completionCallback.onResult(new ErrorException(e));
                }
            }
        });
    }

    /**
     * A null list fails at once with InvalidArgumentExecption, and nothing is sent. Otherwise the
     * frequencies are joined with commas and sent after their count: {100,200} becomes
     * {"2","100,200"}, and an empty array becomes {"0",""}.
     */
    public synchronized void setRCFreqList(long[] freqList, final CompletionCallback completionCallback) {
        if (completionCallback == null) {
            return;
        }
        if (freqList == null) {
            completionCallback.onResult(new InvalidArgumentExecption("freqList"));
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < freqList.length; i++) {
            long freq = freqList[i];
            if (i != 0) {
                stringBuffer.append(",");
            }
            stringBuffer.append(freq);
        }
        sendCmdData(new ParsedCommand(CMD_SOCKET_RC_SET_FREQ_LIST, new String[]{String.valueOf(freqList.length), stringBuffer.toString()}), new CompletionCallbackWith<ParsedCommand>() {
            @Override
            public void onFailure(SkyException skyException) {
                completionCallback.onResult(skyException);
            }

            @Override
            public void onSuccess(ParsedCommand reply) {
                String[] args = reply.getArgs();
                try {
                    if (args[0].equals("1")) {
                        completionCallback.onResult(null);
                    } else {
                        completionCallback.onResult(new ErrorException());
                    }
                } catch (Exception e) {
                    completionCallback.onResult(new ErrorException(e));
                }
            }
        });
    }

    /**
     * Passes -1 so that start(int) falls back to DEF_BIND_PORT.
     */
    public synchronized void start() {
        start(-1);
    }

    /**
     * Connects to the local helper on the given port, or on 50002 when port is zero or less.
     */
    public synchronized void start(int port) {
        if (port <= 0) {
            port = DEF_BIND_PORT;
        }
        // Each call replaces tcpKey with a new key; later sends and stop() use the newest one.
        this.tcpKey = CommHub.INSTANCE.createKey("127.0.0.1", port, false, false);
        CommHub.INSTANCE.addListener(this.tcpKey, this.ar8030HelperSocketClientListener);
        // This listener closes the receive path: whatever the decoder emits goes to
        // dispatchToHandlers, which reaches the onHandle predicates set up in sendCmdData.
        this.jsonDecoder.setJsonDataListener(new JsonStreamDecoder.JsonDataListener() {
            @Override
            public void onJsonData(byte[] data, int length) {
                Logger2.getInstance().logError(TextBuilder.newBuilder("收到json数据:").append(new String(data)).toString());
                AR8030HelperSocketClient.this.asyncRequestHandler.dispatchToHandlers(data);
            }
        });
    }

    /**
     * Starts pairing by sending the three values in order as text. Does nothing, not even a
     * callback, when completionCallback is null or a pairing is already in progress. isPairing is
     * set before the send so a second call is turned away while this one waits; a send failure or
     * timeout clears it again.
     */
    public synchronized void startPair(int i, String str, int i2, final CompletionCallback completionCallback) {
        if (completionCallback == null) {
            return;
        }
        if (this.isPairing) {
            return;
        }
        this.isPairing = true;
        // Shared by the poll thread and its status callbacks so that isPairing is cleared at most
        // once per pairing run, by whichever comes first: a "not paired" reply or the time limit.
        final AtomicBoolean pairStarted = new AtomicBoolean(false);
        sendCmdData(new ParsedCommand(CMD_SOCKET_START_PAIR, new String[]{"" + i, str, String.valueOf(i2)}), new CompletionCallbackWith<ParsedCommand>() {
            @Override
            public void onFailure(SkyException skyException) {
                AR8030HelperSocketClient.this.isPairing = false;
                completionCallback.onResult(skyException);
            }

            @Override
            public void onSuccess(ParsedCommand reply) {
                // Marks the run as started for the poll thread; this happens for any matched
                // reply, even one whose args[0] is not 1.
                pairStarted.set(true);
                try {
                    // Only one poll thread is kept: the previous one is interrupted before the
                    // field is replaced.
                    Thread thread = AR8030HelperSocketClient.this.getPairStatusThread;
                    if (thread != null) {
                        thread.interrupt();
                    }
                } catch (Exception unused) {
                }
                // The 35 s limit below is measured from when the start reply arrived, not from the
                // call to startPair.
                final long pairStartTime = System.currentTimeMillis();
                AR8030HelperSocketClient.this.getPairStatusThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Poll the pair status until pairing ends or 35 s have passed
                        while (!isInterrupted()) {
                            // Each pass waits 500 ms and queues one status query, so the limit
                            // allows roughly 70 queries before it ends the loop.
                            try {
                                Thread.sleep(500L);
                                // getPairStatus only queues the request, so the isPairing check
                                // below sees the outcome of an earlier poll, if one has arrived.
                                // Failed queries are ignored, and the loop polls again.
                                AR8030HelperSocketClient.this.getPairStatus(new CompletionCallbackWith<Boolean>() {
                                    @Override
                                    public void onFailure(SkyException skyException) {
                                    }

                                    @Override
                                    public void onSuccess(Boolean paired) {
                                        // A reply of true keeps pairing active. A reply of false
                                        // clears isPairing, but only the first time, because
                                        // compareAndSet flips pairStarted back to false.
                                        if (paired.booleanValue() || !pairStarted.compareAndSet(true, false)) {
                                            return;
                                        }
                                        AR8030HelperSocketClient.this.isPairing = false;
                                    }
                                });
                                // While isPairing stays true, the loop continues until 35000 ms
                                // have passed; then it clears the flag if no reply has done so and
                                // falls through to break. Once isPairing is false, the loop breaks
                                // at once.
                                if (AR8030HelperSocketClient.this.isPairing) {
                                    if (System.currentTimeMillis() - pairStartTime >= 35000) {
                                        if (pairStarted.compareAndSet(true, false)) {
                                            AR8030HelperSocketClient.this.isPairing = false;
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                            } catch (Exception unused2) {
                                // Any exception in a pass skips to the next pass instead of ending
                                // the loop.
                                continue;
                            }
                            break;
                        }
                    }
                };
                // The poll thread starts before args[0] is checked, so it runs whatever status the
                // reply carries.
                AR8030HelperSocketClient.this.getPairStatusThread.start();
                String[] args = reply.getArgs();
                try {
                    // The callback gets null only when args[0] parses to 1; other numbers give
                    // ErrorException, and parse or index errors give one that carries their cause.
                    if (Integer.parseInt(args[0]) == 1) {
                        completionCallback.onResult(null);
                    } else {
                        completionCallback.onResult(new ErrorException());
                    }
                } catch (Exception e) {
                    completionCallback.onResult(new ErrorException(e));
                }
            }
        });
    }

    /**
     * Disconnects the current key and detaches the listener; isPairing and any poll thread are
     * left as they are.
     */
    public synchronized void stop() {
        CommHub.INSTANCE.disconnect(this.tcpKey, this.ar8030HelperSocketClientListener);
    }

    /**
     * Sends only while isPairing is true and otherwise returns without a callback. It never clears
     * isPairing itself; that is left to the poll thread.
     */
    public synchronized void stopPair(final CompletionCallback completionCallback) {
        if (completionCallback == null) {
            return;
        }
        if (!this.isPairing) {
            return;
        }
        sendCmdData(new ParsedCommand(CMD_SOCKET_STOP_PAIR, new String[0]), new CompletionCallbackWith<ParsedCommand>() {
            @Override
            public void onFailure(SkyException skyException) {
                completionCallback.onResult(skyException);
            }

            @Override
            public void onSuccess(ParsedCommand reply) {
                String[] args = reply.getArgs();
                try {
                    // A matched reply with args[0] equal to 1 is success; other values or an
                    // unreadable reply give ErrorException without a cause.
                    if (Integer.parseInt(args[0]) == 1) {
                        completionCallback.onResult(null);
                    } else {
                        completionCallback.onResult(new ErrorException());
                    }
                } catch (Exception unused) {
                    completionCallback.onResult(new ErrorException());
                }
            }
        });
    }
}

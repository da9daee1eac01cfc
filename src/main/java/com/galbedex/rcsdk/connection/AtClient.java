/*
 * Sends AT text commands over an abstract connection and turns the replies into typed callback
 * results. Each public operation builds a command line and calls sendCommand, which fails through
 * postFailure with DisconnectException when isConnected is false. Otherwise it enqueues a request
 * on responseQueue whose sender writes the line plus CRLF through write. Subclasses feed incoming
 * bytes to onDataReceived, and each AtCommand predicate decides which pending request the text
 * answers. Results reach callers only through postSuccess and postFailure, which defer delivery to
 * CallbackDispatcher.
 */
package com.galbedex.rcsdk.connection;

import kotlin.text.StringsKt;
import com.galbedex.rcsdk.async.AsyncRequestHandler2;
import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.DisconnectException;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.error.TimeoutException;
import com.galbedex.rcsdk.util.Logger2;
import util.ParamChecks;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import text.TextBuilder;
import kotlin.text.Charsets;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

public abstract class AtClient {
    /**
     * Shared by both directions: sendCommand enqueues into this queue and onDataReceived
     * dispatches received text to it, so both must use this one instance.
     */
    public final AsyncRequestHandler2<String> responseQueue = new AsyncRequestHandler2<>();

    /**
     * Each constant pairs the text sent to the device with a predicate that decides whether a
     * received string answers that command, plus a code passed as the request's first argument.
     */
    public enum AtCommand {
        AT_VERSION("1", "AT+VERSION", new AsyncRequestHandler2.Predicate2<String>() {
            @Override
            public boolean onHandle(String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                return AtCommand.validator.isOkReply(data);
            }
        }),
        /**
         * Accepts any text that contains AT+ and fails isOkReply, so a bare AT+OK or AT+ERROR line
         * matches here and is classified later by the listener in sendCommand.
         */
        AT_UART_SET("0", "AT+UART", new AsyncRequestHandler2.Predicate2<String>() {
            @Override
            public boolean onHandle(String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                return !AtCommand.validator.isOkReply(data) && StringsKt.contains(data, "AT+", false);
            }
        }),
        /**
         * Shares the AT+UART text and code "0" with AT_UART_SET, but matches only text that has
         * both braces and fails isOkReply, such as a JSON object carrying BAUDRATE.
         */
        AT_UART_GET("0", "AT+UART", new AsyncRequestHandler2.Predicate2<String>() {
            @Override
            public boolean onHandle(String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                if (!AtCommand.validator.isOkReply(data) && StringsKt.contains(data, "{", false) && StringsKt.contains(data, "}", false)) {
                    return true;
                }
                return false;
            }
        }),

        /**
         * Same matching rule as AT_UART_SET and AT_RESET: text containing AT+ that fails
         * isOkReply.
         */
        AT_DATE("0", "AT+DATE", new AsyncRequestHandler2.Predicate2<String>() {
            @Override
            public boolean onHandle(String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                return !AtCommand.validator.isOkReply(data) && StringsKt.contains(data, "AT+", false);
            }
        }),
        AT_RESET("0", "AT+RESET", new AsyncRequestHandler2.Predicate2<String>() {
            @Override
            public boolean onHandle(String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                return !AtCommand.validator.isOkReply(data) && StringsKt.contains(data, "AT+", false);
            }
        });


        /**
         * Builds a fresh array on each call, in declaration order, so callers may modify it
         * without affecting the constants.
         */
        public static AtCommand[] allCommands() {
            return new AtCommand[]{AT_VERSION, AT_UART_SET, AT_UART_GET, AT_DATE, AT_RESET};
        }

        public final String command;
        public final AsyncRequestHandler2.Predicate2<String> handler;
        public final String code;

        public final String getCommand() {
            return this.command;
        }

        public final AsyncRequestHandler2.Predicate2<String> getHandler() {
            return this.handler;
        }

        public final String getCode() {
            return this.code;
        }

        AtCommand(String code, String command, AsyncRequestHandler2.Predicate2<String> handler) {
            this.code = code;
            this.command = command;
            this.handler = handler;
        }

        /**
         * 统一验证器：校验返回中包含 AT+OK、-d、-v
         */
        public static final class ReplyValidator {
            public ReplyValidator() {
            }

            public ReplyValidator(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Checks are case-sensitive, unlike the case-insensitive AT+OK test in sendCommand's
             * listener.
             */
            public final boolean isOkReply(String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                return StringsKt.contains(data, "AT+OK", false)
                        && StringsKt.contains(data, "-d", false)
                        && StringsKt.contains(data, "-v", false);
            }
        }

        /**
         * Assigned in the static block after the constants are built; this works because the
         * predicates read it only when they are invoked, not while the constants are being
         * created.
         */
        public static final AtClient.AtCommand.ReplyValidator validator;

        static {
            validator = new AtClient.AtCommand.ReplyValidator(null);
        }

        // ==========================
        // Wrapper 实现接口（ 通过 implements 接入）
        // Perform Predicate2 interface delegation through implements
        // ==========================
        public static final class HandlerWrapper implements AsyncRequestHandler2.Predicate2<String> {
            public final AtClient.AtCommand command;

            public HandlerWrapper(AtClient.AtCommand command) {
                this.command = command;
            }

            /**
             * Looks up the command's handler on every call, so the wrapper always answers exactly
             * as the wrapped constant's predicate does.
             */
            public boolean onHandle(String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                return this.command.getHandler().onHandle(data);
            }
        }
    }

    /**
     * Trims the line, splits it on single spaces and returns the first token containing key
     * (ignoring case), with every occurrence of key removed and the rest trimmed, or null when no
     * token matches. For example "AT+OK -d1 -v1.2" with key "-v" yields "1.2". Consecutive spaces
     * give empty tokens, which never match a non-empty key.
     */
    public final String extractValue(String line, String key) {
        List<String> parts = StringsKt.split(StringsKt.trim(line).toString(), new String[]{" "}, false, 0);

        Iterator<?> iterator = parts.iterator();

        while(iterator.hasNext()) {
            Object part = iterator.next();
            if (StringsKt.contains((String)part, key, true)) {
                return StringsKt.trim(StringsKt.replace((String)part, key, "", true)).toString();
            }
        }

        return null;
    }

    public final void setUart(int port, int baud, CompletionCallback callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        // For port 2 and baud 9600 this builds "AT+UART -n2 -b9600 -d8 -p78 -s1"; the trailing
        // flags are the same on every call.
        String sendData = new StringBuilder().append(AtCommand.AT_UART_SET.getCommand()).append(" -n").append(port).append(" -b").append(baud).append(" -d8 -p78 -s1").toString();

        this.sendCommand(sendData, AtCommand.AT_UART_SET, new UartSetCallback(callBack));
    }

    public final void queryUart(int port, CompletionCallbackWith<Integer> callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        // For port 1 this sends "AT+UART -n1 -?"; only a braced reply matches AT_UART_GET, and
        // BaudRateCallback then reads BAUDRATE from it.
        String sendData = AtCommand.AT_UART_GET.getCommand() + " -n" + port + " -?";
        this.sendCommand(sendData, AtCommand.AT_UART_GET, new BaudRateCallback(callBack));
    }

    public final void setDate(long date, CompletionCallback callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        // Uses the default time zone and locale; format treats the long as milliseconds since the
        // epoch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The formatted value follows -s with no space, and it contains a space of its own between
        // the date and the time.
        String sendData = AtCommand.AT_DATE.getCommand() + ' ' + "-s" + format.format(date);
        this.sendCommand(sendData, AtCommand.AT_DATE, new DateCallback(callBack));
    }

    public final void reset(CompletionCallback callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        String sendData = AtCommand.AT_RESET.getCommand();
        this.sendCommand(sendData, AtCommand.AT_RESET, new ResetCallback(callBack));
    }

    public final void queryVersion(CompletionCallbackWith<String> callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        // Only the -d level differs between queryVersion (-d1), queryVersionD2 and queryVersionD0.
        String sendData = AtCommand.AT_VERSION.getCommand() + " -d1 -?";
        this.sendCommand(sendData, AtCommand.AT_VERSION, new CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String result) {
                Intrinsics.checkNotNullParameter(result, "result");

                try {

                    // A reply without a -v token yields an empty string instead of null, so the
                    // caller always receives a non-null value.
                    String data = AtClient.this.extractValue(result, "-v");
                    if (data == null) {
                        data = "";
                    }

                    callBack.onSuccess(data);
                } catch (Exception e) {
                    // Any exception, including one thrown by the caller's own onSuccess, is handed
                    // to TextBuilder.reportException with the caller's callback instead of
                    // propagating.
                    TextBuilder.reportException(callBack);
                }

            }

            @Override
            public void onFailure(SkyException e) {
                callBack.onFailure(e);
            }
        });
    }

    public final void queryVersionD2(CompletionCallbackWith<String> callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        String sendData = AtCommand.AT_VERSION.getCommand() + " -d2 -?";
        this.sendCommand(sendData, AtCommand.AT_VERSION, new CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String result) {
                Intrinsics.checkNotNullParameter(result, "result");

                try {

                    String data = AtClient.this.extractValue(result, "-v");
                    if (data == null) {
                        data = "";
                    }

                    callBack.onSuccess(data);
                } catch (Exception e) {
                    TextBuilder.reportException(callBack);
                }

            }

            @Override
            public void onFailure(SkyException e) {
                callBack.onFailure(e);
            }
        });
    }


    public final void queryVersionD0(CompletionCallbackWith<String> callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        String sendData = AtCommand.AT_VERSION.getCommand() + " -d0 -?";
        this.sendCommand(sendData, AtCommand.AT_VERSION, new CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String result) {
                Intrinsics.checkNotNullParameter(result, "result");

                try {

                    String data = AtClient.this.extractValue(result, "-v");
                    if (data == null) {
                        data = "";
                    }

                    callBack.onSuccess(data);
                } catch (Exception e) {
                    TextBuilder.reportException(callBack);
                }

            }

            @Override
            public void onFailure(SkyException e) {
                callBack.onFailure(e);
            }
        });
    }

    /**
     * The queued request's sender lambda calls sendRaw, its matcher is the command's predicate
     * wrapped in HandlerWrapper, and its listener classifies the matched text. Only AT_VERSION
     * passes its name as the last argument; every other command passes null.
     */
    public final void sendCommand(String sendData, AtCommand command, CompletionCallbackWith<String> callBack) {
        // When disconnected, nothing is enqueued or written; the error goes through postFailure
        // like any other.
        if (!this.isConnected()) {
            this.postFailure(callBack, (SkyException)(new DisconnectException()));
        } else {

            ((AsyncRequestHandler2) this.responseQueue).enqueue(new AsyncRequestHandler2.Request(command.getCode(), () -> sendRaw(sendData, this), new AtCommand.HandlerWrapper(command), 1500L, 0, new AsyncRequestHandler2.ResponseListener<String>() {

                @Override
                public void onResponse(AsyncRequestHandler2.Request<String> request, String data) {
                    Intrinsics.checkNotNullParameter(request, "request");
                    Intrinsics.checkNotNullParameter(data, "data");
                    Logger2.getInstance().logDebug("接收指令数据:" + data);

                    // Order matters: text containing AT+OK in any case succeeds first, even if it
                    // also contains AT+ERROR. Otherwise AT+ERROR fails, text lacking either brace
                    // fails, and text with both braces succeeds with the raw text as the result.
                    if (StringsKt.contains(data, "AT+OK", true)) {

                    } else if (StringsKt.contains(data, "AT+ERROR", true)) {
                        AtClient.this.postFailure(callBack, (SkyException) new ErrorException(new Exception(data)));
                        return;
                    } else if (!StringsKt.contains(data, "{", true) || !StringsKt.contains(data, "}", true)) {
                        AtClient.this.postFailure(callBack, (SkyException) new ErrorException(new Exception(data)));
                        return;
                    }
                    AtClient.this.postSuccess(callBack, data);


                }

                @Override
                public void onResponseTimeout(AsyncRequestHandler2.Request<String> request) {
                    Intrinsics.checkNotNullParameter(request, "request");
                    // A timeout reaches the caller as a TimeoutException through the same deferred
                    // path as other errors.
                    AtClient.this.postFailure(callBack, (SkyException) (new TimeoutException()));
                }
            }, command == AtCommand.AT_VERSION ? command.name() : null));
        }
    }

    /**
     * Each received chunk is decoded as UTF-8 on its own and dispatched as one string.
     */
    public final void onDataReceived(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        ((AsyncRequestHandler2) this.responseQueue).dispatchToHandlers(new String(data, Charsets.UTF_8));
    }

    public abstract boolean isConnected();

    /**
     * Receives the full line, including the trailing CRLF added by sendRaw.
     */
    public abstract void write(String data);

    /**
     * Static so the enqueued lambda can call it with the client; it logs the line, then writes it
     * terminated by CRLF.
     */
    public static final void sendRaw(String sendData, AtClient client) {
        Intrinsics.checkNotNullParameter(sendData, "$sendData");
        Intrinsics.checkNotNullParameter(client, "this$0");
        Logger2.getInstance().logDebug("指令数据:" + sendData);
        client.write(sendData + "\r\n");
    }

    /**
     * Defers delivery to CallbackDispatcher instead of calling the callback inline; deliverSuccess
     * skips a null callback.
     */
    public final <T> void postSuccess(CompletionCallbackWith<T> callBack, T result) {
        CallbackDispatcher.INSTANCE.post(() -> deliverSuccess(callBack, result));
    }

    public static final void deliverSuccess(CompletionCallbackWith callBack, Object result) {
        if (callBack != null) {
            callBack.onSuccess(result);
        }

    }

    public final void postFailure(CompletionCallbackWith<?> callBack, SkyException e) {
        CallbackDispatcher.INSTANCE.post(() -> deliverFailure(callBack, e));
    }

    /**
     * Requires a non-null exception but tolerates a null callback.
     */
    public static final void deliverFailure(CompletionCallbackWith callBack, SkyException e) {
        Intrinsics.checkNotNullParameter(e, "$e");
        if (callBack != null) {
            callBack.onFailure(e);
        }

    }
}

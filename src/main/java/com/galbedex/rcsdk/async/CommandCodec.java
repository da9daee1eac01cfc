/*
 * Converts between ParsedCommand and UTF-8 JSON bytes of the form {"cmd": name, "args":
 * [strings]}. encode writes "args" only when there is at least one argument, and decode treats a
 * missing "args" as an empty array, so a command with no arguments survives a round trip.
 */
package com.galbedex.rcsdk.async;

import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

public final class CommandCodec {

  public static final String CMD_KEY = "cmd";
  public static final String ARGS_KEY = "args";
  public static final CommandCodec INSTANCE = new CommandCodec();

  /**
   * Any failure while decoding is caught and yields a command with an empty name and no arguments
   * instead of an exception. Such failures include text that does not parse as a JSON object, a
   * missing "cmd", or an "args" value that is not an array. For example, the bytes of
   * {"cmd":"ping"} give ParsedCommand("ping", []).
   */
  public final ParsedCommand decode(byte[] byteArray) {
    Intrinsics.checkNotNullParameter(byteArray, "byteArray");

    try {
      Charset charset = Charsets.UTF_8;
      String text = new String(byteArray, charset);
      JSONObject json = new JSONObject(text);
      String str = json.getString("cmd");
      String[] args = new String[0];
      if (json.has("args")) {
        JSONArray jsonArgs = json.getJSONArray("args");
        int length = jsonArgs.length();
        args = new String[length];

        for (int i = 0; i < length; ++i) {
          String it = jsonArgs.getString(i);
          Intrinsics.checkNotNullExpressionValue(it, "jsonArgs.getString(i)");
          args[i] = it;
        }
      }

      Intrinsics.checkNotNullExpressionValue(str, "cmd");
      return new ParsedCommand(str, args);
    } catch (Exception e) {
      String[] empty = new String[0];
      return new ParsedCommand("", empty);
    }
  }

  public final byte[] encode(ParsedCommand cmd) {
    try {
      Intrinsics.checkNotNullParameter(cmd, "cmd");
      JSONObject json = new JSONObject();
      json.put("cmd", cmd.getCmd());
      if (cmd.getArgs().length != 0) {
          JSONArray array = new JSONArray();
          String[] args = cmd.getArgs();
          int length = args.length;

          for (int i = 0; i < length; ++i) {
              String s = args[i];
              array.put(s);
          }
          json.put(ARGS_KEY, array);
      }

      String text = json.toString();
      Intrinsics.checkNotNullExpressionValue(text, "json.toString()");
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    } catch (Throwable e) {
      // Any exception from building or serialising the JSON reaches the caller as the same object.
      throw CommandCodec.<RuntimeException>throwUnchecked(e);
    }
  }

  /**
   * Wraps the varargs in a ParsedCommand, so encodeArgs("start") with no arguments produces
   * {"cmd":"start"}.
   */
  public final byte[] encodeArgs(String cmd, String... args) {
    Intrinsics.checkNotNullParameter(cmd, "cmd");
    Intrinsics.checkNotNullParameter(args, "args");
    return this.encode(new ParsedCommand(cmd, args));
  }

  // Rethrows a checked exception without wrapping it.
  private static <T extends Throwable> RuntimeException throwUnchecked(Throwable error) throws T {
    // The cast is erased at run time, so the original Throwable is thrown and the declared
    // RuntimeException return value is never produced.
    throw (T) error;
  }
}

/*
 * Pairs a non-null command name with non-null string arguments for CommandCodec. getArgs returns
 * the stored array itself, and toString prints SDKCmd(cmd='name', args=[a, b]).
 */
package com.galbedex.rcsdk.async;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class ParsedCommand {

  public final String[] args;
  public final String cmd;

  public ParsedCommand(String cmd, String[] args) {
    Intrinsics.checkNotNullParameter(cmd, "cmd");
    Intrinsics.checkNotNullParameter(args, "args");
    this.cmd = cmd;
    this.args = args;
  }

  public final String[] getArgs() {
    return this.args;
  }

  public final String getCmd() {
    return this.cmd;
  }

  @Override
  public String toString() {
    String cmdText = this.cmd;
    String argsText = Arrays.toString(this.args);
    Intrinsics.checkNotNullExpressionValue(argsText, "toString(this)");
    return "SDKCmd(cmd='" + cmdText + "', args=" + argsText + ")";
  }

}

/*
 * Abstract channel node with hooks for closing, resuming a receive and giving a poll result.
 */
package channel;

import jc.o;

public abstract class ChannelNode extends jc.g {
   public abstract void onClosed();

   public abstract o tryResumeReceive(jc.g.b_2 token);

   public abstract Object getPollResult();
}

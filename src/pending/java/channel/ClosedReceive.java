/*
 * Marks a closed channel on both sides. Both resume attempts return the same constant, poll and
 * offer results return the node itself, and a receiver is given a ClosedReceiveChannelException.
 */
package channel;

import jc.o;

import kotlinx.coroutines.channels.ClosedReceiveChannelException;

import vb.f;

public final class ClosedReceive<E> extends ChannelNode implements Sender<E> {
   public o tryResumeSend(E seed, jc.g.b_2 token) {
      return a9.a_2.b;
   }

   public void completeResume(E token) {
   }

   public void onClosed() {
   }

   public o tryResumeReceive(jc.g.b_2 token) {
      return a9.a_2.b;
   }

   public Object getPollResult() {
      return this;
   }

   public Object getOfferResult() {
      return this;
   }

   public final Throwable createReceiveException() {
      return new ClosedReceiveChannelException("Channel was closed");
   }

   public String toString() {
      // Prints as Closed@ followed by f.C of this node and a bracket that always holds null.
      StringBuilder builder = new StringBuilder("Closed@").append(f.C(this)).append('[').append((Object) null);
      builder.append(']');
      String result = builder.toString();
      return result;
   }
}

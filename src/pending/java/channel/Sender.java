/*
 * Sender-side contract: try to resume a waiting send, complete it, and report the offer result.
 */
package channel;

import jc.o;

public interface Sender<E> {
   o tryResumeSend(E element, jc.g.b_2 token);

   void completeResume(E element);

   Object getOfferResult();
}

/*
 * Abstract channel node for a pending sender; it is told about closing and returns a fixed offer
 * result.
 */
package channel;

public abstract class SendNode<E> extends jc.g implements Sender<E> {
   public abstract void onClosed(ClosedReceive<?> closed);

   public Object getOfferResult() {
      return f3.a_2.d;
   }
}

/*
 * Defines the failure markers for a channel result: one shared FAILED instance for plain failure,
 * and Closed instances that also carry the closing cause, which may be null.
 */
package channel;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelResult<T> {
   public static final Failed FAILED = new Failed();

   public static class Failed {
      public String toString() {
         return "Failed";
      }
   }

   public static final class Closed extends Failed {
      public final Throwable cause;

      public Closed(Throwable cause) {
         this.cause = cause;
      }

      /**
       * Two Closed values are equal when their causes are equal, including both null; hashCode
       * gives 0 for a null cause to match this.
       */
      public boolean equals(Object other) {
         return other instanceof Closed && Intrinsics.areEqual(this.cause, ((Closed) other).cause);
      }

      public int hashCode() {
         Throwable cause = this.cause;
         return cause != null ? cause.hashCode() : 0;
      }

      public String toString() {
         return new StringBuilder("Closed(").append(this.cause).append(')').toString();
      }
   }
}

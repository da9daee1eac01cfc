/*
 * A marker interface whose Android implementation just keeps the Looper it was given.
 */
package app.event2;

import android.os.Looper;

public interface MainThreadSupport {

    class AndroidMainThreadSupport implements MainThreadSupport {

        public final Looper looper;

        public AndroidMainThreadSupport(Looper looper) {
            this.looper = looper;
        }

    }

}

/*
 * Callback reporting an outcome as a success flag plus two integer values.
 */
package callback;

public interface ResultCallback {
    void onResult(boolean success,int error,int finished);
}

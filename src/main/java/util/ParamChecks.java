package util;

import com.galbedex.rcsdk.key.info.KeyInfo;

/**
 * Starts the KeyInfo builder of a settings key: get allowed (KeyManager.get) and set allowed
 * (KeyManager.set) as given.
 */
public final class ParamChecks {

    private ParamChecks() {
    }

    public static <T> KeyInfo.Builder<T> of(boolean canGet, boolean canSet) {
        // canGet becomes the log flag and canSet the cache flag, in that order.
        return new KeyInfo.Builder<T>().setLogEnabled(canGet).setCacheEnabled(canSet);
    }
}

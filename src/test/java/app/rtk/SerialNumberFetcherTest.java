package app.rtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The flight controller's serial number (job 23): the legacy lookup's answers, driven as the SDK gives them. */
@RunWith(RobolectricTestRunner.class)
public class SerialNumberFetcherTest {
    /** No info three times (no aircraft): one empty result, and the fetch is not started over. */
    @Test
    public void legacyLookupWithoutInfoEndsOnceWithAnEmptyResult() {
        Ref.IntRef legacyAttempts = new Ref.IntRef();
        Ref.IntRef newAttempts = new Ref.IntRef();
        newAttempts.element = 3; // the new-SN path is used up, as when the legacy lookup starts
        List<String> results = new ArrayList<>();
        SerialNumberFetcher fetcher = new SerialNumberFetcher(legacyAttempts, 3, sn -> {
            results.add(sn);
            return Unit.INSTANCE;
        }, newAttempts);
        SerialNumberFetcher.LegacySerialFetcher lookup =
                new SerialNumberFetcher.LegacySerialFetcher(legacyAttempts, 3, fetcher.getResultCallback(), fetcher);
        SerialNumberFetcher.LegacySerialFetcher.LegacySerialCallback answer =
                new SerialNumberFetcher.LegacySerialFetcher.LegacySerialCallback(legacyAttempts, 3, lookup, fetcher.getResultCallback(), fetcher);
        for (int i = 0; i < 3; i++) answer.onSuccess(null);
        assertEquals(Collections.singletonList(""), results);
        assertFalse(LibKit.getHandler().hasCallbacks(fetcher));
    }
}

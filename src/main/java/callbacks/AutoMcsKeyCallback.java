package callbacks;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.newuifragment.HandsHGSeriesFragment;

/**
 * Result of a remote-controller write, picked by id: id 2 passes it on to the caller's callback
 * (the thermal palette change), id 3 tells on the stick-mode page whether the mode was saved.
 */
public final class AutoMcsKeyCallback implements CompletionCallback {
    public final Object target;
    public final int id;

    public AutoMcsKeyCallback(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onResult(SkyException e) {
        // Ids are not checked against 3: every id other than 2 takes the default branch, so its
        // target must be a HandsHGSeriesFragment.
        switch (id) {
            case 2: {
                // A null target is allowed here; the result is then dropped.
                CompletionCallback callback = (CompletionCallback) target;
                if (callback != null) {
                    callback.onResult(e);
                }
                break;
            }
            default: {
                HandsHGSeriesFragment fragment = (HandsHGSeriesFragment) target;
                // A null error means the write succeeded. getString needs the fragment attached to
                // a context.
                ToastShow.INSTANCE.showMsg(fragment.getString(e == null ? R.string.save_successful : R.string.save_failed));
                break;
            }
        }
    }
}

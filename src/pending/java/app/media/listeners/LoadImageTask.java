/*
 * Pairs two steps for the external preview activity: a() returns showLoadingImage's result for the
 * activity's t field, and f() takes that result as a path and passes it to the activity's p
 * method.
 */
package app.media.listeners;

import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.thread.PictureThreadUtils;

public class LoadImageTask extends PictureThreadUtils.a_2 {
    public final PictureExternalPreviewActivity activity;

    @Override
    public Object a() {
        return activity.showLoadingImage(activity.t);
    }

    @Override
    public void f(Object result) {
        // The cast needs a() to have returned a String or null; any other type throws
        // ClassCastException.
        String path = (String) result;
        int ignored = PictureExternalPreviewActivity.x;
        activity.p(path);
    }

    public LoadImageTask(PictureExternalPreviewActivity activity) {
        super();
        this.activity = activity;
    }
}

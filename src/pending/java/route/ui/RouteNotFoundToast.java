package route.ui;

import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;

import route.ui.d_2;

public class RouteNotFoundToast implements Runnable {
    public final Postcard postcard;

    /**
     * The router argument is not stored; only the postcard is kept.
     */
    public RouteNotFoundToast(d_2 router, Postcard postcard) {
        this.postcard = postcard;
    }

    @Override
    public void run() {
        // Shows the unmatched path and group in a long toast.
        Toast.makeText(d_2.i, "There's no route matched!\n" +
                " Path = [" + postcard.getPath() + "]\n" +
                " Group = [" + postcard.getGroup() + "]", Toast.LENGTH_LONG).show();
    }
}

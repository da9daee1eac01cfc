/*
 * Gives typed access to a layout with a text field, two text views, three list views, two
 * LinearLayout containers and six buttons under a LinearLayout root. The inflate overloads inflate
 * the layout and hand its root to bind. bind looks up all fourteen IDs in field order and either
 * returns a binding built by the private constructor or throws NullPointerException naming the
 * first absent ID, so a returned binding has every field set.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout fragment_baidumap_offline_map_download, as the Android view-binding generator writes it.
 */
public final class FragmentBaidumapOfflineMapDownloadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cityid;

    /**
     * The only EditText; it sits between the two text views in the lookup order.
     */
    @NonNull
    public final EditText city;

    @NonNull
    public final TextView state;

    /**
     * hotcitylist, allcitylist and localmaplist are ListViews; localmaplist is looked up after
     * both containers.
     */
    @NonNull
    public final ListView hotcitylist;

    @NonNull
    public final ListView allcitylist;

    /**
     * citylistLayout and localmapLayout are declared LinearLayout; another view class under either
     * ID makes bind throw ClassCastException.
     */
    @NonNull
    public final LinearLayout citylistLayout;

    @NonNull
    public final LinearLayout localmapLayout;

    @NonNull
    public final ListView localmaplist;

    /**
     * The six buttons are the last lookups, in the order search, start, stop, del, clButton,
     * localButton.
     */
    @NonNull
    public final Button search;

    @NonNull
    public final Button start;

    @NonNull
    public final Button stop;

    @NonNull
    public final Button del;

    @NonNull
    public final Button clButton;

    @NonNull
    public final Button localButton;

    /**
     * Private; reached only from bind after all fourteen views were found.
     */
    private FragmentBaidumapOfflineMapDownloadBinding(@NonNull LinearLayout rootView, @NonNull TextView cityid, @NonNull EditText city, @NonNull TextView state, @NonNull ListView hotcitylist, @NonNull ListView allcitylist, @NonNull LinearLayout citylistLayout, @NonNull LinearLayout localmapLayout, @NonNull ListView localmaplist, @NonNull Button search, @NonNull Button start, @NonNull Button stop, @NonNull Button del, @NonNull Button clButton, @NonNull Button localButton) {
        this.rootView = rootView;
        this.cityid = cityid;
        this.city = city;
        this.state = state;
        this.hotcitylist = hotcitylist;
        this.allcitylist = allcitylist;
        this.citylistLayout = citylistLayout;
        this.localmapLayout = localmapLayout;
        this.localmaplist = localmaplist;
        this.search = search;
        this.start = start;
        this.stop = stop;
        this.del = del;
        this.clButton = clButton;
        this.localButton = localButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBaidumapOfflineMapDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no container layout parameters and the caller must
        // attach it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBaidumapOfflineMapDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so the inflater returns the layout root that bind expects; the parent
        // only supplies layout parameters. attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.fragment_baidumap_offline_map_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBaidumapOfflineMapDownloadBinding bind(@NonNull View rootView) {
        int id;
        // id always names the lookup in progress. Example: if the stop button is missing, the
        // first ten lookups succeed, id is left at R.id.stop, the views found so far are dropped,
        // and del, clButton and localButton are never checked.
        missingId: {
            id = R.id.cityid;
            TextView cityid = ViewBindings.findChildViewById(rootView, id);
            if (cityid == null) {
                break missingId;
            }
            id = R.id.city;
            EditText city = ViewBindings.findChildViewById(rootView, id);
            if (city == null) {
                break missingId;
            }
            id = R.id.state;
            TextView state = ViewBindings.findChildViewById(rootView, id);
            if (state == null) {
                break missingId;
            }
            id = R.id.hotcitylist;
            ListView hotcitylist = ViewBindings.findChildViewById(rootView, id);
            if (hotcitylist == null) {
                break missingId;
            }
            id = R.id.allcitylist;
            ListView allcitylist = ViewBindings.findChildViewById(rootView, id);
            if (allcitylist == null) {
                break missingId;
            }
            id = R.id.citylist_layout;
            LinearLayout citylistLayout = ViewBindings.findChildViewById(rootView, id);
            if (citylistLayout == null) {
                break missingId;
            }
            id = R.id.localmap_layout;
            LinearLayout localmapLayout = ViewBindings.findChildViewById(rootView, id);
            if (localmapLayout == null) {
                break missingId;
            }
            id = R.id.localmaplist;
            ListView localmaplist = ViewBindings.findChildViewById(rootView, id);
            if (localmaplist == null) {
                break missingId;
            }
            id = R.id.search;
            Button search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }
            id = R.id.start;
            Button start = ViewBindings.findChildViewById(rootView, id);
            if (start == null) {
                break missingId;
            }
            id = R.id.stop;
            Button stop = ViewBindings.findChildViewById(rootView, id);
            if (stop == null) {
                break missingId;
            }
            id = R.id.del;
            Button del = ViewBindings.findChildViewById(rootView, id);
            if (del == null) {
                break missingId;
            }
            id = R.id.clButton;
            Button clButton = ViewBindings.findChildViewById(rootView, id);
            if (clButton == null) {
                break missingId;
            }
            id = R.id.localButton;
            Button localButton = ViewBindings.findChildViewById(rootView, id);
            if (localButton == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout, even when every child
            // was found.
            return new FragmentBaidumapOfflineMapDownloadBinding((LinearLayout) rootView, cityid, city, state, hotcitylist, allcitylist, citylistLayout, localmapLayout, localmaplist, search, start, stop, del, clButton, localButton);
        }
        // getResourceName yields package:id/entry text, so the example above ends in id/stop; for
        // an ID with no resource entry it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package org.britevel.android.proxy.mission.item.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import java.util.ArrayList;
import java.util.List;

import app.tower.support.AppPreferences;
import mission.AppSettings;
import mission.MissionItemHolder;

import org.britevel.android.fragments.helpers.ApiListenerFragment;

/**
 * Base of the mission item detail cards: the card edits the items selected in the mission proxy
 * (all of one type), shows the first of them, and asks the proxy to refresh after each edit.
 */
public abstract class MissionDetailFragment extends ApiListenerFragment {

    /** The mission being edited. */
    public final AppSettings missionProxy = AppSettings.getInstance();

    /** The app's preferences (the cards keep their last values there). */
    public final AppPreferences appPrefs = AppPreferences.getInstance();

    /** The holder of the item shown; null while nothing is selected. */
    public MissionItemHolder itemProxy;

    /** The item shown: the first selected one. */
    public MissionItem currentItem;

    /** Every selected item; an edit is written into each. */
    public final List<MissionItem> missionItems = new ArrayList<>();

    /**
     * The card itself as the editor's button for the item (the root view): a card whose item
     * cannot be swapped for another type makes it unclickable.
     */
    public View actionButton;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /** Reads the selection: nothing selected clears the card (onDetailCleared). */
    @Override
    public void onApiConnected() {
        // The list is cleared first so repeated connects do not pile up items.
        missionItems.clear();
        for (MissionItemHolder holder : missionProxy.editorState.selected) {
            missionItems.add(holder.item);
        }
        // Only the first selected item is shown. An edit still reaches every item in missionItems.
        itemProxy = missionProxy.editorState.selected.isEmpty() ? null : missionProxy.editorState.selected.get(0);
        currentItem = itemProxy == null ? null : itemProxy.item;
        actionButton = getView();
        // With an empty selection, missionItems is empty too.
        if (itemProxy == null) {
            onDetailCleared();
        }
    }

    @Override
    public void onApiDisconnected() {
    }

    /** The selection is empty: the card has nothing to show. */
    public void onDetailCleared() {
    }

    /**
     * The card's title and summary line. The shared card layout has no header views, so the
     * summary goes to the card's content description, where accessibility reads it.
     */
    public void setSummary(String title, String summary, boolean visible) {
        View view = getView();
        if (view != null) {
            // Hiding clears the description, and a null title leaves the summary alone. For
            // example, "Altitude" and "50 m" read as "Altitude: 50 m".
            view.setContentDescription(visible ? (title == null ? summary : title + ": " + summary) : null);
        }
    }
}

/*
 * Handles a click on the account preference by opening one of four account screens, chosen from
 * the cached GPS RTK type. Values 2, 3 and 4 each have their own activity, and any other value
 * falls back to QXAccountActivity.
 */
package app.prefs.listeners;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.activities.BtActivity;
import org.britevel.android.activities.CuavActivity;
import org.britevel.android.activities.HuaCeAccountActivity;
import org.britevel.android.activities.QXAccountActivity;

public class AccountPageClickListener implements Preference.OnPreferenceClickListener {

    public final PrefsHost fragment;

    public AccountPageClickListener(PrefsHost fragment){
        this.fragment=fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // For example, a cached type of 5 matches no branch below, so the intent targets
        // QXAccountActivity.
        Intent intent = new Intent();

        // Open the account page that matches the configured RTK type
        if (CacheHelper.INSTANCE.getGpsRTKType() == 2) {
            intent.setClass(fragment.getContext(), HuaCeAccountActivity.class);
        } else if (CacheHelper.INSTANCE.getGpsRTKType() == 3) {
            intent.setClass(fragment.getContext(),CuavActivity.class);
        } else if(CacheHelper.INSTANCE.getGpsRTKType() == 4) {
            intent.setClass(fragment.getContext(), BtActivity.class);
        }else {
            intent.setClass(fragment.getContext(), QXAccountActivity.class);
        }
        // NEW_TASK is needed because the launch goes through a plain Context, which need not be an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.getContext().startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}

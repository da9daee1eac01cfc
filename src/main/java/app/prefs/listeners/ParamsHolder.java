/*
 * Passes a loaded parameter file to the params fragment: first it records the file name, then it
 * loads the parameter list.
 */
package app.prefs.listeners;

import com.raltatix.services.android.lib.drone.property.DAParameter;

import java.util.List;

import filedialog.ParamsCallback;
import org.britevel.android.newuifragment.NewuiParamsFragment;

public class ParamsHolder extends ParamsCallback {

    public final NewuiParamsFragment fragment;

    public ParamsHolder(NewuiParamsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(String aString, List<DAParameter> aList) {
        // The name is stored before loadParameters runs, so it is already set while loading.
        fragment.openedParamsFilename = aString;
        fragment.loadParameters(aList, true);
    }

}

package app.prefs.listeners;

import com.raltatix.services.android.lib.drone.property.DAParameter;

import java.util.List;

import filedialog.ParamsCallback;
import org.britevel.android.fragments.ParamsFragment;

public class ParamsHolder extends ParamsCallback {

    public final ParamsFragment fragment;

    public ParamsHolder(ParamsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onParamsLoaded(String aString, List<DAParameter> aList) {
        fragment.paramsFileName = aString;
        fragment.loadParameters(aList, true);
    }

}

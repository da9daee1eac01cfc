/*
 * Shows the drone's parameters in a filterable list and lets the user download them from the
 * drone, load them from files, save them to a file and upload edited values. Broadcasts, the
 * drone's parameters attribute and file loads all feed loadParameters, which sorts by name and
 * tells ParamsAdapter to replace or merge its rows, then reapplies the search query.
 * buildParamGroups turns name prefixes into the groups offered by the tag dialog. A static cache
 * keyed by the fragment's hash code carries the rows across recreation, and the Bundle holds only
 * that key. The broadcast receiver is registered in onApiConnected and unregistered in
 * onApiDisconnected, while EventBus is registered in onViewCreated and unregistered in onDestroy.
 */
package org.britevel.android.newuifragment;

import app.core.DroneApi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.model.CachedPath;
import app.model.LabeledText;
import app.support.AppFileUtils;
import app.support2.ParaDefaults;
import app.ui.dialog.LogProgressHelper;
import filedialog.FileOperateDialogListener;
import filedialog.ParamsCallback;
import settings.AppSettings;
import params.ParamInfoDialog;
import com.galbedex.rcsdk.util.Logger2;
import text.TextBuilder;

import com.google.android.material.snackbar.Snackbar;
import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.tower.basekit.utils.file.DirectoryPath;
import com.galbedex.tower.basekit.utils.file.FileList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SelectTagDialog;
import org.britevel.android.dialogs.SupportEditInputDialog;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.dialogs.FileListDialog;
import org.britevel.android.fragments.helpers.ApiListenerListFragment;
import org.britevel.android.view.adapterViews.ParamsAdapter;
import org.britevel.android.view.adapterViews.ParamsAdapterItem;
import org.greenrobot.eventbus.ThreadMode;

public class NewuiParamsFragment extends ApiListenerListFragment implements BaseDialogFragment.DialogResultListener {
    /**
     * Holds adapter rows between onSaveInstanceState and the next onCreate, keyed by the saving
     * fragment's hashCode as a string; onCreate removes each entry it reads, so the rows never
     * pass through the Bundle.
     */
    public static final HashMap<String, ArrayList<ParamsAdapterItem>> paramsCache = new HashMap<>();
    /**
     * Bundle key under which the paramsCache key is stored.
     */
    public static final String adapterItemsKey = NewuiParamsFragment.class.getName() + ".adapter.items";
    /**
     * Filled once in the static block and shared by every instance; paramsReceiver only hears the
     * actions added to it.
     */
    public static final IntentFilter paramsReceiverFilter = new IntentFilter();

    /**
     * Modal progress shown during a full refresh; parameterReceived moves it forward for each
     * indexed broadcast.
     */
    public final LogProgressHelper progressDialog = new LogProgressHelper(false);
    public final AppSettings prefsHelper = AppSettings.getInstance();
    /**
     * Group prefix to LabeledText, kept sorted by key; rebuilt by buildParamGroups and passed to
     * SelectTagDialog.
     */
    public final TreeMap<String, LabeledText> paramGroups = new TreeMap<String, LabeledText>();
    public ParamsAdapter paramsAdapter;
    public SearchView paramsFilterView;
    public ProgressBar reloadProgress;

    /**
     * Stays true until the user types or submits a query, or the first tag pick expands the search
     * view; only while true does a tag pick expand the view.
     */
    public boolean autoExpandPending = true;
    /**
     * Name or path of the last loaded file; saveParameters offers only its last path segment as
     * the default name.
     */
    public String openedParamsFilename;
    /**
     * Non-null only while the warning is shown, so the unsaved listener never stacks a second
     * snackbar and writeParameters can dismiss it.
     */
    public Snackbar unsavedChangesSnackbar;
    public View searchButton;
    public ImageView downloadButton, uploadButton, saveButton, openButton;
    static {
        TextBuilder.addActions(paramsReceiverFilter,
                "com.raltatix.services.android.lib.attribute.event.PARAMETERS_REFRESH_STARTED",
                "com.raltatix.services.android.lib.attribute.event.PARAMETERS_REFRESH_ENDED",
                "com.raltatix.services.android.lib.attribute.event.PARAMETERS_RECEIVED",
                "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED"
        );
        paramsReceiverFilter.addAction("com.raltatix.services.android.lib.attribute.event.TYPE_UPDATED");
    }
    public final BroadcastReceiver paramsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // PARAMETERS_REFRESH_ENDED hides the progress first and then rebuilds from the drone
            // attribute, so the full list is shown after the dialog closes.
            switch (intent.getAction()) {
                case "com.raltatix.services.android.lib.attribute.event.PARAMETERS_REFRESH_STARTED":
                    refreshStarted();
                    break;

                case "com.raltatix.services.android.lib.attribute.event.PARAMETERS_RECEIVED":
                    parameterReceived(intent);
                    break;

                case "com.raltatix.services.android.lib.attribute.event.TYPE_UPDATED":
                // A type update and a connection both rebuild the groups and merge the drone's
                // current parameters into the list.
                case "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED":
                    paramsReceived();
                    break;

                case "com.raltatix.services.android.lib.attribute.event.PARAMETERS_REFRESH_ENDED":
                    refreshEnded();
                    paramsReceived();
                    break;

                case "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED":
                    refreshEnded();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newui_fragment_params, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // On restore, the cache key is read from the Bundle and its rows copied into a new list;
        // if the static map has no entry (for example after the process restarted), the adapter
        // starts empty and onApiConnected fills it.
        if (savedInstanceState != null) {
            openedParamsFilename = savedInstanceState.getString("extra_opened_params_filename");

            ArrayList<ParamsAdapterItem> items = new ArrayList<>();
            String hashCode = savedInstanceState.getString(adapterItemsKey);
            ArrayList<ParamsAdapterItem> paramsItems = paramsCache.get(hashCode);
            if (paramsItems != null) {
                items.addAll(paramsItems);
            }
            // Removing the entry even when it was missing keeps paramsCache from holding rows of
            // fragments that were already restored.
            paramsCache.remove(hashCode);
            paramsAdapter = new ParamsAdapter(getActivity(), R.layout.newui_row_params, items);
        } else {
            paramsAdapter = new ParamsAdapter(getActivity(), R.layout.newui_row_params, new ArrayList<ParamsAdapterItem>());
        }
        setListAdapter(paramsAdapter);
        // A row's info button opens the dialog only when its parameter has info; the row's
        // EditText is handed to the dialog along with the item.
        paramsAdapter.infoListener = new ParamsAdapter.ItemInfoListener() {
            @Override
            public void onInfoRequested(int position, EditText dialogEditText) {
                ParamsAdapterItem adapterItem = paramsAdapter.objects.get(position);
                if (adapterItem.getParameter().hasInfo()) {
                    androidx.appcompat.app.AlertDialog dialog = ParamInfoDialog.createInfoDialog(adapterItem, dialogEditText, getActivity());
                    dialog.show();
                }
            }
        };
        // The snackbar is created once when the count becomes positive; further positive counts
        // leave it in place, and a count of zero dismisses and clears it. With no view yet,
        // nothing is shown and the next count change tries again.
        paramsAdapter.unsavedListener = new ParamsAdapter.UnsavedCountListener() {
            @Override
            public void onUnsavedCountChanged(int unsavedCount) {
                if (unsavedCount > 0) {
                    View view = getView();
                    if (view == null)
                        return;

                    if (unsavedChangesSnackbar == null) {
                        unsavedChangesSnackbar = Snackbar.make(view, R.string.unsaved_param_warning, Snackbar.LENGTH_INDEFINITE)
                                .setActionTextColor(Color.RED)
                                .setAction(getString(R.string.upload), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // upload changes
                                        writeParameters();
                                    }
                                });
                        unsavedChangesSnackbar.show();
                    }
                } else if (unsavedChangesSnackbar != null) {
                    unsavedChangesSnackbar.dismiss();
                    unsavedChangesSnackbar = null;
                }
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Committing pending edits first means upload and save see a value the user is still
        // typing.
        paramsAdapter.commitEdits();

        switch (item.getItemId()) {
            case R.id.menu_reset_parameters:
                // Reset needs a connected drone; the confirmation's tag is what onDialogYes checks
                // to run the reset load.
                if(!drone.isConnected()){
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
                    break;
                }
                SupportYesNoDialog.show(getActivity(), "reset_para_click_dialog_tag",
                        getString(R.string.reset_params_title),
                        getString(R.string.reset_params_message_restore_factory), this);
                break;
            case R.id.menu_download_parameters:
                downloadParameters();
                break;

            case R.id.menu_open_parameters:
                openParamsFileList();
                break;

            case R.id.menu_save_parameters:
                saveParameters();
                break;

            case R.id.menu_write_parameters:
                writeParameters();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        paramsFilterView = view.findViewById(R.id.params_filter);
        // Both callbacks filter as the user types or submits and clear autoExpandPending; submit
        // returns false so SearchView still carries out its default submit handling.
        paramsFilterView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                applyFilter(query);
                autoExpandPending = false;
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                applyFilter(newText);
                autoExpandPending = false;
                return true;
            }
        });
        searchButton = paramsFilterView.findViewById(androidx.appcompat.R.id.search_button);

        // A tap anywhere on the collapsed search view is forwarded to its internal search button,
        // which expands the field.
        paramsFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButton.callOnClick();
            }
        });
        View filterIconView = view.findViewById(R.id.params_filter_input_iv);
        // The tag picker needs a connection, since paramGroups is built from the drone's
        // parameters.
        filterIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drone.isConnected()) {
                    SelectTagDialog.showTagDialog(getActivity(), paramGroups, NewuiParamsFragment.this);
                } else {
                    ToastShow.INSTANCE.showMsg(R.string.message_tip_connect_drone_before_proceeding);
                }
            }
        });
        reloadProgress = view.findViewById(R.id.reload_progress);
        reloadProgress.setVisibility(View.GONE);

        View footerView = new View(getActivity().getApplicationContext());
        // 48dp converted to pixels for the current density, for example 96 px at a density of 2.0;
        // the blank footer lets the last row scroll past that much extra space.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources()
                .getDisplayMetrics());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, pixels);
        footerView.setLayoutParams(params);
        getListView().addFooterView(footerView);

        // The guard is needed because the view can be recreated while the fragment stays
        // registered, as unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        downloadButton = (ImageView) view.findViewById(R.id.ige_download_parameters);
        uploadButton  = (ImageView) view.findViewById(R.id.ige_upload_parameters);
        saveButton  = (ImageView) view.findViewById(R.id.ige_save_parameters);
        openButton  = (ImageView) view.findViewById(R.id.ige_open_parameters);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadParameters();
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               writeParameters();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveParameters();
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openParamsFileList();
            }
        });

    }

    public final void applyFilter(CharSequence query) {
        // A null or empty query becomes "", which makes the adapter show every row.
        if (TextUtils.isEmpty(query)) {
            paramsAdapter.getFilter().filter("");
        } else {
            paramsAdapter.getFilter().filter(query);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<ParamsAdapterItem> itemCopies = new ArrayList<>();
        // When a filter has been applied, originalValues holds the unfiltered rows, so rows hidden
        // by the filter are saved too; otherwise the visible objects are the full list.
        List<ParamsAdapterItem> itemsToCopy = paramsAdapter.originalValues != null ? paramsAdapter
                .originalValues : paramsAdapter.objects;
        itemCopies.addAll(itemsToCopy);
        LogUtils.INSTANCE.setCrashLogE(this, TextBuilder.start(", data length is ").append(itemCopies.size()).toString());
        // The new instance after recreation has a different hashCode, but it finds the rows
        // through the key written to the Bundle, not through its own hashCode.
        String cacheKey = String.valueOf(this.hashCode());
        paramsCache.put(cacheKey, itemCopies);
        outState.putString(adapterItemsKey, cacheKey);
        outState.putString("extra_opened_params_filename", openedParamsFilename);
    }


    @Override
    public void onApiConnected() {
        DAParameters parameters = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // The adapter is only filled when empty, so rows restored from paramsCache, with their
        // unsaved edits, are not overwritten; merge rather than replace is used for drone data.
        if (paramsAdapter.isEmpty() && parameters != null) {
            List<DAParameter> daParameters = parameters.getParameters();
            buildParamGroups(daParameters);
            if (!daParameters.isEmpty()) {
                loadParameters(daParameters, false);
            }
        }

        // Restore the parameter list filter.
        CharSequence filter = null;
        // The preference defaults to true and is written back so it exists afterwards; when the
        // filter is hidden, the null query makes every row visible.
        boolean isFilterVisible = prefsHelper.prefs.getBoolean("pref_params_filter_on", true);
        if (isFilterVisible) {
            paramsFilterView.setVisibility(View.VISIBLE);
            filter = paramsFilterView.getQuery();
        } else {
            paramsFilterView.setVisibility(View.GONE);
        }
        applyFilter(filter);
        prefsHelper.editor.putBoolean("pref_params_filter_on", isFilterVisible)
                .apply();

        /* Register receiver */
        broadcastManager.registerReceiver(paramsReceiver, paramsReceiverFilter);

    }

    @Override
    public void onApiDisconnected() {
        broadcastManager.unregisterReceiver(paramsReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CachedPath backStack) {
        // Only events with typeCode 10010 load a file, and only while the activity is alive and
        // not finishing, because LoadTask is given that activity.
        if (backStack == null) {
            return;
        }
        if (backStack.typeCode == 10010) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            String path = backStack.path;
            ParamsCallback callback = new ParamsCallback() {
                @Override
                public void onLoaded(String filename, List<DAParameter> parameters) {
                    openedParamsFilename = filename;
                    loadParameters(parameters, true);
                }
            };

            // The loaded file replaces the whole list and its name becomes openedParamsFilename.
            new ParamsCallback.LoadTask(getActivity(),  callback.listener, path).execute();
        }
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, Object edites, int requestCode) {
        // The reset confirmation arrives with a non-String result; the file reset_param_cfg.param
        // from the app's private file directory then replaces the list. Nothing is sent to the
        // drone here; that takes a later upload.
        if (!(edites instanceof String) && "reset_para_click_dialog_tag".equals(tag)) {
            int fileMode = AppFileUtils.DEFAULT_FLAG;
            String path = getActivity().getFileStreamPath("reset_param_cfg.param").getAbsolutePath();
            ParamsCallback callback = new ParamsCallback() {
                @Override
                public void onLoaded(String filename, List<DAParameter> parameters) {
                    openedParamsFilename = filename;
                    loadParameters(parameters, true);
                }
            };
            new ParamsCallback.LoadTask(getActivity(), callback.listener, path).execute();
        }


        // Every remaining tag needs the String the input or list dialog returned.
        if (!(edites instanceof String)) {
            return;
        }
        String filename = (String) edites;
        switch (tag) {
            case "list_para_dialog_tag":
                // The first tag pick expands the search view; clearFocus is posted so it runs
                // after the expansion has taken focus. setQuery with submit true then goes through
                // onQueryTextSubmit, which applies the filter.
                if (autoExpandPending) {
                    paramsFilterView.onActionViewExpanded();
                    paramsFilterView.post(new Runnable() {
                        @Override
                        public void run() {
                            paramsFilterView.clearFocus();
                        }
                    });
                    autoExpandPending = false;
                }
                paramsFilterView.setQuery(filename, true);
                break;
            // The result of the dialog opened by saveParameters, whose tag is this string; the
            // returned text is the file name to write.
            case "Parameters filename":
                // Save the opened params.
                ArrayList<DAParameter> allParams = new ArrayList<>();
                // All items are saved, including rows hidden by an active filter. An empty list
                // writes nothing.
                for (ParamsAdapterItem saveItem : paramsAdapter.allItems()) {
                    allParams.add(saveItem.getParameter());
                }

                // A failed save shows no message.
                if (allParams.size() > 0) {
                    boolean _result = new com.google.zxing.datamatrix.decoder.ParamsFileWriter(allParams).save(filename);
                    if(_result) {
                        ToastShow.INSTANCE.showMsg(R.string.parameters_saved);
                    }
                }
                break;
        }
    }

    @Override
    public void onDialogNo(String tag, boolean checked) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The selected path is taken from the result intent, and the listener records that path
        // rather than the file name passed back to it.
        if (10010 == requestCode) {
            String path = AppFileUtils.getSelectedFilePath(data);
            ParamsCallback.Listener listener = new ParamsCallback.Listener() {
                @Override
                public void onLoaded(String filename, List<DAParameter> parameters) {
                    openedParamsFilename = path;
                    loadParameters(parameters, true);
                }
            };
            new ParamsCallback.LoadTask(getContext(), listener,
                    path).execute();
        }
    }

    /**
     * Build parameter groups.
     *
     * @param allParams Parameter list.
     */
    public final void buildParamGroups(List<DAParameter> allParams) {
        // Cleared first so an empty parameter list leaves no stale groups.
        paramGroups.clear();

        // Extract all the parameter groups.
        if (allParams.isEmpty()) {
            return;
        }


        for (DAParameter DAParameter : allParams) {
            if (DAParameter != null && !TextUtils.isEmpty(DAParameter.getName())) {
                // The group is the text before the first underscore, e.g. "RC1_MIN" gives "RC1"; a
                // name without an underscore, such as "FLTMODE1", becomes a group of its own.
                String[] split = DAParameter.getName().split("_");
                paramGroups.put(split[0], new LabeledText(split[0]));
            }
        }

        // Remove the numbered flight mode groups.
        if (paramGroups.containsKey("FLTMODE")) {
            // When a "FLTMODE" group exists (from a name such as "FLTMODE_CH"), the six
            // underscore-free names FLTMODE1 to FLTMODE6 are dropped so they don't appear as
            // separate groups.
            paramGroups.remove("FLTMODE1");
            paramGroups.remove("FLTMODE2");
            paramGroups.remove("FLTMODE3");
            paramGroups.remove("FLTMODE4");
            paramGroups.remove("FLTMODE5");
            paramGroups.remove("FLTMODE6");
        }

        // Update the sensor labels based on prefixes.
        for (int i = 0; i < ParaDefaults.SENSOR_PARAM_PREFIXES.length; i++) {
            if (paramGroups.containsKey(ParaDefaults.SENSOR_PARAM_PREFIXES[i])) {
                LabeledText item = paramGroups.get(ParaDefaults.SENSOR_PARAM_PREFIXES[i]);
                item.label = Logger2.join(new StringBuilder(), item.text, "_");
            }
        }

        // Move aliased groups to their alias keys.
        for (int i = 0; i < ParaDefaults.CHANNEL_ALIAS_PAIRS.length; i++) {
            // Each pair is [from, to]: the group under "from" is moved to "to", keeping its label
            // and replacing any group already at "to".
            LabeledText item = paramGroups.remove(ParaDefaults.CHANNEL_ALIAS_PAIRS[i][0]);
            if (item != null)
                paramGroups.put(ParaDefaults.CHANNEL_ALIAS_PAIRS[i][1], item);
        }
    }

    /**
     * Load parameters.
     * @param parameters Parameters list.
     * @param replace Whether to replace the current items instead of merging.
     */
    public final void loadParameters(List<DAParameter> parameters, boolean replace) {
        // Null or empty input is a no-op, so the adapter keeps its current rows.
        if (parameters == null || parameters.isEmpty()) {
            return;
        }

        // The TreeMap sorts rows by name; if a name appears twice, the later parameter wins.
        TreeMap<String, DAParameter> sortedParams = new TreeMap<>();
        for (DAParameter parameter : parameters) {
            sortedParams.put(parameter.getName(), parameter);
        }

        // File loads replace the list; drone updates merge into it.
        if (replace) {
            paramsAdapter.replaceItems(sortedParams);
        } else {
            paramsAdapter.mergeItems(sortedParams);
        }

        // Reapplying the current query makes the new rows obey the active filter.
        applyFilter(paramsFilterView.getQuery());
    }

    /**
     * Open parameter file list.
     */
    public final void openParamsFileList() {
        ParamsCallback callback = new ParamsCallback() {
            @Override
            public void onLoaded(String filename, List<DAParameter> parameters) {
                openedParamsFilename = filename;
                loadParameters(parameters, true);
            }
        };

        FragmentActivity mActivity = this.getActivity();
        DirectoryPath.getParametersPath();
        FileList.getParametersFileList();
        FileOperateDialogListener listener = new FileOperateDialogListener(callback, mActivity);
        // The file picked in this dialog is loaded through callback, which replaces the list and
        // remembers its name.
        FileListDialog fileListDialog = new FileListDialog("list_file_para_dialog_tag", "", listener, this);
        fileListDialog.show(mActivity.getSupportFragmentManager(), "list_file_para_dialog_tag");
    }

    /**
     * Download parameters.
     */
    public final void downloadParameters() {
        // The refresh runs in the background; its progress and result come back through
        // paramsReceiver.
        if(drone.isConnected()){
            DroneApi.getInstance().refreshParameters();
        } else {
            ToastShow.INSTANCE.showMsg(R.string.message_tip_connect_drone_before_proceeding);
        }

    }

    /**
     * Save parameters.
     */
    public final void saveParameters() {
        String filename;
        // With no file opened, ParaDefaults builds the default name; otherwise only the last
        // segment is offered, e.g. "/a/b/copter.param" gives "copter.param".
        if (TextUtils.isEmpty(openedParamsFilename)) {
            filename = ParaDefaults.paramFileName("Parameters");
        } else {
            filename = new File(openedParamsFilename).getName();
        }

        // The dialog tag "Parameters filename" sends the typed name to the save branch of
        // onDialogYes.
        SupportEditInputDialog.newInstance(getActivity(), "Parameters filename", filename, null, this);
    }

    /**
     * Upload parameters.
     */
    public final void writeParameters() {
        // Returns quietly when disconnected; the armed check is skipped when the app config marks
        // rover or boat firmware.
        if(!drone.isConnected())
            return;
        if (!CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware && drone.isArmed()) {
            ToastShow.INSTANCE.showMsg(R.string.message_tip_arm_is_not_supported_modify_parameter);
            return;
        }
        final List<ParamsAdapterItem> allItems = paramsAdapter.allItems();
        List<DAParameter> parametersToSend = new ArrayList<>(allItems.size());

        // Only changed rows are sent, and each change flag is cleared as it is collected; e.g. 3
        // edited rows out of 200 send 3 parameters and toast "3 …".
        for (ParamsAdapterItem item : allItems) {
            if (item.isChanged()) {
                DAParameter parameter = item.getParameter();
                parametersToSend.add(parameter);
                item.clearChanged();
            }
        }

        final int numParamsToSend = parametersToSend.size();
        if (numParamsToSend > 0) {
            LogUtils.INSTANCE.setCrashLogE(this, numParamsToSend + " parameters uploaded to drone");
            DroneApi.getInstance().writeParameters(new DAParameters(parametersToSend));
            // Redraws the rows so the cleared change flags show.
            paramsAdapter.notifyDataSetChanged();
            ToastShow.INSTANCE.showMsg(numParamsToSend + " "
                    + LibKit.INSTANCE.getContext().getString(R.string.msg_parameters_written_to_drone));
        }
        // The snackbar is dismissed even when nothing was sent.
        if (unsavedChangesSnackbar != null)
            unsavedChangesSnackbar.dismiss();
        unsavedChangesSnackbar = null;
    }

    private void paramsReceived() {
        ApiListenerListFragment fragment = this;
        // The drone is read through the ApiListenerListFragment reference; groups are rebuilt and
        // the attribute's parameters merged into the list.
        if (fragment.drone.isConnected()) {
            DAParameters parameters = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
            NewuiParamsFragment.this.buildParamGroups(parameters.getParameters());
            NewuiParamsFragment.this.loadParameters(parameters.getParameters(), false);
        }
    }

    private void parameterReceived(Intent intent) {
        // -1 marks a missing extra; progress is updated only when both index and count are
        // present.
        int paramIndex = intent.getIntExtra("com.raltatix.services.android.lib.attribute.event.extra.PARAMETER_INDEX", -1);
        int paramCount = intent.getIntExtra("com.raltatix.services.android.lib.attribute.event.extra.PARAMETERS_COUNT", -1);
        if (paramIndex != -1 && paramCount != -1) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            progressDialog.setProgress(activity, paramIndex, paramCount);

            // The first indexed broadcast after a refresh starts switches the bar to determinate
            // with max set to the count; later ones only move it, e.g. index 150 of 600 fills a
            // quarter.
            if (reloadProgress.isIndeterminate()) {
                reloadProgress.setIndeterminate(false);
                reloadProgress.setMax(paramCount);
            }

            reloadProgress.setProgress(paramIndex);
        }
    }

    private void refreshStarted() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        LogProgressHelper dialog = progressDialog;
        dialog.setMessage(activity.getString(R.string.refreshing_parameters));
        dialog.show(activity, true);
        // The bar stays indeterminate until the first PARAMETERS_RECEIVED broadcast gives a count.
        reloadProgress.setIndeterminate(true);
        reloadProgress.setVisibility(ProgressBar.VISIBLE);
    }

    private void refreshEnded() {
        // Needs no activity, so it also runs after the fragment has been detached.
        progressDialog.dismiss();
        reloadProgress.setVisibility(ProgressBar.GONE);
    }
}

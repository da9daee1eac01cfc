/*
 * Lets the user pick a wheelbase preset from a list, shows that preset's tuning values, and writes
 * its row of parameters to the connected vehicle. initViews loads the preset names from a
 * string-array resource, and a name's position in that list is the row index into
 * ParaDefaults.PID_DEFAULTS, so the resource order must match the table rows. Clicking the text or
 * icon opens a selection dialog whose choice comes back through onDialogYes, which stores
 * selectedWheelbase and fills the value fields from the table. The save button writes that row.
 * When parameters arrive and nothing is selected yet, onParametersUpdated tries to recognise the
 * vehicle's current preset and shows its live values, marking in red those that differ from the
 * preset.
 */
package org.britevel.android.newuifragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.NumberUtil;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.selection.SelectionAdapter;
import app.support2.ParaDefaults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.britevel.android.databinding.NewuiFragmentDrawerlayoutVehicleSetExtParaWheelbaseBinding;
import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SelectionListDialog;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;

public class NewuiVSExtParaWheelbaseFragment extends VSBaseFragment implements View.OnClickListener, BaseDialogFragment.DialogCallback {
    /**
     * Set in createCustomView; initViews and every callback dereference it, so createCustomView
     * must run first.
     */
    public NewuiFragmentDrawerlayoutVehicleSetExtParaWheelbaseBinding binding;
    /**
     * Preset display names in resource order; the name at index i labels row i of
     * ParaDefaults.PID_DEFAULTS.
     */
    public final List<String> wheelbaseNames = new ArrayList<>();
    /**
     * Stays empty until a preset is chosen in the dialog or recognised from vehicle parameters;
     * while empty, indexOf returns -1 on save and onParametersUpdated still runs its matching.
     */
    public String selectedWheelbase = "";

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_wheelbase;
    }

    @Override
    public View createCustomView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the same layout that getLayoutResId names and keeps the generated binding for
        // later view access.
        View view = inflater.inflate(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_wheelbase, container, false);
        NewuiFragmentDrawerlayoutVehicleSetExtParaWheelbaseBinding binding = NewuiFragmentDrawerlayoutVehicleSetExtParaWheelbaseBinding.bind(view);
        this.binding = binding;
        return binding.getRoot();
    }

    @Override
    public void initViews(View view) {
        binding.extParaItemSaveBtn.setOnClickListener(this);
        binding.wheelbaseTv.setOnClickListener(this);
        binding.wheelbaseIv.setOnClickListener(this);
        binding.wheelbaseHelpIv.setOnClickListener(this);

        String[] nameArray = getResources().getStringArray(R.array.wheelbase_list_names);
        // Clearing before addAll keeps a repeated initViews from duplicating names, which would
        // shift the indices used to pick table rows.
        wheelbaseNames.clear();
        wheelbaseNames.addAll(Arrays.asList(nameArray));
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wheelbase_iv || id == R.id.wheelbase_tv) {
            // The adapter receives the current selection so the dialog can mark it; this fragment
            // is the callback, so the chosen String comes back through onDialogYes.
            SelectionAdapter<String> adapter = new SelectionAdapter<>(getActivity(), selectedWheelbase, wheelbaseNames);
            SelectionListDialog dialog = SelectionListDialog.showSelectionList(getChildFragmentManager(),
                    "wheelbase_dialog_tag",
                    adapter, this);
            dialog.title = getString(R.string.setup_vehicle_wheelbase_input_hint);
        } else if (id == R.id.ext_para_item_save_btn) {
            // Checked first, so nothing is built or written while disconnected.
            if (!attributeStore.isConnected()) {
                ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
                return;
            }
            // Gives -1 when nothing has been chosen yet (selectedWheelbase is empty) or when the
            // name is not in the list, which leads to the hint toast below.
            int wheelbaseIndex = wheelbaseNames.indexOf(selectedWheelbase);
            if (wheelbaseIndex >= 0) {
                ArrayList<DAParameter> parameters = new ArrayList<>();
                // Writes every name in ParaDefaults.PID_PARAM_NAMES, taking values from the selected
                // preset's row, so each row needs at least that many columns.
                for (int i = 0, n = ParaDefaults.PID_PARAM_NAMES.length; i < n; i++) {
                    DAParameter parameter = new DAParameter(ParaDefaults.PID_PARAM_NAMES[i], ParaDefaults.PID_DEFAULTS[wheelbaseIndex][i], 6);
                    parameters.add(parameter);
                }
                // All values of the row are handed over in one call.
                writeParameters(parameters, null);
            } else {
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_wheelbase_input_hint);
            }
        } else if (id == R.id.wheelbase_help_iv) {
            SupportYesNoDialog.showDialog(this, getString(R.string.app_public_para_desc),
                    getString(R.string.setup_vehicle_wheelbase_tip), null);
        }
    }

    @Override
    public void onParametersUpdated(String action, Intent extra) {
        DAParameters parameters = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (parameters.isEmpty())
            return;

        // Once a preset is selected, either here or in the dialog, later updates return at this
        // point, so the shown values are no longer refreshed from the vehicle.
        if (!TextUtils.isEmpty(selectedWheelbase)) return;

        // Reads the first twelve names; if any value is absent, the whole update is skipped and
        // the display is left as it was.
        Double[] values = new Double[12];
        for (int i = 0; i < 12; i++) {
            values[i] = parameters.getParameterValue(ParaDefaults.PID_PARAM_NAMES[i]);
            if (values[i] == null) {
                return;
            }
        }
        // A preset is recognised by its angle max and filter values; other values differing from it are shown in red
        for (int i = 0; i < 5; i++) {
            // Only rows 0 to 4 are tried, and the first match wins through the break. Columns 0,
            // 10 and 11 serve as the key, so their fields always equal the preset and are never
            // coloured.
            if (values[0] == ParaDefaults.PID_DEFAULTS[i][0] && values[10] == ParaDefaults.PID_DEFAULTS[i][10] && values[11] == ParaDefaults.PID_DEFAULTS[i][11]) {
                selectedWheelbase = wheelbaseNames.get(i);
                binding.wheelbaseTv.setText(selectedWheelbase);

                // Divided by 100 with no decimals, so a stored 3000 shows as "30°".
                binding.wheelbaseAngleMaxTv1.setText(String.format(Locale.US, "%.0f°", values[0] / 100.0));

                binding.wheelbaseAccelTv2.setText(String.format(Locale.US, "%.1fm/s²", values[1] / 100.0));
                // The text turns red when the live value is not approximately equal to the
                // preset's; nothing in this method sets it back, only onDialogYes does.
                if (NumberUtil.INSTANCE.isDoubleNotApproximatelyEqual(values[1], ParaDefaults.PID_DEFAULTS[i][1]))
                    binding.wheelbaseAccelTv2.setTextColor(Color.RED);

                binding.wheelbaseLoitAccMaxTv3.setText(String.format(Locale.US, "%.1fm/s²", values[2] / 100.0));
                if (NumberUtil.INSTANCE.isDoubleNotApproximatelyEqual(values[2], ParaDefaults.PID_DEFAULTS[i][2]))
                    binding.wheelbaseLoitAccMaxTv3.setTextColor(Color.RED);

                // Shown unscaled with two decimals, so 0.15 shows as "0.15s".
                binding.wheelbaseAtcInputTcTv5.setText(String.format(Locale.US, "%.2fs", values[3]));
                if (NumberUtil.INSTANCE.isDoubleNotApproximatelyEqual(values[3], ParaDefaults.PID_DEFAULTS[i][3]))
                    binding.wheelbaseAtcInputTcTv5.setTextColor(Color.RED);

                // Three rate values share one field, which turns red if any of the three differs
                // from the preset.
                binding.wheelbaseAtcRateMaxTv6.setText(String.format(Locale.US, "P:%.0fdeg/s,R:%.0fdeg/s,Y:%.0fdeg/s", values[4], values[5], values[6]));
                if (NumberUtil.INSTANCE.isDoubleNotApproximatelyEqual(values[4], ParaDefaults.PID_DEFAULTS[i][4]) ||
                        NumberUtil.INSTANCE.isDoubleNotApproximatelyEqual(values[5], ParaDefaults.PID_DEFAULTS[i][5]) ||
                        NumberUtil.INSTANCE.isDoubleNotApproximatelyEqual(values[6], ParaDefaults.PID_DEFAULTS[i][6]))
                    binding.wheelbaseAtcRateMaxTv6.setTextColor(Color.RED);

                // Each value is divided by 100 like the accelerations above, so 110000 shows as
                // "1100deg/s²".
                binding.wheelbaseAtcAccelMaxTv7.setText(String.format(Locale.US, "P:%.0fdeg/s²,R:%.0fdeg/s²,Y:%.0fdeg/s²", values[7] / 100.0, values[8] / 100.0, values[9] / 100.0));

                if (NumberUtil.INSTANCE.isDoubleNotApproximatelyEqual(values[7], ParaDefaults.PID_DEFAULTS[i][7]) ||
                        NumberUtil.INSTANCE.isDoubleNotApproximatelyEqual(values[8], ParaDefaults.PID_DEFAULTS[i][8]) ||
                        NumberUtil.INSTANCE.isDoubleNotApproximatelyEqual(values[9], ParaDefaults.PID_DEFAULTS[i][9]))
                    binding.wheelbaseAtcAccelMaxTv7.setTextColor(Color.RED);

                binding.wheelbaseInsFilterTv8.setText(String.format(Locale.US, "A:%.0fHz,G:%.0fHz", values[10], values[11]));

                break;
            }
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onDialogYes(BaseDialogFragment dlg, String dialogTag, @Nullable Object object, int position) {
        // Only String results are handled, and the row is found by looking the name up in the list
        // rather than from position.
        if (object instanceof String) {
            selectedWheelbase = (String) object;
            binding.wheelbaseTv.setText(selectedWheelbase);

            int wheelbaseIndex = wheelbaseNames.indexOf(selectedWheelbase);
            if (wheelbaseIndex >= 0) {
                // Fills the fields from the chosen table row in the same formats as
                // onParametersUpdated, and resets each checked field to text_white so red left
                // from an earlier mismatch is cleared.
                binding.wheelbaseAngleMaxTv1.setText(String.format(Locale.US, "%.0f°", ParaDefaults.PID_DEFAULTS[wheelbaseIndex][0] / 100.0));

                binding.wheelbaseAccelTv2.setText(String.format(Locale.US, "%.1fm/s²", ParaDefaults.PID_DEFAULTS[wheelbaseIndex][1] / 100.0));
                binding.wheelbaseAccelTv2.setTextColor(ContextCompat.getColor(getContext(), R.color.text_white));

                binding.wheelbaseLoitAccMaxTv3.setText(String.format(Locale.US, "%.1fm/s²", ParaDefaults.PID_DEFAULTS[wheelbaseIndex][2] / 100.0));
                binding.wheelbaseLoitAccMaxTv3.setTextColor(ContextCompat.getColor(getContext(), R.color.text_white));

                binding.wheelbaseAtcInputTcTv5.setText(String.format(Locale.US, "%.2fs", ParaDefaults.PID_DEFAULTS[wheelbaseIndex][3]));
                binding.wheelbaseAtcInputTcTv5.setTextColor(ContextCompat.getColor(getContext(), R.color.text_white));

                binding.wheelbaseAtcRateMaxTv6.setText(String.format(Locale.US, "P:%.0fdeg/s,R:%.0fdeg/s,Y:%.0fdeg/s", ParaDefaults.PID_DEFAULTS[wheelbaseIndex][4], ParaDefaults.PID_DEFAULTS[wheelbaseIndex][5], ParaDefaults.PID_DEFAULTS[wheelbaseIndex][6]));
                binding.wheelbaseAtcRateMaxTv6.setTextColor(ContextCompat.getColor(getContext(), R.color.text_white));

                binding.wheelbaseAtcAccelMaxTv7.setText(String.format(Locale.US, "P:%.0fdeg/s²,R:%.0fdeg/s²,Y:%.0fdeg/s²", ParaDefaults.PID_DEFAULTS[wheelbaseIndex][7] / 100.0, ParaDefaults.PID_DEFAULTS[wheelbaseIndex][8] / 100.0, ParaDefaults.PID_DEFAULTS[wheelbaseIndex][9] / 100.0));
                binding.wheelbaseAtcAccelMaxTv7.setTextColor(ContextCompat.getColor(getContext(), R.color.text_white));

                binding.wheelbaseInsFilterTv8.setText(String.format(Locale.US, "A:%.0fHz,G:%.0fHz", ParaDefaults.PID_DEFAULTS[wheelbaseIndex][10], ParaDefaults.PID_DEFAULTS[wheelbaseIndex][11]));
            }
        }
    }

    /**
     * Cancelling the dialog leaves the selection and the display unchanged.
     */
    @Override
    public void onDialogNo(String dialogTag, boolean clickOutside) {
    }
}

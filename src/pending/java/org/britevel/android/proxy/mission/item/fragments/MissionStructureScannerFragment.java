/*
 * Edits structure-scan items: camera choice, radius, start altitude, height step, step count and a
 * cross-hatch flag. Each edit is copied to all items in missionItems and then uploadMission runs,
 * which refreshes each item's survey detail and asks DroneApi to build the items. onMissionBuilt
 * then notifies that the mission changed. onApiConnected fills the spinner, wheels and check box
 * from the current item.
 */
package org.britevel.android.proxy.mission.item.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import callbacks.SettingsFragment;

import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.complex.CameraDetail;
import com.raltatix.services.android.lib.drone.mission.item.complex.StructureScanner;
import com.raltatix.services.android.lib.drone.mission.item.complex.SurveyDetail;
import com.galbedex.fly.R;

import app.core.DroneApi;

import dimension.length.LengthUnit;

import java.util.List;

import org.britevel.android.view.spinnerWheel.CardWheelHorizontalView;

import settings.AppSettings;

public class MissionStructureScannerFragment extends CameraFragment implements CompoundButton.OnCheckedChangeListener, SettingsFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_editor_detail_structure_scanner;
    }

    @Override
    public void onMissionBuilt(MissionItem.b_2[] plan) {
        missionProxy.notifyMissionChanged(true);
    }

    @Override
    public List<StructureScanner> getScanners() {
        // Unchecked cast: the list is returned as scanners without checking its elements.
        return (List) missionItems;
    }

    @Override
    public void uploadMission() {
        // With no items selected, nothing is refreshed or built. Each item's i goes through
        // refreshSurveyDetail before the array is built and sent with this fragment as the
        // callback.
        List<MissionItem> items = missionItems;
        if (!items.isEmpty()) {
            for (MissionItem item2 : items) {
                StructureScanner instance = (StructureScanner) item2;
                refreshSurveyDetail(instance.i);
            }
            MissionItem.b_2[] complexItems = items.toArray(new MissionItem.b_2[items.size()]);
            DroneApi.getInstance().buildComplexMissionItems(complexItems, this);
        }
    }

    @Override
    public void onSpinnerItemSelected(Spinner spinner, int position) {
        final int id = spinner.getId();
        // Only the camera spinner is handled, and an empty adapter returns early so getItem is
        // never called with no entries.
        if (id == R.id.cameraFileSpinner) {
            if (cameraAdapter.isEmpty())
                return;

            final List<MissionItem> items = missionItems;
            final CameraDetail selected = cameraAdapter.getItem(position);
            setSurveyMode(selected.c());
            // When the selected entry's c() is true, survey mode is on and every scanner gets the
            // SurveyDetail from AppSettings. Otherwise each scanner gets the selected CameraDetail
            // through d.
            if (selected.c()) {
                final SurveyDetail sd = AppSettings.getInstance().getSurveyDetail(null);
                for (MissionItem itemToBuild : items) {
                    StructureScanner item = (StructureScanner) itemToBuild;
                    item.i.d(sd);
                }
            } else {
                for (MissionItem itemToBuild : items) {
                    StructureScanner item = (StructureScanner) itemToBuild;
                    item.i.d(selected);
                }
            }

            if (!items.isEmpty()) {
                // Shows the current item's i, which was just updated, before the items are
                // rebuilt.
                showSurveyDetail(((StructureScanner) currentItem).i);
            }

            uploadMission();

        }
    }

    @Override
    public void onApiConnected() {
        super.onApiConnected();

        View view = getView();
        StructureScanner scanner = (StructureScanner) currentItem;
        // A negative position, as for a camera not found in the adapter, is raised to 0, so the
        // first entry is selected.
        int index = cameraAdapter.getPosition(scanner.i);
        cameraSpinner.setSelection(Math.max(index, 0));

        double radius = scanner.e;
        setupDoubleWheel(R.id.radiusPicker, 0.0, 255.0, radius);

        double startAlt = scanner.d.getAltitude();
        setupDoubleWheel(R.id.startAltitudePicker, minAltitude, maxAltitude, startAlt);

        double heightStep = scanner.f;
        // Start altitude and height step share the minAltitude–maxAltitude range.
        setupDoubleWheel(R.id.heightStepPicker, minAltitude, maxAltitude, heightStep);

        int steps = scanner.g;
        setupIntWheel(R.id.stepsPicker, 1, 100, steps, "%d");

        CheckBox crosshatch = (CheckBox) view.findViewById(R.id.checkBoxSurveyCrossHatch);
        // The listener is attached before setChecked, so a stored value that differs from the
        // box's state triggers onCheckedChanged and a rebuild.
        crosshatch.setOnCheckedChangeListener(this);
        crosshatch.setChecked(scanner.h);
    }

    @Override
    public void onWheelValueChanged(CardWheelHorizontalView wheel, Object oldValue, Object newValue) {
        switch (wheel.getId()) {
            case R.id.radiusPicker:
                double radius = ((LengthUnit) newValue).getUnit().getValue();
                for (MissionItem item : missionItems) {
                    ((StructureScanner) item).e = radius;
                }
                break;

            case R.id.startAltitudePicker:
                double alt = ((LengthUnit) newValue).getUnit().getValue();
                for (MissionItem item : missionItems) {
                    ((StructureScanner) item).d.setAltitude(alt);
                }
                break;

            case R.id.heightStepPicker:
                alt = ((LengthUnit) newValue).getUnit().getValue();
                for (MissionItem itemToBuild : missionItems) {
                    ((StructureScanner) itemToBuild).f = alt;
                }
                break;

            case R.id.stepsPicker:
                final int steps = (int) newValue;
                for (MissionItem item : missionItems) {
                    ((StructureScanner) item).g = steps;
                }
                break;
        }

        // Runs after every wheel change, including ids not handled above, so any wheel movement
        // rebuilds the items.
        uploadMission();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button id is not checked: any box using this listener sets h on every scanner and
        // rebuilds.
        for (MissionItem missionItem : missionItems) {
            ((StructureScanner) missionItem).h = isChecked;
        }
        uploadMission();
    }
}

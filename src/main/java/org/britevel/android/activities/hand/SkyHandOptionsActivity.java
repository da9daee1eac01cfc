/*
 * Reads and sets the remote controller's control mode through KeyManager, using the key from
 * RemoteControllerKey. onCreate fills the spinner from hand_list, registers a ControlModeObserver
 * on controlModeLiveData, and requests the current mode with a ReadControlModeCallback. The Read
 * button repeats that request. Save maps the spinner position to a ControlMode and writes it with
 * a SaveToastCallback.
 */
package org.britevel.android.activities.hand;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.common.remotecontroller.ControlMode;
import com.galbedex.rcsdk.key.RemoteControllerKey;

import app.callback2.SaveToastCallback;

import hand.bluetooth.ReadControlModeCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.activation.ControlModeObserver;

public final class SkyHandOptionsActivity extends AppCompatActivity implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);

    /**
     * Null if spinnerHands is not a Spinner; onClick then gets no index and saves nothing.
     */
    public Spinner spinner;
    /**
     * Observed for the activity's lifecycle by the ControlModeObserver registered in onCreate.
     */
    public MutableLiveData<ControlMode> controlModeLiveData = (new MutableLiveData());

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_h12_hand_options);
        this.context = this;
        String[] handsArr = this.getResources().getStringArray(R.array.hand_list);
        Context adapterContext = this.context;
        ArrayAdapter spinnerAdapter = new ArrayAdapter(adapterContext, R.layout.spinner_drop_down_mission_item, handsArr);
        View spinnerView = this.findViewById(R.id.spinnerHands);
        this.spinner = spinnerView instanceof Spinner ? (Spinner) spinnerView : null;
        if (this.spinner != null) {
            spinner.setAdapter(spinnerAdapter);
        }

        this.controlModeLiveData.observe(this, new ControlModeObserver(this, 1));
        this.findViewById(R.id.buttonSave).setOnClickListener(this);
        this.findViewById(R.id.buttonRead).setOnClickListener(this);
        // Requests the current mode as soon as the screen opens, in addition to the request made
        // by the Read button.
        KeyManager.INSTANCE.get(RemoteControllerKey.INSTANCE.getKeyControlMode(), new ReadControlModeCallback(this));
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, so neither branch runs.
        Integer id = view != null ? view.getId() : null;
        if (id != null && id == R.id.buttonSave) {
            ControlMode controlMode = null;
            Spinner selectedSpinner = spinner;
            Integer index= selectedSpinner != null ? (selectedSpinner.getSelectedItemPosition()) : null;
            // Positions 1 to 4 give USA, JP, USA_R and JP_R. Position 0 leaves controlMode null,
            // so no set call is made.
            if (index != null && index == 1) {
                controlMode = ControlMode.USA;
            } else if (index != null && index == 2) {
                controlMode = ControlMode.JP;
            } else if (index != null && index == 3) {
                controlMode = ControlMode.USA_R;
            } else if (index != null && index == 4) {
                controlMode = ControlMode.JP_R;
            }

            if (controlMode != null) {
                KeyManager.INSTANCE.set(RemoteControllerKey.INSTANCE.getKeyControlMode(), controlMode, new SaveToastCallback(this, 1));
            }

            return;
        }

        if (id != null && id == R.id.buttonRead) {
            KeyManager.INSTANCE.get(RemoteControllerKey.INSTANCE.getKeyControlMode(), new ReadControlModeCallback(this));
        }

    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}

/*
 * Builds a settings dialog in code: an all box, eleven numbered option boxes and an apply button,
 * stacked in a vertical layout inside an AlertDialog. States can be handed in through setChecked
 * before or after the boxes exist. They are stored in checkedStates and applied by
 * applyCheckedStates once onCreateDialog has built the boxes and attached their listeners. The all
 * box and the options stay in step through onMasterCheckChanged (all box to options) and
 * onOptionChanged (options to all box), both reached from the listener classes. options() is the
 * one place that fixes the box order used by setChecked and by the apply path.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;

import app.ui.dialog.AiSetApplyClickListener;
import app.ui.dialog.AiSetCheckListenerB;
import app.ui.dialog.AiSetCheckListenerC;
import app.ui.dialog.AiSetCheckListenerD;
import app.ui.dialog.AiSetCheckListenerG;
import app.ui.dialog.AiSetCheckListenerH;
import app.ui.dialog.AiSetCheckListenerI;
import app.ui.dialog.AiSetCheckListenerJ;
import app.ui.dialog.AiSetCheckListenerK;
import app.ui.dialog.AiSetToggleClickListener;

/**
 * The C14 Pro AI settings: eleven option boxes under one "all" box. The all box sets every option;
 * any option change re-checks the all box when every option is on. Apply hands the eleven states,
 * in order, to the apply listener.
 */
public class C14PROAISetDialog extends BaseDialogFragment {
    public static final String TAG = "Dialog_C14PRO_AI_Set_Tag";

    /** Receives the eleven option states, first box first, when apply is pressed. */
    public interface ApplyListener {
        void onApply(boolean option1, boolean option2, boolean option3, boolean option4, boolean option5,
                     boolean option6, boolean option7, boolean option8, boolean option9, boolean option10,
                     boolean option11);
    }

    public CheckBox masterCheckBox;
    public CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7,
            checkBox8, checkBox9, checkBox10, checkBox11;
    public ApplyListener applyListener;

    /**
     * Creates the dialog, stores the listener (null is allowed) and shows it in the activity's
     * support manager under TAG. The boxes do not exist until the fragment manager calls
     * onCreateDialog, so states meant for them go through setChecked.
     */
    public static C14PROAISetDialog show(FragmentActivity activity, @Nullable ApplyListener applyListener) {
        C14PROAISetDialog dialog = new C14PROAISetDialog();
        dialog.tag = TAG;
        dialog.applyListener = applyListener;
        dialog.show(activity.getSupportFragmentManager(), TAG);
        return dialog;
    }

    /** The options' states to show, first box first (the camera's current choice); null to leave them off. */
    public boolean[] checkedStates;

    /** Shows these option states, now if the boxes exist, else when the dialog builds them. */
    public final void setChecked(boolean... states) {
        // Stored first so that a call made before onCreateDialog is not lost: applyCheckedStates
        // then finds null boxes and skips them, and the dialog's own call replays the stored
        // array.
        checkedStates = states;
        applyCheckedStates();
    }

    private void applyCheckedStates() {
        if (checkedStates == null) {
            return;
        }
        CheckBox[] boxes = options();
        // Bounded by both lengths: setChecked(true, false) sets only boxes 1 and 2 and leaves the
        // other nine as they are, and values past the eleventh are ignored.
        for (int i = 0; i < boxes.length && i < checkedStates.length; i++) {
            if (boxes[i] != null) {
                boxes[i].setChecked(checkedStates[i]);
            }
        }
        // Re-syncs the all box after a batch of changes: with eleven trues it ends checked, and
        // with any false it ends unchecked.
        onOptionChanged();
    }

    public final CheckBox[] options() {
        // A new array on each call, in the fixed order 1 to 11; before onCreateDialog every entry
        // is null.
        return new CheckBox[]{checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7,
                checkBox8, checkBox9, checkBox10, checkBox11};
    }

    /** The all box follows the options: checked exactly when every option is checked. */
    public final void onOptionChanged() {
        boolean all = true;
        for (CheckBox box : options()) {
            // A null box counts as unchecked, so before the boxes exist the result is always
            // false.
            all &= box != null && box.isChecked();
        }
        if (masterCheckBox != null) {
            // Setting the state in code does not fire the all box's click listener, which reacts
            // only to a tap.
            masterCheckBox.setChecked(all);
        }
    }

    /** Sets every option to the all box's state. */
    public final void onMasterCheckChanged(boolean checked) {
        for (CheckBox box : options()) {
            if (box != null) {
                // Each option whose state actually changes fires its own checked-change listener.
                box.setChecked(checked);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        masterCheckBox = new CheckBox(requireContext());
        masterCheckBox.setText(R.string.c14pro_ai_all);
        masterCheckBox.setOnClickListener(new AiSetToggleClickListener(this));
        content.addView(masterCheckBox);
        CheckBox[] boxes = new CheckBox[11];
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = new CheckBox(requireContext());
            // Labels come from one format string with the 1-based number, so index 0 shows option
            // 1 and index 10 shows option 11.
            boxes[i].setText(getString(R.string.c14pro_ai_option, i + 1));
            content.addView(boxes[i]);
        }
        checkBox1 = boxes[0]; checkBox2 = boxes[1]; checkBox3 = boxes[2]; checkBox4 = boxes[3];
        checkBox5 = boxes[4]; checkBox6 = boxes[5]; checkBox7 = boxes[6]; checkBox8 = boxes[7];
        checkBox9 = boxes[8]; checkBox10 = boxes[9]; checkBox11 = boxes[10];
        // The listeners all do the same (re-check the all box); options 1, 2, 5 and 6 reuse B's.
        checkBox1.setOnCheckedChangeListener(new AiSetCheckListenerB(this));
        checkBox2.setOnCheckedChangeListener(new AiSetCheckListenerB(this));
        checkBox3.setOnCheckedChangeListener(new AiSetCheckListenerC(this));
        checkBox4.setOnCheckedChangeListener(new AiSetCheckListenerD(this));
        checkBox5.setOnCheckedChangeListener(new AiSetCheckListenerB(this));
        checkBox6.setOnCheckedChangeListener(new AiSetCheckListenerB(this));
        checkBox7.setOnCheckedChangeListener(new AiSetCheckListenerG(this));
        checkBox8.setOnCheckedChangeListener(new AiSetCheckListenerH(this));
        checkBox9.setOnCheckedChangeListener(new AiSetCheckListenerI(this));
        checkBox10.setOnCheckedChangeListener(new AiSetCheckListenerJ(this));
        checkBox11.setOnCheckedChangeListener(new AiSetCheckListenerK(this));
        // Runs after every listener is attached, so states given earlier to setChecked set the
        // boxes and the all box together as the dialog opens.
        applyCheckedStates();
        Button apply = new Button(requireContext());
        apply.setText(R.string.c14pro_ai_apply);
        apply.setOnClickListener(new AiSetApplyClickListener(this));
        content.addView(apply);
        // The dialog has no built-in buttons; apply is the button added to content above.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.c14pro_ai_set_title)
                .setView(content)
                .create();
    }
}

/*
 * Forwards every checked-state change of its button to dialog.onOptionChanged, ignoring which
 * button changed and its new state.
 */
package app.ui.dialog;

import android.widget.CompoundButton;

import org.britevel.android.dialogs.C14PROAISetDialog;

public class AiSetCheckListenerB implements CompoundButton.OnCheckedChangeListener
{
    public final C14PROAISetDialog dialog;
    public AiSetCheckListenerB(C14PROAISetDialog dlg) { this.dialog = dlg; }
    @Override
    public void onCheckedChanged(CompoundButton b, boolean checked) { dialog.onOptionChanged(); }
}

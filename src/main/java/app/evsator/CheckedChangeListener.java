/*
 * Saves a widget's on/off state whenever its switch is toggled, then refreshes CacheHelper with
 * the store's widget keys so the cache follows the saved choice.
 */
package app.evsator;

import android.widget.CompoundButton;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.fragments.widget.EvsaTor;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	public final EvsaTorDialog.WidgetsAdapter owner;

	public final EvsaTor widget;

	public CheckedChangeListener(EvsaTorDialog.WidgetsAdapter owner, EvsaTor widget) {
		this.owner = owner;
		this.widget = widget;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// apply() changes the in-memory preferences at once and writes them to disk in the
		// background.
		owner.getPrefStore().preferences.edit().putBoolean(widget.getPrefKey(), isChecked).apply();
		CacheHelper.INSTANCE.setWidgetsMore2(owner.getPrefStore().getWidgetKeys());
	}
}

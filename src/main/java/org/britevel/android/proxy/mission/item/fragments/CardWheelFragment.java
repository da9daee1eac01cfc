/*
 * Base for mission item cards whose values are edited on horizontal wheels. Each setup method
 * looks the wheel up in the fragment's view, gives it a range adapter with the centered text
 * layout, registers this card as its change listener and sets its start value. setupAltitudePicker
 * applies the altitude range to the altitude wheel when the layout has one.
 */
package org.britevel.android.proxy.mission.item.fragments;

import android.view.View;

import com.galbedex.fly.R;

import app.units.UnitSystemProvider;
import distanceformat.SpeedFormatter;
import dimension.length.LengthUnit;
import unitformat.UnitFormatter;
import ui.wheel.IntRangeWheelAdapter;
import ui.wheel.QuantityRangeWheelAdapter;

import org.britevel.android.view.spinnerWheel.CardWheelHorizontalView;

/**
 * A mission item detail card whose values are picked on wheels: whole numbers, or lengths in the
 * display unit (the wheel's values are lengths; the items keep metres). Each wheel reports its
 * changes to onWheelValueChanged.
 */
public abstract class CardWheelFragment extends MissionDetailFragment
        implements CardWheelHorizontalView.OnCardWheelChangedListener {

    /** The altitude wheels' range, in metres. */
    public double minAltitude = 0;
    public double maxAltitude = 1000;

    /** Speeds in the display unit (the speed wheels' items). */
    public final SpeedFormatter speedFormatter = UnitSystemProvider.getUnitSystem().getSpeedFormatter();

    /** A wheel of whole numbers from min to max, shown with format (e.g. "%d"), set to current. */
    @SuppressWarnings("unchecked")
    public CardWheelHorizontalView setupIntWheel(int id, int min, int max, int current, String format) {
        // getView must be non-null here, so wheels can be set up only once the card's view exists.
        CardWheelHorizontalView<Integer> wheel = (CardWheelHorizontalView<Integer>) getView().findViewById(id);
        wheel.setViewAdapter(new IntRangeWheelAdapter(getContext(), R.layout.wheel_text_centered, min, max, format));
        wheel.changingListeners.add(this);
        wheel.setCurrentValue(current);
        return wheel;
    }

    /** A wheel of lengths from min to max metres, in whole display units, set to current metres. */
    @SuppressWarnings("unchecked")
    public CardWheelHorizontalView setupDoubleWheel(int id, double min, double max, double current) {
        // The formatter is fetched on every call, so a change of unit system takes effect the next
        // time a wheel is set up.
        UnitFormatter formatter = UnitSystemProvider.getUnitSystem().getFormatter();
        CardWheelHorizontalView<LengthUnit> wheel = (CardWheelHorizontalView<LengthUnit>) getView().findViewById(id);
        wheel.setViewAdapter(new QuantityRangeWheelAdapter(getContext(), R.layout.wheel_text_centered,
                formatter.toDisplayLength(min, false), formatter.toDisplayLength(max, false)));
        wheel.changingListeners.add(this);
        wheel.setCurrentValue(formatter.toDisplayLength(current, false));
        return wheel;
    }

    /** The item's altitude wheel (R.id.altitudePicker), altitude in metres. */
    public void setupAltitudePicker(double altitude) {
        View view = getView();
        // A card with no view yet, or with no altitude picker in its layout, skips this without
        // error.
        if (view != null && view.findViewById(R.id.altitudePicker) != null) {
            setupDoubleWheel(R.id.altitudePicker, minAltitude, maxAltitude, altitude);
        }
    }
}

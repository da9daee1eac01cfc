package b9;

import com.galbedex.fly.R;

/**
 * The attribute sets the custom views read by index (res/values/p7b.xml).
 */
public final class StyleableAttrs {
    /** WDEditParaView's attributes. */
    public static final int[] ATTRS = R.styleable.WDEditParaView;
    /** The same set, as NewUIWDEditParaView names it. */
    public static final int[] paraViewAttrs = R.styleable.WDEditParaView;
    /**
     * These fields hold R's own arrays, not copies; writing into one changes it for every view.
     */
    public static final int[] editAltitudeView = R.styleable.WDEditAltitudeView;
    public static final int[] SlidingDialProgress = R.styleable.SlidingDialProgress;
    public static final int[] WDFrameVehicle = R.styleable.WDFrameVehicle;

    private StyleableAttrs() {
    }
}

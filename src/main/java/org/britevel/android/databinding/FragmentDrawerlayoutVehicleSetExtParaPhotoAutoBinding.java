package org.britevel.android.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import org.britevel.android.view.WDEditParaView;

/**
 * View binding of layout fragment_drawerlayout_vehicle_set_ext_para_photo_auto; its page
 * (VSExtParaPhotoAutoFragment) looks its views up itself and builds the binding from them.
 */
public final class FragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IncludeLayoutExtParaItemBtnLlBinding extParaItemButtonLl;

    @NonNull
    public final LinearLayout extParaItemChannelSetLl;

    @NonNull
    public final LinearLayout extParaItemDetailsLl;

    @NonNull
    public final WDEditParaView extParaItemEp10;

    @NonNull
    public final WDEditParaView extParaItemEp2;

    @NonNull
    public final WDEditParaView extParaItemEp3;

    @NonNull
    public final WDEditParaView extParaItemEp4;

    @NonNull
    public final WDEditParaView extParaItemEp5;

    @NonNull
    public final WDEditParaView extParaItemEp6;

    @NonNull
    public final WDEditParaView extParaItemEp7;

    @NonNull
    public final WDEditParaView extParaItemEp8;

    @NonNull
    public final WDEditParaView extParaItemEp9;

    @NonNull
    public final LinearLayout extParaItemPwmLl;

    @NonNull
    public final ImageView photoChannelIv;

    @NonNull
    public final TextView photoChannelTv;

    @NonNull
    public final ImageView photoTypeIv;

    @NonNull
    public final TextView photoTypeTv;

    /**
     * A public constructor with no inflate or bind: the caller must find every view itself and
     * pass each one non-null. The arguments are positional, and several share a type (the
     * WDEditParaViews, and three LinearLayouts), so a swapped pair still compiles.
     */
    public FragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding(@NonNull LinearLayout rootView, @NonNull IncludeLayoutExtParaItemBtnLlBinding extParaItemButtonLl, @NonNull LinearLayout extParaItemChannelSetLl, @NonNull LinearLayout extParaItemDetailsLl, @NonNull WDEditParaView extParaItemEp10, @NonNull WDEditParaView extParaItemEp2, @NonNull WDEditParaView extParaItemEp3, @NonNull WDEditParaView extParaItemEp4, @NonNull WDEditParaView extParaItemEp5, @NonNull WDEditParaView extParaItemEp6, @NonNull WDEditParaView extParaItemEp7, @NonNull WDEditParaView extParaItemEp8, @NonNull WDEditParaView extParaItemEp9, @NonNull LinearLayout extParaItemPwmLl, @NonNull ImageView photoChannelIv, @NonNull TextView photoChannelTv, @NonNull ImageView photoTypeIv, @NonNull TextView photoTypeTv) {
        this.rootView = rootView;
        this.extParaItemButtonLl = extParaItemButtonLl;
        this.extParaItemChannelSetLl = extParaItemChannelSetLl;
        this.extParaItemDetailsLl = extParaItemDetailsLl;
        // Ep10 comes before Ep2 here, in name order, not in number order; the caller's arguments
        // must follow this order.
        this.extParaItemEp10 = extParaItemEp10;
        this.extParaItemEp2 = extParaItemEp2;
        this.extParaItemEp3 = extParaItemEp3;
        this.extParaItemEp4 = extParaItemEp4;
        this.extParaItemEp5 = extParaItemEp5;
        this.extParaItemEp6 = extParaItemEp6;
        this.extParaItemEp7 = extParaItemEp7;
        this.extParaItemEp8 = extParaItemEp8;
        this.extParaItemEp9 = extParaItemEp9;
        this.extParaItemPwmLl = extParaItemPwmLl;
        this.photoChannelIv = photoChannelIv;
        this.photoChannelTv = photoChannelTv;
        this.photoTypeIv = photoTypeIv;
        this.photoTypeTv = photoTypeTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}

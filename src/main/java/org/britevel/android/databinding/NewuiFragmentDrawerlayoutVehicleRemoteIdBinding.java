/*
 * Binds newui_fragment_drawerlayout_vehicle_remote_id: a LinearLayout root with 35 required
 * children of six view classes. bind looks them up in field order, from the send uas id views
 * through three EditTexts, two CheckBoxes, seven Spinners, seven matching ImageViews, five ground
 * TextViews and four action TextViews. The first ID it cannot find stops the search and is named
 * in a NullPointerException, so a built binding has all 35 views non-null. Spinner and ImageView
 * IDs share suffixes such as ua_type, but the class does no pairing of its own.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_fragment_drawerlayout_vehicle_remote_id, as the Android view-binding generator writes it.
 */
public final class NewuiFragmentDrawerlayoutVehicleRemoteIdBinding implements ViewBinding {
    /**
     * Root returned by getRoot; all 35 fields were found below it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up first; if absent, none of the other 34 are tried.
     */
    @NonNull
    public final ImageView igeSendUasId;

    @NonNull
    public final LinearLayout lySendUasId;

    @NonNull
    public final TextView tvSendUasId;

    @NonNull
    public final LinearLayout lyRemoteIdInfo;

    /**
     * ImageView looked up fifth, before the two status TextViews.
     */
    @NonNull
    public final ImageView igeSwitchOnOff;

    @NonNull
    public final TextView tvConnectStatus;

    @NonNull
    public final TextView tvUnlockedStatus;

    /**
     * First of three EditTexts, looked up eighth.
     */
    @NonNull
    public final EditText etUasId;

    @NonNull
    public final EditText etOperatorIdMandatory;

    @NonNull
    public final EditText etSelfDeclaration;

    /**
     * First of two CheckBoxes, looked up eleventh.
     */
    @NonNull
    public final CheckBox chkSendOperatorId;

    @NonNull
    public final CheckBox chkSendSelfDeclaration;

    /**
     * First of seven Spinners, looked up thirteenth.
     */
    @NonNull
    public final Spinner spinnerOperatingArea;

    @NonNull
    public final Spinner spinnerLevelClassificationBelongingArea;

    @NonNull
    public final Spinner spinnerOperatingCategory;

    @NonNull
    public final Spinner spinnerUaLevel;

    @NonNull
    public final Spinner spinnerUaType;

    @NonNull
    public final Spinner spinnerUaIdType;

    @NonNull
    public final Spinner spinnerSelfDeclarationType;

    /**
     * First of seven ImageViews whose IDs carry the same suffixes as the Spinners, in the same
     * order; checked only after all Spinners.
     */
    @NonNull
    public final ImageView igeOperatingArea;

    @NonNull
    public final ImageView igeLevelClassificationBelongingArea;

    @NonNull
    public final ImageView igeOperatingCategory;

    @NonNull
    public final ImageView igeUaLevel;

    @NonNull
    public final ImageView igeUaType;

    @NonNull
    public final ImageView igeUaIdType;

    @NonNull
    public final ImageView igeSelfDeclarationType;

    /**
     * First of five ground TextViews, looked up 27th.
     */
    @NonNull
    public final TextView tvGroundLatitude;

    @NonNull
    public final TextView tvGroundLongitude;

    @NonNull
    public final TextView tvGroundHeight;

    @NonNull
    public final TextView tvGroundHeading;

    @NonNull
    public final TextView tvGroundHorizontalAccuracy;

    /**
     * Looked up 32nd, the first of four TextViews checked last.
     */
    @NonNull
    public final TextView tvSave;

    @NonNull
    public final TextView tvHeartTest;

    @NonNull
    public final TextView tvOperationIdTest;

    /**
     * Last of the 35 lookups; present in every built binding.
     */
    @NonNull
    public final TextView tvSelfDescriptionTest;

    /**
     * Only bind calls this; its 36 parameters follow the lookup order, and same-typed arguments
     * could be swapped without a compile error, so the order must match bind.
     */
    private NewuiFragmentDrawerlayoutVehicleRemoteIdBinding(@NonNull LinearLayout rootView, @NonNull ImageView igeSendUasId, @NonNull LinearLayout lySendUasId, @NonNull TextView tvSendUasId, @NonNull LinearLayout lyRemoteIdInfo, @NonNull ImageView igeSwitchOnOff, @NonNull TextView tvConnectStatus, @NonNull TextView tvUnlockedStatus, @NonNull EditText etUasId, @NonNull EditText etOperatorIdMandatory, @NonNull EditText etSelfDeclaration, @NonNull CheckBox chkSendOperatorId, @NonNull CheckBox chkSendSelfDeclaration, @NonNull Spinner spinnerOperatingArea, @NonNull Spinner spinnerLevelClassificationBelongingArea, @NonNull Spinner spinnerOperatingCategory, @NonNull Spinner spinnerUaLevel, @NonNull Spinner spinnerUaType, @NonNull Spinner spinnerUaIdType, @NonNull Spinner spinnerSelfDeclarationType, @NonNull ImageView igeOperatingArea, @NonNull ImageView igeLevelClassificationBelongingArea, @NonNull ImageView igeOperatingCategory, @NonNull ImageView igeUaLevel, @NonNull ImageView igeUaType, @NonNull ImageView igeUaIdType, @NonNull ImageView igeSelfDeclarationType, @NonNull TextView tvGroundLatitude, @NonNull TextView tvGroundLongitude, @NonNull TextView tvGroundHeight, @NonNull TextView tvGroundHeading, @NonNull TextView tvGroundHorizontalAccuracy, @NonNull TextView tvSave, @NonNull TextView tvHeartTest, @NonNull TextView tvOperationIdTest, @NonNull TextView tvSelfDescriptionTest) {
        this.rootView = rootView;
        this.igeSendUasId = igeSendUasId;
        this.lySendUasId = lySendUasId;
        this.tvSendUasId = tvSendUasId;
        this.lyRemoteIdInfo = lyRemoteIdInfo;
        this.igeSwitchOnOff = igeSwitchOnOff;
        this.tvConnectStatus = tvConnectStatus;
        this.tvUnlockedStatus = tvUnlockedStatus;
        this.etUasId = etUasId;
        this.etOperatorIdMandatory = etOperatorIdMandatory;
        this.etSelfDeclaration = etSelfDeclaration;
        this.chkSendOperatorId = chkSendOperatorId;
        this.chkSendSelfDeclaration = chkSendSelfDeclaration;
        this.spinnerOperatingArea = spinnerOperatingArea;
        this.spinnerLevelClassificationBelongingArea = spinnerLevelClassificationBelongingArea;
        this.spinnerOperatingCategory = spinnerOperatingCategory;
        this.spinnerUaLevel = spinnerUaLevel;
        this.spinnerUaType = spinnerUaType;
        this.spinnerUaIdType = spinnerUaIdType;
        this.spinnerSelfDeclarationType = spinnerSelfDeclarationType;
        this.igeOperatingArea = igeOperatingArea;
        this.igeLevelClassificationBelongingArea = igeLevelClassificationBelongingArea;
        this.igeOperatingCategory = igeOperatingCategory;
        this.igeUaLevel = igeUaLevel;
        this.igeUaType = igeUaType;
        this.igeUaIdType = igeUaIdType;
        this.igeSelfDeclarationType = igeSelfDeclarationType;
        this.tvGroundLatitude = tvGroundLatitude;
        this.tvGroundLongitude = tvGroundLongitude;
        this.tvGroundHeight = tvGroundHeight;
        this.tvGroundHeading = tvGroundHeading;
        this.tvGroundHorizontalAccuracy = tvGroundHorizontalAccuracy;
        this.tvSave = tvSave;
        this.tvHeartTest = tvHeartTest;
        this.tvOperationIdTest = tvOperationIdTest;
        this.tvSelfDescriptionTest = tvSelfDescriptionTest;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleRemoteIdBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleRemoteIdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; the lines below do it on request.
        View root = inflater.inflate(R.layout.newui_fragment_drawerlayout_vehicle_remote_id, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleRemoteIdBinding bind(@NonNull View rootView) {
        // Holds the ID under search; after a break it is the ID reported.
        int id;
        // Every miss breaks past the return, so the binding is built only when all 35 views exist.
        missingId: {
            // Lookup 1 of 35; a view here that is not an ImageView fails the cast, and a miss
            // skips 34.
            id = R.id.ige_send_uas_id;
            ImageView igeSendUasId = ViewBindings.findChildViewById(rootView, id);
            if (igeSendUasId == null) {
                break missingId;
            }
            // Lookup 2 of 35; a miss skips 33.
            id = R.id.ly_send_uas_id;
            LinearLayout lySendUasId = ViewBindings.findChildViewById(rootView, id);
            if (lySendUasId == null) {
                break missingId;
            }
            // Lookup 3 of 35.
            id = R.id.tv_send_uas_id;
            TextView tvSendUasId = ViewBindings.findChildViewById(rootView, id);
            if (tvSendUasId == null) {
                break missingId;
            }
            // Lookup 4 of 35.
            id = R.id.ly_remote_id_info;
            LinearLayout lyRemoteIdInfo = ViewBindings.findChildViewById(rootView, id);
            if (lyRemoteIdInfo == null) {
                break missingId;
            }
            // Lookup 5 of 35; 30 lookups follow.
            id = R.id.ige_switch_on_off;
            ImageView igeSwitchOnOff = ViewBindings.findChildViewById(rootView, id);
            if (igeSwitchOnOff == null) {
                break missingId;
            }
            // Lookup 6 of 35.
            id = R.id.tv_connect_status;
            TextView tvConnectStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectStatus == null) {
                break missingId;
            }
            // Lookup 7 of 35, the last view before the EditTexts.
            id = R.id.tv_unlocked_status;
            TextView tvUnlockedStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvUnlockedStatus == null) {
                break missingId;
            }
            // Lookup 8 of 35, the first EditText.
            id = R.id.et_uas_id;
            EditText etUasId = ViewBindings.findChildViewById(rootView, id);
            if (etUasId == null) {
                break missingId;
            }
            // Lookup 9 of 35.
            id = R.id.et_operator_id_mandatory;
            EditText etOperatorIdMandatory = ViewBindings.findChildViewById(rootView, id);
            if (etOperatorIdMandatory == null) {
                break missingId;
            }
            // Lookup 10 of 35; a miss skips 25.
            id = R.id.et_self_declaration;
            EditText etSelfDeclaration = ViewBindings.findChildViewById(rootView, id);
            if (etSelfDeclaration == null) {
                break missingId;
            }
            // Lookup 11 of 35, the first CheckBox.
            id = R.id.chk_send_operator_id;
            CheckBox chkSendOperatorId = ViewBindings.findChildViewById(rootView, id);
            if (chkSendOperatorId == null) {
                break missingId;
            }
            // Lookup 12 of 35.
            id = R.id.chk_send_self_declaration;
            CheckBox chkSendSelfDeclaration = ViewBindings.findChildViewById(rootView, id);
            if (chkSendSelfDeclaration == null) {
                break missingId;
            }
            // Lookup 13 of 35, the first Spinner.
            id = R.id.spinner_operating_area;
            Spinner spinnerOperatingArea = ViewBindings.findChildViewById(rootView, id);
            if (spinnerOperatingArea == null) {
                break missingId;
            }
            // Lookup 14 of 35.
            id = R.id.spinner_level_classification_belonging_area;
            Spinner spinnerLevelClassificationBelongingArea = ViewBindings.findChildViewById(rootView, id);
            if (spinnerLevelClassificationBelongingArea == null) {
                break missingId;
            }
            // Lookup 15 of 35; 20 lookups follow.
            id = R.id.spinner_operating_category;
            Spinner spinnerOperatingCategory = ViewBindings.findChildViewById(rootView, id);
            if (spinnerOperatingCategory == null) {
                break missingId;
            }
            // Lookup 16 of 35.
            id = R.id.spinner_ua_level;
            Spinner spinnerUaLevel = ViewBindings.findChildViewById(rootView, id);
            if (spinnerUaLevel == null) {
                break missingId;
            }
            // Lookup 17 of 35.
            id = R.id.spinner_ua_type;
            Spinner spinnerUaType = ViewBindings.findChildViewById(rootView, id);
            if (spinnerUaType == null) {
                break missingId;
            }
            // Lookup 18 of 35.
            id = R.id.spinner_ua_id_type;
            Spinner spinnerUaIdType = ViewBindings.findChildViewById(rootView, id);
            if (spinnerUaIdType == null) {
                break missingId;
            }
            // Lookup 19 of 35, the last Spinner.
            id = R.id.spinner_self_declaration_type;
            Spinner spinnerSelfDeclarationType = ViewBindings.findChildViewById(rootView, id);
            if (spinnerSelfDeclarationType == null) {
                break missingId;
            }
            // Lookup 20 of 35, the first ImageView of the second group.
            id = R.id.ige_operating_area;
            ImageView igeOperatingArea = ViewBindings.findChildViewById(rootView, id);
            if (igeOperatingArea == null) {
                break missingId;
            }
            // Lookup 21 of 35.
            id = R.id.ige_level_classification_belonging_area;
            ImageView igeLevelClassificationBelongingArea = ViewBindings.findChildViewById(rootView, id);
            if (igeLevelClassificationBelongingArea == null) {
                break missingId;
            }
            // Lookup 22 of 35.
            id = R.id.ige_operating_category;
            ImageView igeOperatingCategory = ViewBindings.findChildViewById(rootView, id);
            if (igeOperatingCategory == null) {
                break missingId;
            }
            // Lookup 23 of 35.
            id = R.id.ige_ua_level;
            ImageView igeUaLevel = ViewBindings.findChildViewById(rootView, id);
            if (igeUaLevel == null) {
                break missingId;
            }
            // Lookup 24 of 35.
            id = R.id.ige_ua_type;
            ImageView igeUaType = ViewBindings.findChildViewById(rootView, id);
            if (igeUaType == null) {
                break missingId;
            }
            // Lookup 25 of 35; ten lookups follow.
            id = R.id.ige_ua_id_type;
            ImageView igeUaIdType = ViewBindings.findChildViewById(rootView, id);
            if (igeUaIdType == null) {
                break missingId;
            }
            // Lookup 26 of 35, the last ImageView.
            id = R.id.ige_self_declaration_type;
            ImageView igeSelfDeclarationType = ViewBindings.findChildViewById(rootView, id);
            if (igeSelfDeclarationType == null) {
                break missingId;
            }
            // Lookup 27 of 35, the first ground TextView.
            id = R.id.tv_ground_latitude;
            TextView tvGroundLatitude = ViewBindings.findChildViewById(rootView, id);
            if (tvGroundLatitude == null) {
                break missingId;
            }
            // Lookup 28 of 35.
            id = R.id.tv_ground_longitude;
            TextView tvGroundLongitude = ViewBindings.findChildViewById(rootView, id);
            if (tvGroundLongitude == null) {
                break missingId;
            }
            // Lookup 29 of 35.
            id = R.id.tv_ground_height;
            TextView tvGroundHeight = ViewBindings.findChildViewById(rootView, id);
            if (tvGroundHeight == null) {
                break missingId;
            }
            // Lookup 30 of 35; five lookups follow.
            id = R.id.tv_ground_heading;
            TextView tvGroundHeading = ViewBindings.findChildViewById(rootView, id);
            if (tvGroundHeading == null) {
                break missingId;
            }
            // Lookup 31 of 35, the last ground TextView.
            id = R.id.tv_ground_horizontal_accuracy;
            TextView tvGroundHorizontalAccuracy = ViewBindings.findChildViewById(rootView, id);
            if (tvGroundHorizontalAccuracy == null) {
                break missingId;
            }
            // Lookup 32 of 35.
            id = R.id.tv_save;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }
            // Lookup 33 of 35.
            id = R.id.tv_heart_test;
            TextView tvHeartTest = ViewBindings.findChildViewById(rootView, id);
            if (tvHeartTest == null) {
                break missingId;
            }
            // Lookup 34 of 35.
            id = R.id.tv_operation_id_test;
            TextView tvOperationIdTest = ViewBindings.findChildViewById(rootView, id);
            if (tvOperationIdTest == null) {
                break missingId;
            }
            // Lookup 35 of 35; passing it leads to the constructor.
            id = R.id.tv_self_description_test;
            TextView tvSelfDescriptionTest = ViewBindings.findChildViewById(rootView, id);
            if (tvSelfDescriptionTest == null) {
                break missingId;
            }
            // Arguments follow the constructor's order, which is the lookup order.
            return new NewuiFragmentDrawerlayoutVehicleRemoteIdBinding((LinearLayout) rootView, igeSendUasId, lySendUasId, tvSendUasId, lyRemoteIdInfo, igeSwitchOnOff, tvConnectStatus, tvUnlockedStatus, etUasId, etOperatorIdMandatory, etSelfDeclaration, chkSendOperatorId, chkSendSelfDeclaration, spinnerOperatingArea, spinnerLevelClassificationBelongingArea, spinnerOperatingCategory, spinnerUaLevel, spinnerUaType, spinnerUaIdType, spinnerSelfDeclarationType, igeOperatingArea, igeLevelClassificationBelongingArea, igeOperatingCategory, igeUaLevel, igeUaType, igeUaIdType, igeSelfDeclarationType, tvGroundLatitude, tvGroundLongitude, tvGroundHeight, tvGroundHeading, tvGroundHorizontalAccuracy, tvSave, tvHeartTest, tvOperationIdTest, tvSelfDescriptionTest);
        }
        // Reached only through a break; for example, a missing save view gives a name ending in
        // id/tv_save.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
